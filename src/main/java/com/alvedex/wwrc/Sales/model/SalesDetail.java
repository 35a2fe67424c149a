/*
 * Holds a single sales document for a salesperson and a customer card: its document number, its
 * total and a type text, together with the country and company it belongs to. It implements
 * Parcelable, so a detail row can be written to and rebuilt from a Parcel. The class has no logic
 * beyond field access, and the Parcel constructor and writeToParcel share one fixed field order.
 */
package com.alvedex.wwrc.Sales.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesDetail implements Parcelable {

    
    private String Country;
    
    private String Company;

    private String SalesPersonID;

    private String SalesPersonName;

    private String CARDCODE;

    private String CARDNAME;

    private String TYPE;

    /**
     * DocNum defaults to 0 and DocTotal to 0.0, so an unfilled detail shows document 0 with a zero
     * total.
     */
    private int DocNum = 0;

    private double DocTotal = 0.0;

    // Constructor
    public SalesDetail() {

    }

    // Getters & setters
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

    public String getCARDCODE() {
        return CARDCODE;
    }

    public void setCARDCODE(String CARDCODE) {
        this.CARDCODE = CARDCODE;
    }

    public String getCARDNAME() {
        return CARDNAME;
    }

    public void setCARDNAME(String CARDNAME) {
        this.CARDNAME = CARDNAME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getDocNum() {
        return DocNum;
    }

    public void setDocNum(int docNum) {
        DocNum = docNum;
    }

    public double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(double docTotal) {
        DocTotal = docTotal;
    }


    // Parcelling starts here

    protected SalesDetail(Parcel in) {
        // Seven strings are read first, then an int for DocNum and a double for DocTotal,
        // mirroring writeToParcel. Swapping the int and the double in only one method would
        // misread the bytes of the following values.
        Country = in.readString();
        Company = in.readString();
        SalesPersonID = in.readString();
        SalesPersonName = in.readString();
        CARDCODE = in.readString();
        CARDNAME = in.readString();
        TYPE = in.readString();
        DocNum = in.readInt();
        DocTotal = in.readDouble();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<SalesDetail> CREATOR = new Creator<SalesDetail>() {
        @Override
        public SalesDetail createFromParcel(Parcel in) {
            return new SalesDetail(in);
        }

        @Override
        public SalesDetail[] newArray(int size) {
            return new SalesDetail[size];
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
        parcel.writeString(SalesPersonID);
        parcel.writeString(SalesPersonName);
        parcel.writeString(CARDCODE);
        parcel.writeString(CARDNAME);
        parcel.writeString(TYPE);
        parcel.writeInt(DocNum);
        parcel.writeDouble(DocTotal);
    }
}
