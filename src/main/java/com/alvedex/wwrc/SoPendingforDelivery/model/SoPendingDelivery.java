/*
 * Holds one sales-order row that is pending delivery, and moves it between three forms: objects
 * built from the web response, Android Parcels, and rows of a SQLite cursor. Gson annotations give
 * three fields JSON keys that contain spaces or a slash. writeToParcel and the Parcel constructor
 * must handle the eleven fields in the same order. getsoPendingDeliveries walks a cursor by index
 * and builds one object per row through getSoPendingDelivery.
 */
package com.alvedex.wwrc.SoPendingforDelivery.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SoPendingDelivery implements Parcelable{

    private String Country;
    private String Company;
    private String UserID;
    private String CardCode;
    private String CardName;
    private String PostingDate;
    private String DeliveryDate;
    @Expose
    @SerializedName("S/O NO")
    private String SONo;
    @Expose
    @SerializedName("Approved Date")
    private String ApprovedDate;
    @Expose
    @SerializedName("Approved Time")
    private String ApprovedTime;
    /**
     * Primitive, so it is never null; an object that is never filled, such as one from a null
     * cursor, keeps a total of 0.00.
     */
    private double DocTotal = 0.00;

    /**
     * Used by getSoPendingDelivery, which fills every field through the setters afterwards.
     */
    public SoPendingDelivery() {

    }

    /**
     * Reads ten strings and then the double, in exactly the order writeToParcel writes them;
     * reordering either side shifts each value into the wrong field.
     */
    protected SoPendingDelivery(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        UserID = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        PostingDate = in.readString();
        DeliveryDate = in.readString();
        SONo = in.readString();
        ApprovedDate = in.readString();
        ApprovedTime = in.readString();
        DocTotal = in.readDouble();
    }

    /**
     * Lets the framework rebuild single instances and arrays from a Parcel; HttpHelper puts an
     * array of these into an Intent extra.
     */
    public static final Creator<SoPendingDelivery> CREATOR = new Creator<SoPendingDelivery>() {
        @Override
        public SoPendingDelivery createFromParcel(Parcel in) {
            return new SoPendingDelivery(in);
        }

        @Override
        public SoPendingDelivery[] newArray(int size) {
            return new SoPendingDelivery[size];
        }
    };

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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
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

    public String getPostingDate() {
        return PostingDate;
    }

    public void setPostingDate(String postingDate) {
        PostingDate = postingDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getSONo() {
        return SONo;
    }

    public void setSONo(String SONo) {
        this.SONo = SONo;
    }

    public String getApprovedDate() {
        return ApprovedDate;
    }

    public void setApprovedDate(String approvedDate) {
        ApprovedDate = approvedDate;
    }

    public String getApprovedTime() {
        return ApprovedTime;
    }

    public void setApprovedTime(String approvedTime) {
        ApprovedTime = approvedTime;
    }

    public double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(double docTotal) {
        DocTotal = docTotal;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(UserID);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(PostingDate);
        dest.writeString(DeliveryDate);
        dest.writeString(SONo);
        dest.writeString(ApprovedDate);
        dest.writeString(ApprovedTime);
        dest.writeDouble(DocTotal);
    }

    /**
     * Moves the cursor to position and copies each column by name. A null cursor gives back an
     * empty object with null strings and a zero total. The result of moveToPosition is ignored, so
     * position must lie in 0..getCount()-1. The column names must match those HttpHelper writes
     * into the provider's table.
     */
    public static SoPendingDelivery getSoPendingDelivery(Cursor cursor, int position){
        SoPendingDelivery soPendingDelivery = new SoPendingDelivery();

        if(cursor != null){
            cursor.moveToPosition(position);
            soPendingDelivery.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            soPendingDelivery.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            soPendingDelivery.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            soPendingDelivery.setCardCode(cursor.getString(cursor.getColumnIndex("card_code")));
            soPendingDelivery.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
            soPendingDelivery.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
            soPendingDelivery.setDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
            soPendingDelivery.setSONo(cursor.getString(cursor.getColumnIndex("so_no")));
            soPendingDelivery.setApprovedDate(cursor.getString(cursor.getColumnIndex("approved_date")));
            soPendingDelivery.setApprovedTime(cursor.getString(cursor.getColumnIndex("approved_time")));
            soPendingDelivery.setDocTotal(cursor.getDouble(cursor.getColumnIndex("doc_total")));

        }
        return soPendingDelivery;
    }

    /**
     * Unlike getSoPendingDelivery, this calls getCount() directly, so the cursor must not be null.
     * For a cursor of 3 rows it reads positions 0, 1 and 2 and returns a list of 3; an empty
     * cursor gives an empty list. The cursor is left on its last row.
     */
    public static ArrayList<SoPendingDelivery> getsoPendingDeliveries(Cursor cursor){
        ArrayList<SoPendingDelivery> soPendingDeliveries = new ArrayList<>();

        for (int i =0; i < cursor.getCount(); i++){
            SoPendingDelivery soPendingDeliveryData = SoPendingDelivery.getSoPendingDelivery(cursor, i);
            soPendingDeliveries.add(soPendingDeliveryData);
        }

        return soPendingDeliveries;
    }
}
