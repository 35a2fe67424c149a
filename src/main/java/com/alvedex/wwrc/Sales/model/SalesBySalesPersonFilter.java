/*
 * Holds month-to-date and year-to-date sales amounts for one card code and card name, tied to a
 * user id within a country and company. Like the other model classes, it is a plain Parcelable
 * holder whose only behaviour is field access and writing to or reading from a Parcel.
 */
package com.alvedex.wwrc.Sales.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesBySalesPersonFilter implements Parcelable {

    private String Country;

    private String Company;

    private String UserID;
    
    private String CardCode;

    private String CardName;
    
    /**
     * Both amounts default to 0.0 and are primitive doubles, so they can never be null.
     */
    private double MTD = 0.0;

    private double YTD = 0.0;

    // Constructor
    public SalesBySalesPersonFilter() {

    }

    // Getters & Setters
    public String getCountry() {
        return Country;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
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

    protected SalesBySalesPersonFilter(Parcel in) {
        // Field order here must match writeToParcel exactly: Country, Company, UserID, CardCode,
        // CardName, then MTD and YTD. The getter and setter order in the class body has no effect
        // on this, because only these two methods define the parcel layout.
        Country = in.readString();
        Company = in.readString();
        UserID = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        MTD = in.readDouble();
        YTD = in.readDouble();
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds instances or arrays from a
     * Parcel.
     */
    public static final Creator<SalesBySalesPersonFilter> CREATOR = new Creator<SalesBySalesPersonFilter>() {
        @Override
        public SalesBySalesPersonFilter createFromParcel(Parcel in) {
            return new SalesBySalesPersonFilter(in);
        }

        @Override
        public SalesBySalesPersonFilter[] newArray(int size) {
            return new SalesBySalesPersonFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Country);
        parcel.writeString(Company);
        parcel.writeString(UserID);
        parcel.writeString(CardCode);
        parcel.writeString(CardName);
        parcel.writeDouble(MTD);
        parcel.writeDouble(YTD);
    }
}
