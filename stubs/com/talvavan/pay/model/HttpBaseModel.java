// Stand-in for the pay SDK's models (not to be had; billing is not rebuilt).
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The base of the pay service's answers.
 */
public class HttpBaseModel implements Serializable {
}
