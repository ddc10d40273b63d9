package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

/**
 * One entry of an item's "Tag" list. The name may hold several comma separated tags.
 */
public class Tag {

    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
