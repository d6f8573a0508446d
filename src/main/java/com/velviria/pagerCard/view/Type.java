/*
 * Declares three type constants, TYPE_TEXT, TYPE_IMG and TYPE_MIX, with no fields or behavior.
 */
package com.velviria.pagerCard.view;

public enum Type {
    TYPE_TEXT,
    TYPE_IMG,
    TYPE_MIX
}
