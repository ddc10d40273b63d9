/*
 * Four message kinds for order details: dispatch, reject, confirm and error.
 */
package com.galnevel.merchant.model;

public enum MessageTypeInOrderDetailsEnum {

	DISPATCH,
	REJECT,
	CONFIRM,
	ERROR
}
