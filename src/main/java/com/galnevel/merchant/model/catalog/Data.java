/*
 * Wraps the list of root menus that Gson parses from a menus key.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @Expose
    private List<RootMenu> menus = new ArrayList<>();

    public List<RootMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<RootMenu> menus) {
        this.menus = menus;
    }

    //return only the first menu
    public RootMenu getRootMenus() {
        // An empty menus list makes get(0) throw IndexOutOfBoundsException.
        return menus.get(0);
    }

}
