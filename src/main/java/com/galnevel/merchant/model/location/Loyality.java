/*
 * Describes one loyality card entry for an apptab: card name, promotional text, secret codes,
 * punch count, gift message and validity dates as strings, a nullable Boolean multi-use flag, and
 * one nested LoyalitiesLocation. Gson fills it from JSON using the @SerializedName keys, and
 * Android moves it between components as a Parcelable. When parceling, the nested
 * LoyalitiesLocation is written with writeParcelable and rebuilt through its own CREATOR. The read
 * and write orders of both classes must therefore stay consistent.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loyality implements Parcelable {


    /**
     * Static factory that Android finds by name to recreate Loyality objects and arrays. Each
     * object is read by the protected Parcel constructor.
     */
    public static final Creator<Loyality> CREATOR = new Creator<Loyality>() {

        @Override
        public Loyality createFromParcel(Parcel source) {
            return new Loyality(source);
        }

        @Override
        public Loyality[] newArray(int size) {
            return new Loyality[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("apptab_id")
    @Expose
    private String apptabId;

    @SerializedName("name_of_card")
    @Expose
    private String nameOfCard;

    @SerializedName("promotional_text")
    @Expose
    private String promotionalText;

    @SerializedName("secret_code")
    @Expose
    private String secretCode;

    /**
     * This is a boxed Boolean rather than a boolean, so a missing or null "multi_use" in the JSON
     * stays null instead of turning false. Callers that unbox it must handle null.
     */
    @SerializedName("multi_use")
    @Expose
    private Boolean multiUse;

    @SerializedName("secret_code_redemption")
    @Expose
    private String secretCodeRedemption;

    /**
     * The punch count is kept as a String; nothing here parses it as a number.
     */
    @SerializedName("no_of_punches")
    @Expose
    private String noOfPunches;

    @SerializedName("gift_message")
    @Expose
    private String giftMessage;

    @SerializedName("valid_from")
    @Expose
    private String validFrom;

    @SerializedName("valid_thru")
    @Expose
    private String validThru;

    /**
     * Unlike the snake_case keys above, this JSON key is capitalized, so the nested object maps
     * only if the server uses exactly this casing.
     */
    @SerializedName("LoyalitiesLocation")
    @Expose
    private LoyalitiesLocation loyalitiesLocation;


    public Loyality() {
    }


    /**
     * Reads values in the order writeToParcel writes them. multiUse uses readValue because
     * writeValue stores a type tag that can mark null. readParcelable needs LoyalitiesLocation's
     * class loader to find that class's CREATOR, and it returns null when null was written.
     */
    protected Loyality(Parcel in) {
        this.id = in.readString();
        this.apptabId = in.readString();
        this.nameOfCard = in.readString();
        this.promotionalText = in.readString();
        this.secretCode = in.readString();
        this.multiUse = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.secretCodeRedemption = in.readString();
        this.noOfPunches = in.readString();
        this.giftMessage = in.readString();
        this.validFrom = in.readString();
        this.validThru = in.readString();
        this.loyalitiesLocation = in.readParcelable(LoyalitiesLocation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApptabId() {
        return apptabId;
    }


    public String getGiftMessage() {
        return giftMessage;
    }


    public String getId() {
        return id;
    }


    public LoyalitiesLocation getLoyalitiesLocation() {
        return loyalitiesLocation;
    }


    public Boolean getMultiUse() {
        return multiUse;
    }


    public String getNameOfCard() {
        return nameOfCard;
    }


    public String getNoOfPunches() {
        return noOfPunches;
    }


    public String getPromotionalText() {
        return promotionalText;
    }


    public String getSecretCode() {
        return secretCode;
    }


    public String getSecretCodeRedemption() {
        return secretCodeRedemption;
    }


    public String getValidFrom() {
        return validFrom;
    }


    public String getValidThru() {
        return validThru;
    }


    public void setApptabId(String apptabId) {
        this.apptabId = apptabId;
    }


    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLoyalitiesLocation(LoyalitiesLocation loyalitiesLocation) {
        this.loyalitiesLocation = loyalitiesLocation;
    }


    public void setMultiUse(Boolean multiUse) {
        this.multiUse = multiUse;
    }


    public void setNameOfCard(String nameOfCard) {
        this.nameOfCard = nameOfCard;
    }


    public void setNoOfPunches(String noOfPunches) {
        this.noOfPunches = noOfPunches;
    }


    public void setPromotionalText(String promotionalText) {
        this.promotionalText = promotionalText;
    }


    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }


    public void setSecretCodeRedemption(String secretCodeRedemption) {
        this.secretCodeRedemption = secretCodeRedemption;
    }


    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }


    public void setValidThru(String validThru) {
        this.validThru = validThru;
    }


    /**
     * writeValue keeps a null multiUse distinct from false. writeParcelable writes the nested
     * object's class name before its fields, or a null marker if it is absent, and passes flags on
     * to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.apptabId);
        dest.writeString(this.nameOfCard);
        dest.writeString(this.promotionalText);
        dest.writeString(this.secretCode);
        dest.writeValue(this.multiUse);
        dest.writeString(this.secretCodeRedemption);
        dest.writeString(this.noOfPunches);
        dest.writeString(this.giftMessage);
        dest.writeString(this.validFrom);
        dest.writeString(this.validThru);
        dest.writeParcelable(this.loyalitiesLocation, flags);
    }
}
