/*
 * Holds one item of an order as plain state: its id, name and price as strings, one
 * OrdersItemEntity with per-line order details, and lists of attributes, catalogs, ItemRating
 * entries and fanrating strings. OrdersEntity keeps a list of these, and nothing here computes or
 * checks any value.
 */
package com.galnevel.merchant.model.catalog;

import java.util.ArrayList;

public class ItemEntity extends BaseDataModel{
	private String id;
	private String name;
	/**
	 * Price stays a string exactly as set, so callers must parse it before doing any arithmetic.
	 */
	private String price;
	private OrdersItemEntity OrdersItem;
	
	/**
	 * None of the four lists is initialized, so each getter returns null until its setter has been
	 * called.
	 */
	private ArrayList<AttributeListEntity> attributes;
	private ArrayList<CatalogEntity> Catalog;
	private ArrayList<ItemRating> Rating;
	private ArrayList<String>fanrating;
	
	public ArrayList<AttributeListEntity> getAttributes() {
		return attributes;
	}
	public ArrayList<CatalogEntity> getCatalog() {
		return Catalog;
	}
	public ArrayList<String> getFanrating() {
		return fanrating;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public OrdersItemEntity getOrdersItem() {
		return OrdersItem;
	}
	public String getPrice() {
		return price;
	}
	public ArrayList<ItemRating> getRating() {
		return Rating;
	}
	/**
	 * Setters store the caller's list reference, so later changes to that list show through the
	 * getter.
	 */
	public void setAttributes(ArrayList<AttributeListEntity> attributes) {
		this.attributes = attributes;
	}
	public void setCatalog(ArrayList<CatalogEntity> catalog) {
		Catalog = catalog;
	}
	public void setFanrating(ArrayList<String> fanrating) {
		this.fanrating = fanrating;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrdersItem(OrdersItemEntity ordersItem) {
		OrdersItem = ordersItem;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRating(ArrayList<ItemRating> rating) {
		Rating = rating;
	}
	
	
}
