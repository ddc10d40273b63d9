/*
 * Holds a list of OrdersEntity records.
 */
package com.galnevel.merchant.model.catalog;

import java.util.ArrayList;

public class PastOrderEntity extends BaseDataModel{
	/**
	 * The list starts empty, so getOrders is non-null unless setOrders(null) is called.
	 */
	private ArrayList<OrdersEntity>orders = new ArrayList<OrdersEntity>();

	
	public ArrayList<OrdersEntity> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrdersEntity> orders) {
		this.orders = orders;
	}
	
}
