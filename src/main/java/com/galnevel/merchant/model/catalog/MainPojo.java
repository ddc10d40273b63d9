/*
 * Wraps a single @Expose Result; nothing here assigns it, so it stays null until deserialization
 * fills it.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

public class MainPojo{

    @Expose
    private Result result;

    /**
     * 
     * @return
     *     The result
     */
    public Result getResult() {
        return result;
    }

   

}
