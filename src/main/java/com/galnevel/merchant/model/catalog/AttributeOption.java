/*
 * Describes one option of a catalog attribute as Gson parses it from JSON, with its price, images
 * and extra text all kept as strings. Fields without @SerializedName, such as id, name, price and
 * image, are read from JSON keys equal to their field names.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributeOption {

    @Expose
    private String id;
    @SerializedName("attribute_id")
    @Expose
    private String attributeId;
    @Expose
    private String name;
    @Expose
    private String price;
    @Expose
    private String image;
    @SerializedName("thumb_image")
    @Expose
    private String thumbImage;
    @SerializedName("extra_info")
    @Expose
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
     * Returns the stored String typed as Object, so a caller needs a cast to use it as text, while
     * setImage still takes a String; getThumbImage works the same way.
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
