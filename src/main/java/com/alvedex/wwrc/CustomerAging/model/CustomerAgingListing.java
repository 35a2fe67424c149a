/*
 * Holds one document's entry in a customer's aging listing: card identity and limits, document
 * number and date, and the original and outstanding amounts. Gson fills it from JSON, and Parcel
 * round-trips let it travel in intents. The listing adapter displays DocNum, DocDate and
 * OutstandingAmount.
 */
package com.alvedex.wwrc.CustomerAging.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerAgingListing implements Parcelable {

    private String CardCode;
    private String CardName;
    private double CreditLimit = 0;
    private double AvailableLimit = 0;
    private double UtilizedLimit = 0;
    private String Terms;
    private String DocNum;
    /**
     * This is kept as the raw source text. The listing adapter parses it with the pattern
     * yyyy-MM-dd'T'HH:mm:ss, so any other shape leaves that row's date unset.
     */
    private String DocDate;
    /**
     * These JSON keys contain spaces, which no Java field name can, so SerializedName links
     * Original Amount and Outstanding Amount to these fields. The other fields match by exact
     * name, and both amounts stay 0 when their key is absent.
     */
    @Expose
    @SerializedName("Original Amount")
    private double OriginalAmount = 0;
    @Expose
    @SerializedName("Outstanding Amount")
    private double OutstandingAmount = 0;

    /**
     * Gson uses this constructor, which keeps the 0 defaults of the amount fields.
     */
    public CustomerAgingListing() {

    }

    /**
     * Reads five strings, then five doubles, in the order writeToParcel writes them. Changing one
     * order without the other shifts every later value.
     */
    protected CustomerAgingListing(Parcel in) {
        CardCode = in.readString();
        CardName = in.readString();
        Terms = in.readString();
        DocNum = in.readString();
        DocDate = in.readString();
        CreditLimit = in.readDouble();
        AvailableLimit = in.readDouble();
        UtilizedLimit = in.readDouble();
        OriginalAmount = in.readDouble();
        OutstandingAmount = in.readDouble();
    }

    /**
     * Android calls this creator to rebuild objects when they are read back from a parcel or an
     * intent extra.
     */
    public static final Creator<CustomerAgingListing> CREATOR = new Creator<CustomerAgingListing>() {
        @Override
        public CustomerAgingListing createFromParcel(Parcel in) {
            return new CustomerAgingListing(in);
        }

        @Override
        public CustomerAgingListing[] newArray(int size) {
            return new CustomerAgingListing[size];
        }
    };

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

    public String getTerms() { return Terms; }

    public void setTerms(String terms) {
        Terms = terms;
    }

    public String getDocNum() {
        return DocNum;
    }

    public void setDocNum(String docNum) {
        DocNum = docNum;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String docDate) {
        DocDate = docDate;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        CreditLimit = creditLimit;
    }

    public double getAvailableLimit() {
        return AvailableLimit;
    }

    public void setAvailableLimit(double availableLimit) {
        AvailableLimit = availableLimit;
    }

    public double getUtilizedLimit() {
        return UtilizedLimit;
    }

    public void setUtilizedLimit(double utilizedLimit) {
        UtilizedLimit = utilizedLimit;
    }

    public double getOriginalAmount() {
        return OriginalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        OriginalAmount = originalAmount;
    }

    public double getOutstandingAmount() {
        return OutstandingAmount;
    }

    public void setOutstandingAmount(double outstandingAmount) {
        OutstandingAmount = outstandingAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(Terms);
        dest.writeString(DocNum);
        dest.writeString(DocDate);
        dest.writeDouble(CreditLimit);
        dest.writeDouble(AvailableLimit);
        dest.writeDouble(UtilizedLimit);
        dest.writeDouble(OriginalAmount);
        dest.writeDouble(OutstandingAmount);
    }
}
