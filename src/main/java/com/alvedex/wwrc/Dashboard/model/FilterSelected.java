/*
 * Carries the country, subsidiary and sales person chosen as a filter, so the selection can be
 * passed between components as a Parcelable.
 */
package com.alvedex.wwrc.Dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterSelected implements Parcelable{
    private String Country;
    private String Subsidiary;
    private String SalesPerson;

    public static final Creator<FilterSelected> CREATOR = new Creator<FilterSelected>() {
        @Override
        public FilterSelected createFromParcel(Parcel in) {
            return new FilterSelected(in);
        }

        @Override
        public FilterSelected[] newArray(int size) {
            return new FilterSelected[size];
        }
    };

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getSubsidiary() {
        return Subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        Subsidiary = subsidiary;
    }

    public String getSalesPerson() {
        return SalesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        SalesPerson = salesPerson;
    }

    /**
     * Leaves all three values null until the setters are called; a null string survives the Parcel
     * round trip as null.
     */
    public FilterSelected() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three strings are written in the order the Parcel constructor reads them back, so
     * changing one order without the other swaps the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Subsidiary);
        dest.writeString(this.SalesPerson);
    }

    protected FilterSelected(Parcel in) {
        this.Country = in.readString();
        this.Subsidiary = in.readString();
        this.SalesPerson = in.readString();
    }
}
