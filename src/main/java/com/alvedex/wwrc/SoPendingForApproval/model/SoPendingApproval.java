/*
 * Holds the header of one sales order awaiting approval, with typed values: an integer order
 * number and document entry, integer create and update times, and a double document total beside
 * string customer and date fields. getPendingForApproval builds one instance from a database
 * Cursor row by column name, and getSoPendingForApprovals calls it for every row. Instances pass
 * between components as a Parcelable, and the Parcel constructor reads ints, a double and strings
 * in exactly the order writeToParcel writes them.
 */
package com.alvedex.wwrc.SoPendingForApproval.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SoPendingApproval implements Parcelable{

    /**
     * Numeric fields start at 0, so an instance built from a null cursor reports zero times, total
     * and entry.
     */
    private int CreateTime=0;
    private int UpdateTime=0;
    private double DocTotal=0;
    private String Country;
    private String Company;
    private String UserID;
    private String CardCode;
    private String CardName;
    private String PostingDate;
    private String DeliveryDate;
    private String CreateDate;
    private String UpdateDate;
    /**
     * SO_No is an int, so Gson can fill it from the "S/O NO" key only when that JSON value is
     * numeric.
     */
    @Expose
    @SerializedName("S/O NO")
    private int SO_No;
    private int DocEntry=0;

    public SoPendingApproval() {
    }

    /**
     * Protected, so outside the package and subclasses instances are rebuilt only through CREATOR.
     * Because the fields mix int, double and String, a read order that differs from the write
     * order would misread raw bytes rather than just shift string values.
     */
    protected SoPendingApproval(Parcel in) {
        this.CreateTime = in.readInt();
        this.UpdateTime= in.readInt();
        this.DocTotal =  in.readDouble();
        this.Country = in.readString();
        this.Company = in.readString();
        this.UserID = in.readString();
        this.CardCode = in.readString();
        this.CardName = in.readString();
        this.PostingDate = in.readString();
        this.DeliveryDate = in.readString();
        this.CreateDate = in.readString();
        this.UpdateDate = in.readString();
        this.SO_No = in.readInt();
        this.DocEntry = in.readInt();
    }



    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }



    public int getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(int createTime) {
        CreateTime = createTime;
    }

    public int getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(int updateTime) {
        UpdateTime = updateTime;
    }

    public double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(double docTotal) {
        DocTotal = docTotal;
    }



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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getSO_No() {
        return SO_No;
    }

    public void setSO_No(int so_No) {
        SO_No = so_No;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor: two ints, a double, nine
     * strings, then two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(CreateTime);
        dest.writeInt(UpdateTime);
        dest.writeDouble(DocTotal);
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(UserID);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(PostingDate);
        dest.writeString(DeliveryDate);
        dest.writeString(CreateDate);
        dest.writeString(UpdateDate);
        dest.writeInt(SO_No);
        dest.writeInt(DocEntry);

    }

    public static final Parcelable.Creator<SoPendingApproval> CREATOR
            = new Parcelable.Creator<SoPendingApproval>() {

        @Override
        public SoPendingApproval createFromParcel(Parcel source) {
            return new SoPendingApproval(source);
        }

        @Override
        public SoPendingApproval[] newArray(int size) {
            return new SoPendingApproval[size];
        }
    };

    /**
     * Fills one instance from the row at index, which must lie within 0 to getCount() minus 1, and
     * moves the caller's cursor to that row. A null cursor gives an instance with null strings and
     * zero numbers.
     */
    public static SoPendingApproval getPendingForApproval(Cursor cursor, int index) {
        SoPendingApproval obj = new SoPendingApproval();

        if (cursor != null) {
            cursor.moveToPosition(index);
                obj.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                obj.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                obj.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
                obj.setCardCode(cursor.getString(cursor.getColumnIndex("card_code")));
                obj.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
                obj.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
                obj.setDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
            // The so_no, create_time, update_time and doc_entry columns are read as int and
            // doc_total as double, so these columns must hold numeric values.
            obj.setSO_No(cursor.getInt(cursor.getColumnIndex("so_no")));
                obj.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
                obj.setCreateTime(cursor.getInt(cursor.getColumnIndex("create_time")));
                obj.setUpdateDate(cursor.getString(cursor.getColumnIndex("update_date")));
                obj.setUpdateTime(cursor.getInt(cursor.getColumnIndex("update_time")));
                obj.setDocTotal(cursor.getDouble(cursor.getColumnIndex("doc_total")));
                obj.setDocEntry(cursor.getInt(cursor.getColumnIndex("doc_entry")));

            }
        return obj;
    }

    /**
     * Collects one instance per cursor row in cursor order. The cursor must not be null, and an
     * empty cursor yields an empty list.
     */
    public static ArrayList<SoPendingApproval> getSoPendingForApprovals(Cursor cursor) {
        ArrayList<SoPendingApproval> list = new ArrayList<SoPendingApproval>();
        for (int i = 0; i < cursor.getCount(); ++i) {
            SoPendingApproval pendingForApproval = getPendingForApproval(cursor,i);
            list.add(pendingForApproval);
        }
        return list;
    }
}
