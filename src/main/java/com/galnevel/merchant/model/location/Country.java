/*
 * Country record mapped from JSON by Gson through @SerializedName keys and passed between Android
 * components as a Parcelable. The Parcel constructor reads the ten strings in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor, so the two lists must change
 * together.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("short_name")
    @Expose
    private String shortName;
    @SerializedName("long_name")
    @Expose
    private String longName;
    @SerializedName("iso2")
    @Expose
    private String iso2;
    @SerializedName("iso3")
    @Expose
    private String iso3;
    @SerializedName("numcode")
    @Expose
    private String numcode;
    @SerializedName("un_member")
    @Expose
    private String unMember;
    /**
     * All values, calling code and numeric code included, stay as strings, so any numeric use
     * needs parsing.
     */
    @SerializedName("calling_code")
    @Expose
    private String callingCode;
    @SerializedName("cctld")
    @Expose
    private String cctld;
    @SerializedName("timezone")
    @Expose
    private String timezone;

    /**
     * Leaves every field null until Gson or a caller fills it.
     */
    public Country() {
    }

    /**
     * Follows the write order, with iso2 second rather than in declaration order; reordering
     * either side shifts every later value, for example putting the short name into iso2.
     */
    protected Country(Parcel in) {
        this.id = in.readString();
        this.iso2 = in.readString();
        this.shortName = in.readString();
        this.longName = in.readString();
        this.iso3 = in.readString();
        this.numcode = in.readString();
        this.unMember = in.readString();
        this.callingCode = in.readString();
        this.cctld = in.readString();
        this.timezone = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Country objects from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public String getCallingCode() {
        return callingCode;
    }

    public String getCctld() {
        return cctld;
    }

    public String getId() {
        return id;
    }

    public String getIso2() {
        return iso2;
    }

    public String getIso3() {
        return iso3;
    }

    public String getLongName() {
        return longName;
    }

    public String getNumcode() {
        return numcode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUnMember() {
        return unMember;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setCctld(String cctld) {
        this.cctld = cctld;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setNumcode(String numcode) {
        this.numcode = numcode;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUnMember(String unMember) {
        this.unMember = unMember;
    }

    /**
     * Writes id, iso2, shortName, longName, iso3, numcode, unMember, callingCode, cctld and
     * timezone in that order to match the Parcel constructor; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.iso2);
        dest.writeString(this.shortName);
        dest.writeString(this.longName);
        dest.writeString(this.iso3);
        dest.writeString(this.numcode);
        dest.writeString(this.unMember);
        dest.writeString(this.callingCode);
        dest.writeString(this.cctld);
        dest.writeString(this.timezone);
    }

    /**
     * Returns 0 as no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
