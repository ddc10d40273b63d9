/*
 * Supplies fixed hex colour strings for order states through one shared instance that is created
 * on first use.
 */
package com.galnevel.merchant.model;

public class OrdersColorScheme {

    public static OrdersColorScheme ordersColorScheme;
    
    private OrdersColorScheme() {}
 
    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor stops other code from making more.
     */
    public static OrdersColorScheme getInstance() {
        if(ordersColorScheme == null) 
            ordersColorScheme = new OrdersColorScheme();
        return ordersColorScheme;
    }
    
    /**
     * Each value is a six-digit hex colour string with a leading #.
     */
    private String newColor = "#3b5999";
    private String acceptColor = "#333333";
    private String sentColor = "#399459";
    private String rejectColor = "#c34e19";

    public String getNewColor() {
		return newColor;
	}
    
    public String getRejectColor() {
		return rejectColor;
	}
    
    public String getSentColor() {
		return sentColor;
	}

}
