/*
 * Holds one shipping address as plain strings, covering ids, contact details, place names,
 * coordinates and timestamps, plus a nested FanEntity. It adds only field storage to
 * BaseDataModel, with one getter and one setter per field and no logic between them.
 */
package com.galnevel.merchant.model.catalog;

public class ShippingAddressEntity extends BaseDataModel {
    /**
     * Every id here, including the other *_id fields, is kept as a String, so comparisons need
     * equals and nothing is parsed on set.
     */
    private String id;
    private String mobapp_id;
    private String fan_id;
    private String title;
    private String name;
    private String address_line_1;
    private String address_line_2;
    private String zipcode;
    private String email;
    private String locality;
    private String sub_locality;
    private String city;
    private String country_id;
    private String state;
    private String phone;
    private String address_type;
    /**
     * Latitude and longitude are strings too; callers must parse them, for example with
     * Double.parseDouble, and handle null or non-numeric text themselves.
     */
    private String latitude;
    private String longitude;
    private String customer_id;
    private String locality_id;
    private String sub_locality_id;
    private String location_locality_id;
    private String location_id;
    private String countrycode;
    /**
     * Deleted, created, modified and deleted_date stay as raw strings with no parsing, and the
     * class never checks them against each other.
     */
    private String deleted;
    private String created;
    private String modified;
    private String deleted_date;
    /**
     * Capitalised unlike the other fields, so under default Gson naming its JSON key is "Fan"; it
     * is separate from fan_id, and nothing keeps the two in agreement.
     */
    private FanEntity Fan;

    /**
     * No field has a default value, so every getter returns null until its field is set.
     */
    public String getAddress_line_1() {
        return address_line_1;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public String getAddress_type() {
        return address_type;
    }

    public String getCity() {
        return city;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountrycode() {
        return countrycode;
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

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored object itself, so changes made through it show in this address.
     */
    public FanEntity getFan() {
        return Fan;
    }

    public String getFan_id() {
        return fan_id;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocality_id() {
        return locality_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_locality_id() {
        return location_locality_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobapp_id() {
        return mobapp_id;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getSub_locality() {
        return sub_locality;
    }

    public String getSub_locality_id() {
        return sub_locality_id;
    }

    public String getTitle() {
        return title;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Setters store the value as given, null or empty included, with no trimming or checking.
     */
    public void setAddress_line_1(String address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDeleted_date(String deleted_date) {
        this.deleted_date = deleted_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Parameter and field differ only in case, so the plain name already refers to the field.
     */
    public void setFan(FanEntity fan) {
        Fan = fan;
    }

    public void setFan_id(String fan_id) {
        this.fan_id = fan_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocality_id(String locality_id) {
        this.locality_id = locality_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_locality_id(String location_locality_id) {
        this.location_locality_id = location_locality_id;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobapp_id(String mobapp_id) {
        this.mobapp_id = mobapp_id;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSub_locality(String sub_locality) {
        this.sub_locality = sub_locality;
    }

    public void setSub_locality_id(String sub_locality_id) {
        this.sub_locality_id = sub_locality_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
