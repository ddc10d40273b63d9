package com.galnevel.merchant.model.catalog;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

/**
 * Plain model with no Parcel support, unlike the entity classes. The price stays a String.
 */
public class AttributeOption {

    @a_2
    private String id;
    @c(a = "attribute_id")
    @a_2
    private String attributeId;
    @a_2
    private String name;
    @a_2
    private String price;
    @a_2
    private String image;
    @c(a = "thumb_image")
    @a_2
    private String thumbImage;
    @c(a = "extra_info")
    @a_2
    private String extraInfo;


    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared as Object though the field is a String, as is getThumbImage. Callers must cast to
     * use the value as text.
     */
    public Object getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Object getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

}
