/*
 * Holds the details of one ordered item line as plain strings: catalog, coupon, item and order
 * ids, name, price, quantity, discounts, tax, special instruction and top section. It is held
 * inside ItemEntity. Nothing here parses or validates values, and no amount is derived from
 * another.
 */
package com.galnevel.merchant.model.catalog;

public class OrdersItemEntity extends BaseDataModel{
	private String catalog_id;
	private String coupon_discount;
	private String coupon_id;
	/**
	 * Deleted and deleted_date are strings, so callers interpret their text themselves.
	 */
	private String deleted;
	private String deleted_date;
	/**
	 * Discount and discounted_price are stored separately, and setting discount does not update
	 * discounted_price.
	 */
	private String discount;
	private String discounted_price;
	private String free_item;
	private String id;
	private String item_id;
	private String name;
	private String order_id;
	/**
	 * Price and quantity are strings, so a line total such as "2.50" times "3" has to be computed
	 * by the caller after parsing both.
	 */
	private String price;
	private String quantity;
	private String special_instruction;
	/**
	 * Tax and tax_amount are independent; tax_amount is not derived from tax and price here.
	 */
	private String tax;
	private String tax_amount;
	private String top_section_id;
	private String top_section_name;
	
	
	
	public String getCatalog_id() {
		return catalog_id;
	}
	public String getCoupon_discount() {
		return coupon_discount;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public String getDeleted() {
		return deleted;
	}
	public String getDeleted_date() {
		return deleted_date;
	}
	public String getDiscount() {
		return discount;
	}
	public String getDiscounted_price() {
		return discounted_price;
	}
	public String getFree_item() {
		return free_item;
	}
	public String getId() {
		return id;
	}
	public String getItem_id() {
		return item_id;
	}
	public String getName() {
		return name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getPrice() {
		return price;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getSpecial_instruction() {
		return special_instruction;
	}
	public String getTax() {
		return tax;
	}
	public String getTax_amount() {
		return tax_amount;
	}
	public String getTop_section_id() {
		return top_section_id;
	}
	public String getTop_section_name() {
		return top_section_name;
	}
	/**
	 * Setters take camelCase parameters for underscore field names and overwrite without checks,
	 * accepting null.
	 */
	public void setCatalog_id(String catalogId) {
		catalog_id = catalogId;
	}
	public void setCoupon_discount(String couponDiscount) {
		coupon_discount = couponDiscount;
	}
	public void setCoupon_id(String couponId) {
		coupon_id = couponId;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public void setDeleted_date(String deletedDate) {
		deleted_date = deletedDate;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDiscounted_price(String discountedPrice) {
		discounted_price = discountedPrice;
	}
	public void setFree_item(String freeItem) {
		free_item = freeItem;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setItem_id(String itemId) {
		item_id = itemId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder_id(String orderId) {
		order_id = orderId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setSpecial_instruction(String specialInstruction) {
		special_instruction = specialInstruction;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public void setTax_amount(String taxAmount) {
		tax_amount = taxAmount;
	}
	public void setTop_section_id(String topSectionId) {
		top_section_id = topSectionId;
	}
	public void setTop_section_name(String topSectionName) {
		top_section_name = topSectionName;
	}
	
	
	
}
