package com.galnevel.merchant.model.catalog;

/**
 * The fan (customer) a ShippingAddressEntity belongs to, under the JSON key "Fan".
 */
public class FanEntity extends BaseDataModel {
}
