package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The base of the pay service's answers.
 */
public class HttpBaseModel implements Serializable {
}
