/*
 * Holds one salesperson's month-to-date and year-to-date sales amounts within a country and
 * company, and implements Parcelable so instances can be written to and rebuilt from a Parcel. It
 * has no logic beyond field access and parcelling.
 */
package com.alvedex.wwrc.Sales.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesByCompanyFilter implements Parcelable {

    
    private String Country;
    
    private String Company;

    private String SalesPersonID;

    private String SalesPersonName;
    
    /**
     * Amounts start at 0.0, so an object that is never filled reports zero sales instead of
     * failing.
     */
    private double MTD = 0.0;

    private double YTD = 0.0;

    // Constructor
    public SalesByCompanyFilter() {

    }

    // Getters & Setters
    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }
    public String getSalesPersonID() {
        return SalesPersonID;
    }

    public void setSalesPersonID(String salesPersonID) {
        SalesPersonID = salesPersonID;
    }

    public String getSalesPersonName() {
        return SalesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        SalesPersonName = salesPersonName;
    }

    public double getMTD() {
        return MTD;
    }

    public void setMTD(double MTD) {
        this.MTD = MTD;
    }
    
    public double getYTD() {
        return YTD;
    }

    public void setYTD(double YTD) {
        this.YTD = YTD;
    }


    // Parcelling starts here

    protected SalesByCompanyFilter(Parcel in) {
        // Reads four strings and then two doubles in the same order writeToParcel writes them.
        // Reordering either method alone would put, for example, the company text into the country
        // field.
        Country = in.readString();
        Company = in.readString();
        SalesPersonID = in.readString();
        SalesPersonName = in.readString();
        MTD = in.readDouble();
        YTD = in.readDouble();
    }

    public static final Creator<SalesByCompanyFilter> CREATOR = new Creator<SalesByCompanyFilter>() {
        @Override
        public SalesByCompanyFilter createFromParcel(Parcel in) {
            return new SalesByCompanyFilter(in);
        }

        @Override
        public SalesByCompanyFilter[] newArray(int size) {
            return new SalesByCompanyFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; null strings pass through Parcel.writeString and are read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Country);
        parcel.writeString(Company);
        parcel.writeString(SalesPersonID);
        parcel.writeString(SalesPersonName);
        parcel.writeDouble(MTD);
        parcel.writeDouble(YTD);
    }
}
