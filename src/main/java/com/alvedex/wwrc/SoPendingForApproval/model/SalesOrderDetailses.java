/*
 * Holds one sales order detail row, kept entirely as text: customer and company, document dates
 * and times, credit figures, one item line with prices, stock quantities and margin, and three
 * overdue buckets. Rows are built from a database Cursor by getPendingForApprovalDetail, once per
 * row by getSalesOrderDetailses, and from JSON through Gson, where a few keys are renamed by
 * SerializedName. Instances travel between components as a Parcelable, and the Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. No value is parsed or checked
 * here, so numeric fields reach callers as raw strings or null.
 */
package com.alvedex.wwrc.SoPendingForApproval.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every field is a String, so a SQL NULL from the cursor or a missing JSON key stays null rather
 * than becoming zero.
 */
public class SalesOrderDetailses implements Parcelable{


    //country	company	card_code	card_name	so_no	posting_date	delivery_date	create_date	create_time	update_date	update_time	doc_total	credit_limit	utilized_credit	avail_credit	over_due_amt	item_code	dscription	uom_code	quantity	price	last_sales_price	last_purch_price	on_hand_qty	committed_qty	ordered_qty	min_stock_level	gross_profit_amt	gross_profit_perc	neg_margin

    private String Country;
    /**
     * Fields without annotations are matched by Gson under their own names, for example a JSON key
     * "Company"; if the Gson instance excludes fields without Expose, only the four annotated
     * fields are filled.
     */
    private String Company;
    private String CardCode;
    private String CardName;

    /**
     * The JSON key "S/O NO" contains a slash and a space and cannot be a Java field name, so
     * SerializedName maps it onto this field.
     */
    @Expose
    @SerializedName("S/O NO")
    private String SoNum;
    private String PostingDate;
    private String DeliveryDate;
    private String CreateDate;
    private String CreateTime;
    private String UpdateDate;
    private String UpdateTime;
    /**
     * Money and credit amounts stay as text; any sum or comparison must parse them first and
     * handle null or non-numeric values.
     */
    private String DocTotal;
    private String CreditLimit;
    private String UtilizedCredit;
    private String AvailCredit;
    private String OverDueAmt;

    /**
     * From here the fields describe a single item line of the order; the fields above describe the
     * order header and the customer's credit.
     */
    private String ItemCode;
    private String Dscription;
    private String UomCode;
    private String Quantity;
    private String Price;
    private String LastSalesPrice;
    private String LastPurchPrice;
    private String OnHandQty;
    private String CommittedQty;
    private String OrderedQty;
    private String MinStockLevel;
    private String GrossProfitAmt;
    private String GrossProfitPerc;
    private String NegMargin;

    /**
     * The keys "30Days", "60Days" and "Over60Days" begin with a digit or differ from the field
     * names, hence the explicit mapping on these three overdue buckets.
     */
    @Expose
    @SerializedName("30Days")
    private String OverDue30;

    @Expose
    @SerializedName("60Days")
    private String OverDue60;

    @Expose
    @SerializedName("Over60Days")
    private String OverDue60Above;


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

    public String getSoNum() {
        return SoNum;
    }

    public void setSoNum(String soNum) {
        SoNum = soNum;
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

    public String getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(String docTotal) {
        DocTotal = docTotal;
    }

    public String getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        CreditLimit = creditLimit;
    }

    public String getUtilizedCredit() {
        return UtilizedCredit;
    }

    public void setUtilizedCredit(String utilizedCredit) {
        UtilizedCredit = utilizedCredit;
    }

    public String getAvailCredit() {
        return AvailCredit;
    }

    public void setAvailCredit(String availCredit) {
        AvailCredit = availCredit;
    }

    public String getOverDueAmt() {
        return OverDueAmt;
    }

