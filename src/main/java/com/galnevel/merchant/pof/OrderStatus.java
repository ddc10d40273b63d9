/*
 * Defines the fixed set of five status values used for orders.
 */
package com.galnevel.merchant.pof;

public enum OrderStatus {
    NEW,
    REJECT,
    ACCEPT,
    SENT,
    ERROR
}
