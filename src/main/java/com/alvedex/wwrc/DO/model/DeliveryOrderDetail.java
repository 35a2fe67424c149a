/*
 * Holds one record with country, company, customer code and name, item code and name, document
 * date, status, its own number, a related order number, the delivered quantity, and delivery,
 * close, return and order dates. Every date is kept as an unparsed string. Instances are built
 * empty and filled through setters, then passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field sequence. No value is
 * validated, so unset strings stay null.
 */
package com.alvedex.wwrc.DO.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryOrderDetail implements Parcelable {
    private String Country;
    private String Company;
    private String CardCode;
    private String CardName;
    private String ItemName;
    private String ItemCode;
    private String DocDate;
    private String DOStatus;
    private String DONo;
    private String SONo;
    /**
     * Starts at 0.0, so a record with no quantity set parcels and reads as zero.
     */
    private double DeliveredQty = 0.0;
    private String DeliveryDate;
    private String CloseDate;
    private String ReturnDate;
    private String DODate;

    public DeliveryOrderDetail() {
    }

    /**
     * Reads ten strings, one double, then four strings, mirroring writeToParcel. A mismatch on
     * either side misreads every later field. If DeliveredQty were read one slot early, for
     * example, it would consume string bytes and shift all four trailing dates.
     */
    protected DeliveryOrderDetail(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        ItemName = in.readString();
        ItemCode = in.readString();
        DocDate = in.readString();
        DOStatus = in.readString();
        DONo = in.readString();
        SONo = in.readString();
        DeliveredQty = in.readDouble();
        DeliveryDate = in.readString();
        CloseDate = in.readString();
        ReturnDate = in.readString();
        DODate = in.readString();
    }

    /**
     * DODate, CloseDate, DeliveryDate and ReturnDate are plain strings that are stored and
     * returned unchanged, with no format check.
     */
    public String getDODate() {
        return DODate;
    }

    public void setDODate(String value) {
        DODate = value;
    }

    public String getCloseDate() {
        return CloseDate;
    }

    public void setCloseDate(String value) {
        CloseDate = value;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String value) {
        DeliveryDate = value;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String value) {
        ReturnDate = value;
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

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String value) {
        ItemCode = value;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String value) {
        this.DocDate = value;
    }

    /**
     * Status accessors use the generic name but read and write the DOStatus field.
     */
    public String getDocStatus() {
        return DOStatus;
    }

    public void setDocStatus(String value) {
        DOStatus = value;
    }

    public String getDONo() {
        return DONo;
    }

    public void setDONo(String value) {
        DONo = value;
    }

    public String getSONo() {
        return SONo;
    }

    public void setSONo(String value) {
        this.SONo = value;
    }

    public double getDeliveredQty() {
        return DeliveredQty;
    }

    public void setDeliveredQty(double value) {
        this.DeliveredQty = value;
    }

    /**
     * Android uses createFromParcel to rebuild an instance from parcelled data, and newArray to
     * allocate typed arrays of a given size.
     */
    public static final Creator<DeliveryOrderDetail> CREATOR = new Creator<DeliveryOrderDetail>() {
        @Override
        public DeliveryOrderDetail createFromParcel(Parcel in) {
            return new DeliveryOrderDetail(in);
        }

        @Override
        public DeliveryOrderDetail[] newArray(int size) {
            return new DeliveryOrderDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the contract with the Parcel constructor. A new field must be written
        // and read at the same position, for example after DODate in both.
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(ItemName);
        dest.writeString(ItemCode);
        dest.writeString(DocDate);
        dest.writeString(DOStatus);
        dest.writeString(DONo);
        dest.writeString(SONo);
        dest.writeDouble(DeliveredQty);
        dest.writeString(DeliveryDate);
        dest.writeString(CloseDate);
        dest.writeString(ReturnDate);
        dest.writeString(DODate);
    }
}
