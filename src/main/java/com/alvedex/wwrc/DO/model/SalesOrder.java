/*
 * Holds one record with country, company, user id, customer code and name, order number, status,
 * total, and posting, delivery, DO and approval dates and time. Gson fills the fields from JSON,
 * and the Parcel constructor and writeToParcel copy them between Android components in one fixed
 * order. Setters allow building or changing a record by hand; nothing is validated.
 */
package com.alvedex.wwrc.DO.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesOrder implements Parcelable {
    private String Country;
    private String Company;
    private String UserID;
    private String CardCode;
    private String CardName;
    @SerializedName("S/O NO")@Expose
    private String SoNo;
    private String DocStatus;
    /**
     * Starts at 0.0, so a record whose JSON lacks a total reports zero.
     */
    private double DocTotal = 0.0;
    private String PostingDate;
    private String DeliveryDate;
    private String DODate;
    private String ApprovedDate;
    private String ApprovedTime;

    public SalesOrder() {
    }

    /**
     * Reads twelve strings, then DocTotal last. DocTotal is declared among the strings, but it is
     * written last too, and both sides must keep that order. Reading it earlier would consume
     * string bytes as a double and shift every later field.
     */
    protected SalesOrder(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        UserID = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        SoNo = in.readString();
        DocStatus = in.readString();
        PostingDate = in.readString();
        DeliveryDate = in.readString();
        DODate = in.readString();
        ApprovedDate = in.readString();
        ApprovedTime = in.readString();
        DocTotal = in.readDouble();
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
     * Email accessors read and write the UserID field.
     */
    public String getEmail() {
        return UserID;
    }

    public void setEmail(String value) {
        UserID = value;
    }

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

    public String getSoNo() {
        return SoNo;
    }

    public void setSoNo(String value) {
        SoNo = value;
    }

    public String getDocStatus() {
        return DocStatus;
    }

    public void setDocStatus(String value) {
        DocStatus = value;
    }

    public double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(double value) {
        this.DocTotal = value;
    }

    /**
     * Booking-date accessors read and write the PostingDate field.
     */
    public String getBookingDate() {
        return PostingDate;
    }

    public void setBookingDate(String value) {
        PostingDate = value;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String value) {
        DeliveryDate = value;
    }

    /**
     * Reads and writes DODate, which is kept separate from DeliveryDate.
     */
    public String getDoDate() {
        return DODate;
    }

    public void setDoDate(String value) {
        DODate = value;
    }

    public String getApprovedDate() {
        return ApprovedDate;
    }

    public void setApprovedDate(String value) {
        ApprovedDate = value;
    }

    public String getApprovedTime() {
        return ApprovedTime;
    }

    public void setApprovedTime(String value) {
        ApprovedTime = value;
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to allocate typed arrays
     * of the given size.
     */
    public static final Creator<SalesOrder> CREATOR = new Creator<SalesOrder>() {
        @Override
        public SalesOrder createFromParcel(Parcel in) {
            return new SalesOrder(in);
        }

        @Override
        public SalesOrder[] newArray(int size) {
            return new SalesOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the parcelled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor one for one, including DocTotal as the
        // final write.
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(UserID);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(SoNo);
        dest.writeString(DocStatus);
        dest.writeString(PostingDate);
        dest.writeString(DeliveryDate);
        dest.writeString(DODate);
        dest.writeString(ApprovedDate);
        dest.writeString(ApprovedTime);
        dest.writeDouble(DocTotal);
    }
}
