/*
 * Models one catalog item as Gson parses it, with its price, flags and lists of extras, photos,
 * add-ons, options and tags. On top of that data it keeps a client-side discount that is set once
 * per reset and applied as a percentage by getDiscountedPrice. Tag names are split on commas into
 * one set, which containAnyOfTag and containAllOfTag match against for filtering. Two items are
 * equal when their ids are equal, and hashCode also follows the id, so items can serve as set and
 * map keys.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Item {
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private float price;
    @SerializedName("extra_info")
    @Expose
    private String extraInfo;
    @SerializedName("is_veg")
    @Expose
    private String isVeg;
    @SerializedName("is_dine_in")
    @Expose
    private String isDineIn;
    @SerializedName("is_pickup")
    @Expose
    private String isPickup;
    @SerializedName("is_delivery")
    @Expose
    private String isDelivery;
    /**
     * The lists start empty rather than null. Their JSON keys are the capitalized field names,
     * such as Extra and Photo.
     */
    @Expose
    private List<Extra> Extra = new ArrayList<>();
    @Expose
    private List<Photo> Photo = new ArrayList<>();
    @Expose
    private CatalogsItem CatalogsItem;
    /**
     * 1 means available. isAvailable treats every other number as unavailable, including the 0
     * left when the key is missing.
     */
    @SerializedName("is_available")
    @Expose
    private int available;
    @Expose
    private List<Addon> Addon = new ArrayList<>();
    @Expose
    private List<Option> Option = new ArrayList<>();
    @Expose
    private List<Tag> Tag = new ArrayList<>();
    /**
     * A percentage applied by getDiscountedPrice; the default 0 means full price.
     */
    private float discount = 0;
    /**
     * Transient, so Gson skips it, and it starts true for each new instance.
     */
    private transient boolean isFirstTime = true;

    public List<Addon> getAddon() {
        return Addon;
    }

    public void setAddon(List<Addon> Addon) {
        this.Addon = Addon;
    }

    public List<Option> getOption() {
        return Option;
    }

    public void setOption(List<Option> Option) {
        this.Option = Option;
    }

    public List<Tag> getTag() {
        return Tag;
    }

    public void setTag(List<Tag> Tag) {
        this.Tag = Tag;
    }

    public boolean isAvailable() {
        return available == 1;
    }

    public CatalogsItem getCatalogsItem() {
        return CatalogsItem;
    }

    public void setCatalogsItem(CatalogsItem catalogsItem) {
        this.CatalogsItem = catalogsItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<Extra> getExtra() {
        return Extra;
    }

    public void setExtra(List<Extra> extra) {
        this.Extra = extra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIsVeg() {
        return isVeg;
    }

    public void setIsVeg(String isVeg) {
        this.isVeg = isVeg;
    }

    public List<Photo> getPhoto() {
        return Photo;
    }

    public void setPhoto(List<Photo> photo) {
        this.Photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDiscount() {
        return discount;
    }

    // Only the first discount is kept until isFirstTime is reset
    public void setDiscount(float discount) {
        // Example: setDiscount(10) then setDiscount(25) leaves 10; setFirstTime(true) lets a new
        // value through.
        if (isFirstTime) {
            this.discount = discount;
            this.isFirstTime = false;
        }
    }

    // discount is a percentage
    public float getDiscountedPrice() {
        // Example: price 20 with discount 25 gives 20 * (1 - 0.25) = 15, and discount 100 gives 0.
        return price * (1 - getDiscount() / 100);
    }

    public String getIsDineIn() {
        return isDineIn;
    }

    public void setIsDineIn(String isDineIn) {
        this.isDineIn = isDineIn;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    // tag names may hold several comma separated values
    public Set<String> getTagStringSet() {
        Set<String> tagStrings = new HashSet<>();
        for (Tag tag : Tag) {
            // split does not trim, so a name "veg, spicy" adds "veg" and " spicy" with its leading
            // space; the same piece from several tags is stored once in the set.
            Collections.addAll(tagStrings, tag.getName().split(","));
        }
        return tagStrings;
    }

    public boolean containAnyOfTag(Set<String> tagsString) {

        // An empty filter matches every item, so selecting no tags filters nothing out.
        if (tagsString != null && tagsString.isEmpty()) return true;

        Set<String> keys = getTagStringSet();

        // Example: an item tagged veg and spicy, checked against the filter {spicy, new}, matches
        // on spicy and returns true.
        for (String s : tagsString) {
            if (keys.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public boolean containAllOfTag(Set<String> tagsString) {

        if (tagsString != null && tagsString.isEmpty()) return true;

        Set<String> keys = getTagStringSet();

        // Against the same filter {spicy, new}, that item returns false here, since new is
        // missing.
        for (String s : tagsString) {
            if (!keys.contains(s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Item) {
            // Only ids are compared; name, price and the lists play no part.
            return ((Item)o).getId().equals(id);
        }
        return false;
    }

    /**
     * Follows equals: items with the same id hash alike.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
