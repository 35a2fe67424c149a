/*
 * Models one purchase request waiting for approval, filled by Gson from JSON or from rows of a
 * local database Cursor, and made Parcelable for passing between Android components.
 * getSoPendingForApprovals walks the cursor from row 0 to its last row and calls
 * getPendingForPurchaseRequest for each one. That method moves the cursor to the row and copies
 * sixteen named columns into a new object. The Parcel constructor must read fields in the same
 * order and types that writeToParcel writes them.
 */
package com.alvedex.wwrc.PRPendingforApproval.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PRPendingApproval implements Parcelable {

    private String Country, Company, BuyerId, CardCode, CardName, PostingDate, RequiredDate, UrgetLevel, CurrCode;
    private String CreateDate, UpdateDate;
    private int DocEntry;

    @SerializedName("PR NO")
    @Expose
    private int PR_No;

    /**
     * These are ints and DocTotal is a double, so a value missing from the JSON, or a null cursor,
     * leaves them at 0 rather than null.
     */
    private int CreateTime, UpdateTime;
    private double DocTotal;


    public PRPendingApproval() {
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

    public String getBuyerId() {
        return BuyerId;
    }

    public void setBuyerId(String buyerId) {
        BuyerId = buyerId;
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

    public String getRequiredDate() {
        return RequiredDate;
    }

    public void setRequiredDate(String requiredDate) {
        RequiredDate = requiredDate;
    }

    public String getUrgetLevel() {
        return UrgetLevel;
    }

    public void setUrgetLevel(String urgetLevel) {
        UrgetLevel = urgetLevel;
    }

    public String getCurrCode() {
        return CurrCode;
    }

    public void setCurrCode(String currCode) {
        CurrCode = currCode;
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

    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }

    public int getPR_No() {
        return PR_No;
    }

    public void setPR_No(int pr_no) {
        PR_No = pr_no;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven strings first, then the four ints, then the double. The Parcel constructor
     * reads them back in this exact sequence, and any mismatch shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(BuyerId);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(PostingDate);
        dest.writeString(RequiredDate);
        dest.writeString(UrgetLevel);
        dest.writeString(CurrCode);
        dest.writeString(CreateDate);
        dest.writeString(UpdateDate);
        dest.writeInt(DocEntry);
        dest.writeInt(PR_No);
        dest.writeInt(CreateTime);
        dest.writeInt(UpdateTime);
        dest.writeDouble(DocTotal);
    }

    /**
     * Restores an instance written by writeToParcel. It is protected, so code outside the package
     * and its subclasses reaches it through CREATOR.
     */
    protected PRPendingApproval(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        BuyerId = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        PostingDate = in.readString();
        RequiredDate = in.readString();
        UrgetLevel = in.readString();
        CurrCode = in.readString();
        CreateDate = in.readString();
        UpdateDate = in.readString();
        DocEntry = in.readInt();
        PR_No = in.readInt();
        CreateTime = in.readInt();
        UpdateTime = in.readInt();
        DocTotal = in.readDouble();
    }

    public static final Creator<PRPendingApproval> CREATOR = new Creator<PRPendingApproval>() {
        @Override
        public PRPendingApproval createFromParcel(Parcel in) {
            return new PRPendingApproval(in);
        }

        @Override
        public PRPendingApproval[] newArray(int size) {
            return new PRPendingApproval[size];
        }
    };

    /**
     * Builds one object from the cursor row at position. A null cursor yields an object with null
     * strings and zero numbers instead of throwing. The result of moveToPosition is not checked,
     * so position must lie between 0 and getCount() - 1 for the reads to hit a real row.
     */
    public static PRPendingApproval getPendingForPurchaseRequest(Cursor cursor, int position) {
        PRPendingApproval prPendingApproval = new PRPendingApproval();
        if (cursor != null) {
            cursor.moveToPosition(position);
            // Columns are looked up by name on every call, so their order in the query does not
            // matter, but the query behind the cursor must supply each of these names.
            prPendingApproval.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            prPendingApproval.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            prPendingApproval.setBuyerId(cursor.getString(cursor.getColumnIndex("buyer_id")));
            prPendingApproval.setCardCode(cursor.getString(cursor.getColumnIndex("card_code")));
            prPendingApproval.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
            prPendingApproval.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
            prPendingApproval.setRequiredDate(cursor.getString(cursor.getColumnIndex("required_date")));
            prPendingApproval.setUrgetLevel(cursor.getString(cursor.getColumnIndex("urget_level")));
            prPendingApproval.setCurrCode(cursor.getString(cursor.getColumnIndex("curr_code")));
            prPendingApproval.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
            prPendingApproval.setUpdateDate(cursor.getString(cursor.getColumnIndex("update_date")));
            prPendingApproval.setDocEntry(cursor.getInt(cursor.getColumnIndex("doc_entry")));
            prPendingApproval.setPR_No(cursor.getInt(cursor.getColumnIndex("pr_no")));
            prPendingApproval.setCreateTime(cursor.getInt(cursor.getColumnIndex("create_time")));
            prPendingApproval.setUpdateTime(cursor.getInt(cursor.getColumnIndex("update_time")));
            prPendingApproval.setDocTotal(cursor.getDouble(cursor.getColumnIndex("doc_total")));

        }
        return prPendingApproval;
    }

    /**
     * Turns every row of a non-null cursor into a list and keeps cursor order; for example, a
     * cursor with 3 rows is read at positions 0, 1 and 2 and gives a list of 3. An empty cursor
     * gives an empty list. The cursor is left on its last row and is not closed, so the caller
     * still owns it.
     */
    public static ArrayList<PRPendingApproval> getSoPendingForApprovals(Cursor cursor) {
        ArrayList<PRPendingApproval> pendingArrayList = new ArrayList<>();
        int row_index = 0;
        while (row_index < cursor.getCount()) {
            PRPendingApproval prPendingApproval = getPendingForPurchaseRequest(cursor, row_index);
            pendingArrayList.add(prPendingApproval);
            row_index = row_index + 1;
        }
        return pendingArrayList;
    }

}
