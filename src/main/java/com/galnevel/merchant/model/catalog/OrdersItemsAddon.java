/*
 * Describes one add-on choice for an ordered item (attribute and option ids and names, option
 * price, its own id and the owning item line id), all strings read by Gson under the snake_case
 * keys given in @SerializedName. compareTo orders add-ons by the numeric value of attributeId, so
 * a sorted list groups options under their attributes in ascending id order.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrdersItemsAddon implements Comparable<OrdersItemsAddon>{
	@Expose
	@SerializedName(value="attribute_id")
	private String attributeId;
	@Expose
	@SerializedName(value="attribute_name")
	private String attributeName;
	@Expose
	@SerializedName(value="attribute_option_id")
	private String attributeOptionId;
	@Expose
	@SerializedName(value="attribute_option_name")
	private String attributeOptionName;
	/**
	 * The option price is kept as received text and is not parsed here.
	 */
	@Expose
	@SerializedName(value="attribute_option_price")
	private String attributeOptionPrice;
	@Expose
	@SerializedName(value="id")
	private String id;
	@Expose
	@SerializedName(value="orders_items_id")
	private String ordersItemsId;
	/**
	 * 
	 * @return
	 *     The attributeId
	 */
	public String getAttributeId() {
	return attributeId;
	}
	/**
	 * 
	 * @param attributeId
	 *     The attribute_id
	 */
	public void setAttributeId(String attributeId) {
	this.attributeId = attributeId;
	}
	/**
	 * 
	 * @return
	 *     The attributeName
	 */
	public String getAttributeName() {
	return attributeName;
	}
	/**
	 * 
	 * @param attributeName
	 *     The attribute_name
	 */
	public void setAttributeName(String attributeName) {
	this.attributeName = attributeName;
	}
	/**
	 * 
	 * @return
	 *     The attributeOptionId
	 */
	public String getAttributeOptionId() {
	return attributeOptionId;
	}
	/**
	 * 
	 * @param attributeOptionId
	 *     The attribute_option_id
	 */
	public void setAttributeOptionId(String attributeOptionId) {
	this.attributeOptionId = attributeOptionId;
	}
	/**
	 * 
	 * @return
	 *     The attributeOptionName
	 */
	public String getAttributeOptionName() {
	return attributeOptionName;
	}
	/**
	 * 
	 * @param attributeOptionName
	 *     The attribute_option_name
	 */
	public void setAttributeOptionName(String attributeOptionName) {
	this.attributeOptionName = attributeOptionName;
	}
	/**
	 * 
	 * @return
	 *     The attributeOptionPrice
	 */
	public String getAttributeOptionPrice() {
	return attributeOptionPrice;
	}
	/**
	 * 
	 * @param attributeOptionPrice
	 *     The attribute_option_price
	 */
	public void setAttributeOptionPrice(String attributeOptionPrice) {
	this.attributeOptionPrice = attributeOptionPrice;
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
	 *     The ordersItemsId
	 */
	public String getOrdersItemsId() {
	return ordersItemsId;
	}
	/**
	 * 
	 * @param ordersItemsId
	 *     The orders_items_id
	 */
	public void setOrdersItemsId(String ordersItemsId) {
	this.ordersItemsId = ordersItemsId;
	}
	/**
	 * Parses both attributeIds as ints, so "9" sorts before "10", unlike string order. A null or
	 * non-numeric id throws NumberFormatException.
	 */
	public int compareTo(OrdersItemsAddon otherAddon) {
        // Plain comparisons return 1, -1 or 0 without subtraction, so extreme values cannot
        // overflow. For example, Integer.MIN_VALUE against 1 still yields -1.
        if(Integer.parseInt(this.getAttributeId()) > Integer.parseInt(otherAddon.getAttributeId())){
            return 1;
        }
        else if(Integer.parseInt(this.getAttributeId()) < Integer.parseInt(otherAddon.getAttributeId())){
            return -1;
        }
        else{
            // Add-ons with the same attributeId but different options compare equal, so a stable
            // sort such as Collections.sort keeps their input order.
            return 0;
        }
	}
}
