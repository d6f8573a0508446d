// Stand-in for the pay SDK's pay-point bean (not to be had; billing is not rebuilt): a pay point a
// screen may be handed when a payment is chosen. No member is read yet.
package com.talvavan.pay.model;

public class PayPointModel {
}
