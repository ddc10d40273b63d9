package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderItems {
	@Expose
	@SerializedName(value="catalog_id")
	private String catalogId;
	@Expose
	@SerializedName(value="coupon_id")
	private String couponId;
	@Expose
	@SerializedName(value="discount")
	private String discount;
	@Expose
	@SerializedName(value="discounted_price")
	private String discountedPrice;
	/**
	 * freeItem is a flag held as a String; nothing here turns it into a boolean.
	 */
	@Expose
	@SerializedName(value="free_item")
	private String freeItem;
	@Expose
	@SerializedName(value="id")
	private String id;
	@Expose
	@SerializedName(value="item_id")
	private String itemId;
	@Expose
	@SerializedName(value="name")
	private String name;
	@Expose
	@SerializedName(value="order_id")
	private String orderId;
	/**
	 * Starts as an empty list, so a missing key leaves it empty instead of null. The setter may
	 * still store null, and it keeps the list by reference, not a copy.
	 */
	@Expose
	@SerializedName(value="OrdersItemsAddon")
	private List<OrdersItemsAddon> OrdersItemsAddon = new ArrayList<OrdersItemsAddon>();
	/**
	 * price, discounted_price and discount are stored independently; no relation between them is
	 * computed or checked here.
	 */
	@Expose
	@SerializedName(value="price")
	private String price;
	/**
	 * quantity is text, so a null or non-numeric value passes through unchanged until a caller
	 * parses it.
	 */
	@Expose
	@SerializedName(value="quantity")
	private String quantity;
	@Expose
	@SerializedName(value="special_instruction")
	private String specialInstruction;
	@Expose
	@SerializedName(value="top_section_id")
	private String topSectionId;
	@Expose
	@SerializedName(value="top_section_name")
	private String topSectionName;
	/**
	 * 
	 * @return
	 *     The catalogId
	 */
	public String getCatalogId() {
	return catalogId;
	}
	/**
	 * 
	 * @param catalogId
	 *     The catalog_id
	 */
	public void setCatalogId(String catalogId) {
	this.catalogId = catalogId;
	}
	/**
	 * 
	 * @return
	 *     The couponId
	 */
	public String getCouponId() {
	return couponId;
	}
	/**
	 * 
	 * @param couponId
	 *     The coupon_id
	 */
	public void setCouponId(String couponId) {
	this.couponId = couponId;
	}
	/**
	 * 
	 * @return
	 *     The discount
	 */
	public String getDiscount() {
	return discount;
	}
	/**
	 * 
	 * @param discount
	 *     The discount
	 */
	public void setDiscount(String discount) {
	this.discount = discount;
	}
	/**
	 * 
	 * @return
	 *     The discountedPrice
	 */
	public String getDiscountedPrice() {
	return discountedPrice;
	}
	/**
	 * 
	 * @param discountedPrice
	 *     The discounted_price
	 */
	public void setDiscountedPrice(String discountedPrice) {
	this.discountedPrice = discountedPrice;
	}
	/**
	 * 
	 * @return
	 *     The freeItem
	 */
	public String getFreeItem() {
	return freeItem;
	}
	/**
	 * 
	 * @param freeItem
	 *     The free_item
	 */
	public void setFreeItem(String freeItem) {
	this.freeItem = freeItem;
	}
	/**
	 * 
	 * @return
	 *     The id
	 */
	public String getId() {
	return id;
	}
	/**
	 * 
	 * @param id
	 *     The id
	 */
	public void setId(String id) {
	this.id = id;
	}
	/**
	 * 
	 * @return
	 *     The itemId
	 */
	public String getItemId() {
	return itemId;
	}
	/**
	 * 
	 * @param itemId
	 *     The item_id
	 */
	public void setItemId(String itemId) {
	this.itemId = itemId;
	}
	/**
	 * 
	 * @return
	 *     The name
	 */
	public String getName() {
	return name;
	}
	/**
	 * 
	 * @param name
	 *     The name
	 */
	public void setName(String name) {
	this.name = name;
	}
	/**
	 * 
	 * @return
	 *     The orderId
	 */
	public String getOrderId() {
	return orderId;
	}
	/**
	 * 
	 * @param orderId
	 *     The order_id
	 */
	public void setOrderId(String orderId) {
	this.orderId = orderId;
	}
	/**
	 * 
	 * @return
	 *     The OrdersItemsAddon
	 */
	public List<OrdersItemsAddon> getOrdersItemsAddon() {
	return OrdersItemsAddon;
	}
	/**
	 * 
	 * @param OrdersItemsAddon
	 *     The OrdersItemsAddon
	 */
	public void setOrdersItemsAddon(List<OrdersItemsAddon> OrdersItemsAddon) {
	this.OrdersItemsAddon = OrdersItemsAddon;
	}
	/**
	 * 
	 * @return
	 *     The price
	 */
	public String getPrice() {
	return price;
	}
	/**
	 * 
	 * @param price
	 *     The price
	 */
	public void setPrice(String price) {
	this.price = price;
	}
	/**
	 * 
	 * @return
	 *     The quantity
	 */
	public String getQuantity() {
	return quantity;
	}
	/**
	 * 
	 * @param quantity
	 *     The quantity
	 */
	public void setQuantity(String quantity) {
	this.quantity = quantity;
	}
	/**
	 * 
	 * @return
	 *     The specialInstruction
	 */
	public String getSpecialInstruction() {
	return specialInstruction;
	}
	/**
	 * 
	 * @param specialInstruction
	 *     The special_instruction
	 */
	public void setSpecialInstruction(String specialInstruction) {
	this.specialInstruction = specialInstruction;
	}
	/**
	 * 
	 * @return
	 *     The topSectionId
	 */
	public String getTopSectionId() {
	return topSectionId;
	}
	/**
	 * 
	 * @param topSectionId
	 *     The top_section_id
	 */
	public void setTopSectionId(String topSectionId) {
	this.topSectionId = topSectionId;
	}
	/**
	 * 
	 * @return
	 *     The topSectionName
	 */
	public String getTopSectionName() {
	return topSectionName;
	}
	/**
	 * 
	 * @param topSectionName
	 *     The top_section_name
	 */
	public void setTopSectionName(String topSectionName) {
	this.topSectionName = topSectionName;
	}
}
