/*
 * Holds the header of one order as plain strings: amounts, taxes, fees, discounts, totals,
 * timestamps, status and transaction fields, and ids of related records. OrdersEntity pairs it
 * with the items, location and shipping address. Nothing here parses, validates or derives any
 * field, so every value is exactly what was last set, and null when it was never set.
 */
package com.galnevel.merchant.model.catalog;

public class OrderEntity extends BaseDataModel{
	/**
	 * The money fields (amount, coupon_discount, delivery_charge, delivery_tax, order_discount,
	 * order_tax, order_total, package_fee, package_tax) are independent strings. For example,
	 * changing delivery_charge leaves order_total as it was, and any arithmetic needs the caller
	 * to parse them.
	 */
	private String amount;
	private String apptab_id;
	private String coupon_discount;
	/**
	 * Created, modified, deleted_date and order_time are kept as given strings, with no date
	 * format enforced or checked.
	 */
	private String created;
	private String customer_id;
	/**
	 * Deleted is a string rather than a boolean, so callers compare its text themselves.
	 */
	private String deleted;
	private String deleted_date;
	private String delivery_charge;
	private String delivery_tax;
	private String email;
	private String fan_id;
	/**
	 * The id and the other *_id fields are plain strings that are never checked against any other
	 * object.
	 */
	private String id;
	private String language;
	private String location_id;
	private String mobapp_id;
	private String modified;
	private String order_discount;
	private String order_html_id;
	private String order_processed;
	private String order_tax;
	private String order_time;
	/**
	 * Order_total is only stored; setOrder_total does not recompute it from the other amounts, and
	 * they do not recompute it either.
	 */
	private String order_total;
	private String ordertype;
	private String package_fee;
	private String package_tax;
	private String platform;
	private String shipping_address_id;
	private String source;
	private String special_instruction;
	/**
	 * Status and the three transaction fields are free strings with no fixed set of values.
	 */
	private String status;
	private String transaction_id;
	private String transaction_status;
	private String transaction_type;
	
	
	
	/**
	 * Each getter returns its field directly and has no side effects.
	 */
	public String getAmount() {
		return amount;
	}
	public String getApptab_id() {
		return apptab_id;
	}
	public String getCoupon_discount() {
		return coupon_discount;
	}
	public String getCreated() {
		return created;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public String getDeleted() {
		return deleted;
	}
	public String getDeleted_date() {
		return deleted_date;
	}
	public String getDelivery_charge() {
		return delivery_charge;
	}
	public String getDelivery_tax() {
		return delivery_tax;
	}
	public String getEmail() {
		return email;
	}
	public String getFan_id() {
		return fan_id;
	}
	public String getId() {
		return id;
	}
	public String getLanguage() {
		return language;
	}
	public String getLocation_id() {
		return location_id;
	}
	public String getMobapp_id() {
		return mobapp_id;
	}
	public String getModified() {
		return modified;
	}
	public String getOrder_discount() {
		return order_discount;
	}
	public String getOrder_html_id() {
		return order_html_id;
	}
	public String getOrder_processed() {
		return order_processed;
	}
	public String getOrder_tax() {
		return order_tax;
	}
	public String getOrder_time() {
		return order_time;
	}
	public String getOrder_total() {
		return order_total;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public String getPackage_fee() {
		return package_fee;
	}
	public String getPackage_tax() {
		return package_tax;
	}
	public String getPlatform() {
		return platform;
	}
	public String getShipping_address_id() {
		return shipping_address_id;
	}
	public String getSource() {
		return source;
	}
	public String getSpecial_instruction() {
		return special_instruction;
	}
	public String getStatus() {
		return status;
	}
	public String getTransaction_id() {
		return transaction_id;
	}
	public String getTransaction_status() {
		return transaction_status;
	}
	public String getTransaction_type() {
		return transaction_type;
	}
	/**
	 * Each setter overwrites its field without checking, and null is accepted.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * Where the field name uses underscores, the setter parameter is camelCase, which is why these
	 * setters assign without this.
	 */
	public void setApptab_id(String apptabId) {
		apptab_id = apptabId;
	}
	public void setCoupon_discount(String couponDiscount) {
		coupon_discount = couponDiscount;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setCustomer_id(String customerId) {
		customer_id = customerId;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public void setDeleted_date(String deletedDate) {
		deleted_date = deletedDate;
	}
	public void setDelivery_charge(String deliveryCharge) {
		delivery_charge = deliveryCharge;
	}
	public void setDelivery_tax(String deliveryTax) {
		delivery_tax = deliveryTax;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFan_id(String fanId) {
		fan_id = fanId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setLocation_id(String locationId) {
		location_id = locationId;
	}
	public void setMobapp_id(String mobappId) {
		mobapp_id = mobappId;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public void setOrder_discount(String orderDiscount) {
		order_discount = orderDiscount;
	}
	public void setOrder_html_id(String orderHtmlId) {
		order_html_id = orderHtmlId;
	}
	public void setOrder_processed(String orderProcessed) {
		order_processed = orderProcessed;
	}
	public void setOrder_tax(String orderTax) {
		order_tax = orderTax;
	}
	public void setOrder_time(String orderTime) {
		order_time = orderTime;
	}
	public void setOrder_total(String orderTotal) {
		order_total = orderTotal;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	public void setPackage_fee(String packageFee) {
		package_fee = packageFee;
	}
	public void setPackage_tax(String packageTax) {
		package_tax = packageTax;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setShipping_address_id(String shippingAddressId) {
		shipping_address_id = shippingAddressId;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSpecial_instruction(String specialInstruction) {
		special_instruction = specialInstruction;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTransaction_id(String transactionId) {
		transaction_id = transactionId;
	}
	public void setTransaction_status(String transactionStatus) {
		transaction_status = transactionStatus;
	}
	public void setTransaction_type(String transactionType) {
		transaction_type = transactionType;
	}
	
}
