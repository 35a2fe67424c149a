/*
 * Models a purchase request entry that combines header fields, such as buyer, card, dates and
 * totals, with item fields, such as code, quantity, prices and stock figures, all held as strings.
 * Objects come from Gson, from a local database Cursor, or from a Parcel.
 * getSoPendingForApprovalDetail steps through the cursor rows and passes each position to
 * getPendingForPurchaseRequestDetail. That method moves to the row and copies twenty-nine named
 * columns into a new object. writeToParcel and the Parcel constructor share one fixed field order,
 * and the two must stay in step.
 */
package com.alvedex.wwrc.PRPendingforApproval.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchaseRequestDetailses implements Parcelable {

    /**
     * Every field is a String, DocEntry and DocTotal included, so numbers keep the text form the
     * JSON or the database column supplies and are never parsed here.
     */
    private String Country, Company, BuyerID, DocEntry, CardCode, CardName;

    /**
     * Gson maps the JSON key "PR NO", which contains a space, to this field; the cursor method
     * fills it from the column pr_no instead.
     */
    @SerializedName("PR NO")
    @Expose
    private String PRNO;

    private String PostingDate, RequiredDate, UrgentLevel, CurrCode, DocTotal, CreateDate, CreateTime, UpdateDate, UpdateTime, CreateByEmailId;

    /**
     * Binds the JSON key "QuotationFile(Y/N)", whose brackets and slash cannot appear in a Java
     * name; the cursor method reads it from quotation_file.
     */
    @SerializedName("QuotationFile(Y/N)")
    @Expose
    private String QuotationFile;

    /**
     * Dscription is filled from the column named description, so here the field name and the
     * column name differ.
     */
    private String ItemCode, Dscription, Quantity, Price, LastSalesPrice, LastPurchPrice, OnHandQty, CommittedQty, OrderedQty, MinStockLevel;
    /**
     * UomCode is declared last and also written last to the parcel, but the cursor method reads it
     * just after the description column.
     */
    private String UomCode;

    public String getUomCode() {
        return UomCode;
    }

    public void setUomCode(String uomCode) {
        UomCode = uomCode;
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

    public String getBuyerID() {
        return BuyerID;
    }

    public void setBuyerID(String buyerID) {
        BuyerID = buyerID;
    }

    public String getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(String docEntry) {
        DocEntry = docEntry;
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

    public String getPRNO() {
        return PRNO;
    }

    public void setPRNO(String PRNO) {
        this.PRNO = PRNO;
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

    public String getUrgentLevel() {
        return UrgentLevel;
    }

    public void setUrgentLevel(String urgentLevel) {
        UrgentLevel = urgentLevel;
    }

    public String getCurrCode() {
        return CurrCode;
    }

    public void setCurrCode(String currCode) {
        CurrCode = currCode;
    }

    public String getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(String docTotal) {
        DocTotal = docTotal;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getCreateByEmailId() {
        return CreateByEmailId;
    }

    public void setCreateByEmailId(String createByEmailId) {
        CreateByEmailId = createByEmailId;
    }

    public String getQuotationFile() {
        return QuotationFile;
    }

    public void setQuotationFile(String quotationFile) {
        QuotationFile = quotationFile;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getDscription() {
        return Dscription;
    }

    public void setDscription(String dscription) {
        Dscription = dscription;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getLastSalesPrice() {
        return LastSalesPrice;
    }

    public void setLastSalesPrice(String lastSalesPrice) {
        LastSalesPrice = lastSalesPrice;
    }

    public String getLastPurchPrice() {
        return LastPurchPrice;
    }

    public void setLastPurchPrice(String lastPurchPrice) {
        LastPurchPrice = lastPurchPrice;
    }

    public String getOnHandQty() {
        return OnHandQty;
    }

    public void setOnHandQty(String onHandQty) {
        OnHandQty = onHandQty;
    }

    public String getCommittedQty() {
        return CommittedQty;
    }

    public void setCommittedQty(String committedQty) {
        CommittedQty = committedQty;
    }

    public String getOrderedQty() {
        return OrderedQty;
    }

    public void setOrderedQty(String orderedQty) {
        OrderedQty = orderedQty;
    }

    public String getMinStockLevel() {
        return MinStockLevel;
    }

    public void setMinStockLevel(String minStockLevel) {
        MinStockLevel = minStockLevel;
    }

    /**
     * The no-argument constructor leaves every field null; Gson and the cursor method start from
     * it and then fill in the fields.
     */
    public PurchaseRequestDetailses() {
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 29 fields in their declaration order. Parcel keeps values by position, not by
     * name, so the Parcel constructor must read the same sequence, and a field added here must be
     * added at the same point there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(BuyerID);
        dest.writeString(DocEntry);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(PRNO);
        dest.writeString(PostingDate);
        dest.writeString(RequiredDate);
        dest.writeString(UrgentLevel);
        dest.writeString(CurrCode);
        dest.writeString(DocTotal);
        dest.writeString(CreateDate);
        dest.writeString(CreateTime);
        dest.writeString(UpdateDate);
        dest.writeString(UpdateTime);
        dest.writeString(CreateByEmailId);
        dest.writeString(QuotationFile);
        dest.writeString(ItemCode);
        dest.writeString(Dscription);
        dest.writeString(Quantity);
        dest.writeString(Price);
        dest.writeString(LastSalesPrice);
        dest.writeString(LastPurchPrice);
        dest.writeString(OnHandQty);
        dest.writeString(CommittedQty);
        dest.writeString(OrderedQty);
        dest.writeString(MinStockLevel);
        dest.writeString(UomCode);
    }

    /**
     * Rebuilds an object from a Parcel produced by writeToParcel; reading one string too few or
     * too many would shift every later value into the wrong field.
     */
    public PurchaseRequestDetailses(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        BuyerID = in.readString();
        DocEntry = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        PRNO = in.readString();
        PostingDate = in.readString();
        RequiredDate = in.readString();
        UrgentLevel = in.readString();
        CurrCode = in.readString();
        DocTotal = in.readString();
        CreateDate = in.readString();
        CreateTime = in.readString();
        UpdateDate = in.readString();
        UpdateTime = in.readString();
        CreateByEmailId = in.readString();
        QuotationFile = in.readString();
        ItemCode = in.readString();
        Dscription = in.readString();
        Quantity = in.readString();
        Price = in.readString();
        LastSalesPrice = in.readString();
        LastPurchPrice = in.readString();
        OnHandQty = in.readString();
        CommittedQty = in.readString();
        OrderedQty = in.readString();
        MinStockLevel = in.readString();
        UomCode = in.readString();
    }

    /**
     * Android needs this CREATOR to recreate objects and arrays of this type when a Parcel is
     * unpacked.
     */
    public static final Creator<PurchaseRequestDetailses> CREATOR = new Creator<PurchaseRequestDetailses>() {
        @Override
        public PurchaseRequestDetailses createFromParcel(Parcel in) {
            return new PurchaseRequestDetailses(in);
        }

        @Override
        public PurchaseRequestDetailses[] newArray(int size) {
            return new PurchaseRequestDetailses[size];
        }


    };

    /**
     * Copies the cursor row at position into a new object. A null cursor returns an object whose
     * fields are all null. The return value of moveToPosition is ignored, so callers must pass a
     * position from 0 to getCount() - 1.
     */
    public static PurchaseRequestDetailses getPendingForPurchaseRequestDetail(Cursor cursor, int position) {
        PurchaseRequestDetailses purchaseRequestDetailses = new PurchaseRequestDetailses();
        if (cursor != null) {
            cursor.moveToPosition(position);
            // Each column is found by name, so the column order of the query does not matter, but
            // each of the 29 names read here must exist in it.
            purchaseRequestDetailses.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            purchaseRequestDetailses.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            purchaseRequestDetailses.setBuyerID(cursor.getString(cursor.getColumnIndex("buyer_id")));
            // doc_entry here, and pr_no and doc_total below, are read with getString, so numeric
            // columns arrive as text to match the String fields.
            purchaseRequestDetailses.setDocEntry(cursor.getString(cursor.getColumnIndex("doc_entry")));
            purchaseRequestDetailses.setCardCode(cursor.getString(cursor.getColumnIndex("card_code")));
            purchaseRequestDetailses.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
            purchaseRequestDetailses.setPRNO(cursor.getString(cursor.getColumnIndex("pr_no")));
            purchaseRequestDetailses.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
            purchaseRequestDetailses.setRequiredDate(cursor.getString(cursor.getColumnIndex("required_date")));
            purchaseRequestDetailses.setUrgentLevel(cursor.getString(cursor.getColumnIndex("urgent_level")));
            purchaseRequestDetailses.setCurrCode(cursor.getString(cursor.getColumnIndex("curr_code")));
            purchaseRequestDetailses.setDocTotal(cursor.getString(cursor.getColumnIndex("doc_total")));
            purchaseRequestDetailses.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
            purchaseRequestDetailses.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            purchaseRequestDetailses.setUpdateDate(cursor.getString(cursor.getColumnIndex("update_date")));
            purchaseRequestDetailses.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
            purchaseRequestDetailses.setCreateByEmailId(cursor.getString(cursor.getColumnIndex("create_by_email_id")));
            purchaseRequestDetailses.setQuotationFile(cursor.getString(cursor.getColumnIndex("quotation_file")));

            // From here on the columns describe the item: its code, description, unit, quantity,
            // prices and stock figures.
            purchaseRequestDetailses.setItemCode(cursor.getString(cursor.getColumnIndex("item_code")));
            purchaseRequestDetailses.setDscription(cursor.getString(cursor.getColumnIndex("description")));
            purchaseRequestDetailses.setUomCode(cursor.getString(cursor.getColumnIndex("uom_code")));
            purchaseRequestDetailses.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
            purchaseRequestDetailses.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            purchaseRequestDetailses.setLastSalesPrice(cursor.getString(cursor.getColumnIndex("last_sales_price")));
            purchaseRequestDetailses.setLastPurchPrice(cursor.getString(cursor.getColumnIndex("last_purch_price")));
            purchaseRequestDetailses.setOnHandQty(cursor.getString(cursor.getColumnIndex("on_hand_qty")));
            purchaseRequestDetailses.setCommittedQty(cursor.getString(cursor.getColumnIndex("committed_qty")));
            purchaseRequestDetailses.setOrderedQty(cursor.getString(cursor.getColumnIndex("ordered_qty")));
            purchaseRequestDetailses.setMinStockLevel(cursor.getString(cursor.getColumnIndex("min_stock_level")));
        }
        return purchaseRequestDetailses;
    }

    /**
     * Converts every row of a non-null cursor into a list in cursor order; for example, a 2-row
     * cursor is read at positions 0 and 1 and gives 2 objects, and an empty cursor gives an empty
     * list. The cursor is neither reset nor closed, so it ends on its last row and stays with the
     * caller.
     */
    public static ArrayList<PurchaseRequestDetailses> getSoPendingForApprovalDetail(Cursor cursor) {
        ArrayList<PurchaseRequestDetailses> pendingArrayList = new ArrayList<>();
        int row_index = 0;
        // getCount is read on each pass, and the loop ends once row_index reaches it.
        while (row_index < cursor.getCount()) {
            // Each row produces a fresh object, so the list entries never share state.
            PurchaseRequestDetailses prPendingApproval = getPendingForPurchaseRequestDetail(cursor, row_index);
            pendingArrayList.add(prPendingApproval);
            row_index = row_index + 1;
        }
        return pendingArrayList;
    }

}
