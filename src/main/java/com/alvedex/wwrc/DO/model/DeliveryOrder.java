/*
 * Holds one record with country, company, customer code and name, item name, document number, date
 * and status, ordered and open quantities, unit price, posting date and currency. Instances are
 * built empty and filled through setters. They cross Android component boundaries as a Parcel:
 * writeToParcel flattens the fields and the Parcel constructor reads them back in the same fixed
 * sequence. No value is checked, so strings may stay null.
 */
package com.alvedex.wwrc.DO.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryOrder implements Parcelable {
    private String Country;
    private String Company;
    private String CardCode;
    private String CardName;
    private String ItemName;
    private String DocDate;
    private String DocStatus;
    private String DocNum;
    /**
     * Quantities and price start at 0.0, so an instance whose setters were never called parcels
     * and reports zero rather than failing.
     */
    private double OrderQty = 0.0;
    private double OpenQty = 0.0;
    private double UnitPrice = 0.0;
    private String PostingDate;
    private String Currency;

    public DeliveryOrder() {
    }

    /**
     * Reads eight strings, three doubles, then two strings, matching writeToParcel exactly. If
     * either side changes order alone, every later field receives the wrong bytes; swapping the
     * last two writes, for example, would put the currency into PostingDate.
     */
    protected DeliveryOrder(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        ItemName = in.readString();
        DocDate = in.readString();
        DocStatus = in.readString();
        DocNum = in.readString();
        OrderQty = in.readDouble();
        OpenQty = in.readDouble();
        UnitPrice = in.readDouble();
        PostingDate = in.readString();
        Currency = in.readString();
    }

    /**
     * Reads the PostingDate field under the booking-date name; the setter below writes the same
     * field.
     */
    public String getBookingDate() {
        return PostingDate;
    }

    public void setBookingDate(String value) {
        PostingDate = value;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String value) {
        this.Country = value;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String value) {
        this.Company = value;
    }

    /**
     * These capitalised accessors read and write the CardCode and CardName fields.
     */
    public String getCARDCODE() {
        return CardCode;
    }

    public void setCARDCODE(String value) {
        this.CardCode = value;
    }

    public String getCARDNAME() {
        return CardName;
    }

    public void setCARDNAME(String value) {
        this.CardName = value;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String value) {
        this.ItemName = value;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String value) {
        this.DocDate = value;
    }

    public String getDocStatus() {
        return DocStatus;
    }

    public void setDocStatus(String value) {
        DocStatus = value;
    }

    public String getDocNum() {
        return DocNum;
    }

    public void setDocNum(String value) {
        DocNum = value;
    }

    public double getOrderQty() {
        return OrderQty;
    }

    public void setOrderQty(double value) {
        this.OrderQty = value;
    }

    public double getOpenQty() {
        return OpenQty;
    }

    public void setOpenQty(double value) {
        this.OpenQty = value;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double value) {
        this.UnitPrice = value;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String value) {
        this.Currency = value;
    }

    /**
     * Android calls createFromParcel to rebuild an instance from parcelled data, and newArray to
     * allocate a typed array of the requested size.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        @Override
        public DeliveryOrder createFromParcel(Parcel in) {
            return new DeliveryOrder(in);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above. A new field must be
        // added at the same position in both, for example after Currency in each.
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(ItemName);
        dest.writeString(DocDate);
        dest.writeString(DocStatus);
        dest.writeString(DocNum);
        dest.writeDouble(OrderQty);
        dest.writeDouble(OpenQty);
        dest.writeDouble(UnitPrice);
        dest.writeString(PostingDate);
        dest.writeString(Currency);
    }
}