    public void setOverDueAmt(String overDueAmt) {
        OverDueAmt = overDueAmt;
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

    /**
     * The accessor pair is spelled UoM while the field and the cursor column use uom; the cursor
     * factory and any other caller must go through getUoMCode and setUoMCode.
     */
    public String getUoMCode() {
        return UomCode;
    }

    public void setUoMCode(String uoMCode) {
        UomCode = uoMCode;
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

    public String getGrossProfitAmt() {
        return GrossProfitAmt;
    }

    public void setGrossProfitAmt(String grossProfitAmt) {
        GrossProfitAmt = grossProfitAmt;
    }

    public String getGrossProfitPerc() {
        return GrossProfitPerc;
    }

    public void setGrossProfitPerc(String grossProfitPerc) {
        GrossProfitPerc = grossProfitPerc;
    }

    public String getNegMargin() {
        return NegMargin;
    }

    public void setNegMargin(String negMargin) {
        NegMargin = negMargin;
    }

    public String getOverDue30() {
        return OverDue30;
    }

    public void setOverDue30(String overDue30) {
        OverDue30 = overDue30;
    }

    public String getOverDue60() {
        return OverDue60;
    }

    public void setOverDue60(String overDue60) {
        OverDue60 = overDue60;
    }

    public String getOverDue60Above() {
        return OverDue60Above;
    }

    public void setOverDue60Above(String overDue60Above) {
        OverDue60Above = overDue60Above;
    }

    /**
     * Returns 0 because the Parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-argument constructor is what the cursor factory fills through setters, and Gson uses
     * it too instead of allocating without a constructor.
     */
    public SalesOrderDetailses(){}
    /**
     * Reads 33 strings in the same order writeToParcel writes them. A Parcel is a plain sequence
     * with no keys, so one field skipped or moved shifts every later value: for example, if
     * CreateTime were not written, its slot would receive UpdateDate, UpdateTime would receive
     * DocTotal, and so on to the end, with the last read running past the data.
     */
    public SalesOrderDetailses(Parcel in) {

        Country = in.readString();
        Company = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        SoNum = in.readString();
        PostingDate = in.readString();
        DeliveryDate = in.readString();
        CreateDate = in.readString();
        CreateTime = in.readString();
        UpdateDate = in.readString();
        UpdateTime = in.readString();
        DocTotal = in.readString();
        CreditLimit = in.readString();
        UtilizedCredit = in.readString();
        AvailCredit = in.readString();
        OverDueAmt = in.readString();
        // The item line fields follow the sixteen header and credit fields, matching the write
        // order.
        ItemCode = in.readString();
        Dscription = in.readString();
        UomCode = in.readString();
        Quantity = in.readString();
        Price = in.readString();
        LastSalesPrice = in.readString();
        LastPurchPrice = in.readString();
        OnHandQty = in.readString();
        CommittedQty = in.readString();
        OrderedQty = in.readString();
        MinStockLevel = in.readString();
        GrossProfitAmt = in.readString();
        GrossProfitPerc = in.readString();
        NegMargin = in.readString();
        // The three overdue buckets are read last, as they are written last.
        OverDue30 = in.readString();
        OverDue60 = in.readString();
        OverDue60Above = in.readString();

    }

    /**
     * The flag is not used; writeString accepts null, so null fields come back as null on the
     * reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(SoNum);
        dest.writeString(PostingDate);
        dest.writeString(DeliveryDate);
        dest.writeString(CreateDate);

        dest.writeString(CreateTime);
        dest.writeString(UpdateDate);
        dest.writeString(UpdateTime);
        dest.writeString(DocTotal);
        dest.writeString(CreditLimit);
        dest.writeString(UtilizedCredit);
        dest.writeString(AvailCredit);
        dest.writeString(OverDueAmt);
        dest.writeString(ItemCode);
        dest.writeString(Dscription);
        dest.writeString(UomCode);
        dest.writeString(Quantity);
        dest.writeString(Price);
        dest.writeString(LastSalesPrice);
        dest.writeString(LastPurchPrice);
        dest.writeString(OnHandQty);
        dest.writeString(CommittedQty);
        dest.writeString(OrderedQty);
        dest.writeString(MinStockLevel);
        dest.writeString(GrossProfitAmt);
        dest.writeString(GrossProfitPerc);
        dest.writeString(NegMargin);
        dest.writeString(OverDue30);
        dest.writeString(OverDue60);
        dest.writeString(OverDue60Above);


    }

    /**
     * Android finds this public static field by name when unparcelling, whether the object arrives
     * in an Intent extra, a Bundle or an array.
     */
    public static final Parcelable.Creator<SalesOrderDetailses> CREATOR
            = new Parcelable.Creator<SalesOrderDetailses>() {

        @Override
        public SalesOrderDetailses createFromParcel(Parcel source) {
            return new SalesOrderDetailses(source);
        }

        @Override
        public SalesOrderDetailses[] newArray(int size) {
            return new SalesOrderDetailses[size];
        }
    };

    /**
     * Builds one object from the row at index. With a null cursor it returns an object whose
     * fields are all null instead of failing. Otherwise the index must lie within 0 to getCount()
     * minus 1, and every column name below must be present in the query result, because
     * getColumnIndex returns -1 for an absent name.
     */
    public static SalesOrderDetailses getPendingForApprovalDetail(Cursor cursor,int index) {
        SalesOrderDetailses obj = new SalesOrderDetailses();
        if (cursor != null) {
            // Moving the cursor is a side effect: the caller's cursor is left on this row after
            // the method returns.
            cursor.moveToPosition(index);
            // Each column is looked up by name on every call, so the column order of the query
            // does not matter, only the names.
            obj.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            obj.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            obj.setCardCode(cursor.getString(cursor.getColumnIndex("card_code")));
            obj.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
            obj.setSoNum(cursor.getString(cursor.getColumnIndex("so_no")));
            obj.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
            obj.setDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
            obj.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
            obj.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            obj.setUpdateDate(cursor.getString(cursor.getColumnIndex("update_date")));
            obj.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
            obj.setDocTotal(cursor.getString(cursor.getColumnIndex("doc_total")));
            obj.setCreditLimit(cursor.getString(cursor.getColumnIndex("credit_limit")));
            obj.setUtilizedCredit(cursor.getString(cursor.getColumnIndex("utilized_credit")));
            obj.setAvailCredit(cursor.getString(cursor.getColumnIndex("avail_credit")));
            obj.setOverDueAmt(cursor.getString(cursor.getColumnIndex("over_due_amt")));
            obj.setItemCode(cursor.getString(cursor.getColumnIndex("item_code")));
            obj.setDscription(cursor.getString(cursor.getColumnIndex("dscription")));
            // The uom_code column feeds the UoM-spelled setter.
            obj.setUoMCode(cursor.getString(cursor.getColumnIndex("uom_code")));
            obj.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
            obj.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            obj.setLastSalesPrice(cursor.getString(cursor.getColumnIndex("last_sales_price")));
            obj.setLastPurchPrice(cursor.getString(cursor.getColumnIndex("last_purch_price")));
            obj.setOnHandQty(cursor.getString(cursor.getColumnIndex("on_hand_qty")));
            obj.setCommittedQty(cursor.getString(cursor.getColumnIndex("committed_qty")));
            obj.setOrderedQty(cursor.getString(cursor.getColumnIndex("ordered_qty")));
            obj.setMinStockLevel(cursor.getString(cursor.getColumnIndex("min_stock_level")));
            obj.setGrossProfitAmt(cursor.getString(cursor.getColumnIndex("gross_profit_amt")));
            obj.setGrossProfitPerc(cursor.getString(cursor.getColumnIndex("gross_profit_perc")));
            obj.setNegMargin(cursor.getString(cursor.getColumnIndex("neg_margin")));
            // The cursor columns for the overdue buckets are named overdue_30, overdue_60 and
            // overdue_60_above, not the JSON keys used by Gson.
            obj.setOverDue30(cursor.getString(cursor.getColumnIndex("overdue_30")));
            obj.setOverDue60(cursor.getString(cursor.getColumnIndex("overdue_60")));
            obj.setOverDue60Above(cursor.getString(cursor.getColumnIndex("overdue_60_above")));
        }
        return obj;
    }



    /**
     * Returns one object per cursor row, in cursor order. The cursor must not be null here, since
     * getCount is called on it directly; an empty cursor gives an empty list.
     */
    public static ArrayList<SalesOrderDetailses> getSalesOrderDetailses(Cursor cursor) {
        ArrayList<SalesOrderDetailses> list = new ArrayList<SalesOrderDetailses>();
        // For a cursor of 3 rows this calls the row factory with indexes 0, 1 and 2 and leaves the
        // cursor positioned on row 2.
        for (int i = 0; i < cursor.getCount(); ++i) {
            list.add(getPendingForApprovalDetail(cursor,i));
        }
        return list;
    }

}
