/*
 * Groups the parts of one order record: an OrderEntity header, the list of ItemEntity lines, the
 * LocationEntity and a ShippingAddressEntity. PastOrderEntity keeps a list of these.
 */
package com.galnevel.merchant.model.catalog;

import java.util.ArrayList;

public class OrdersEntity extends BaseDataModel{
	
	private ShippingAddressEntity ShippingAddress;
	private LocationEntity Location;
	/**
	 * Item is not initialized, so getItem returns null until setItem is called, and the setter
	 * keeps the list it is given.
	 */
	private ArrayList<ItemEntity> Item;
	private OrderEntity Order;
	
	
	public ArrayList<ItemEntity> getItem() {
		return Item;
	}
	public LocationEntity getLocation() {
		return Location;
	}
	public OrderEntity getOrder() {
		return Order;
	}
	public ShippingAddressEntity getShippingAddress() {
		return ShippingAddress;
	}
	
	
	
	public void setItem(ArrayList<ItemEntity> item) {
		Item = item;
	}
	public void setLocation(LocationEntity location) {
		Location = location;
	}
	public void setOrder(OrderEntity order) {
		Order = order;
	}
	public void setShippingAddress(ShippingAddressEntity shippingAddress) {
		ShippingAddress = shippingAddress;
	}
	
}
