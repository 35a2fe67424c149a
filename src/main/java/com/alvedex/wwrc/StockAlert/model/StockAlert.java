/*
 * Holds one stock alert row as plain fields with getters and setters. The static getStockAlert
 * overloads read a Cursor by column name, either at one position or across every row, and fill a
 * new instance through the setters. writeToParcel and the Parcel constructor flatten and rebuild
 * the object, and CREATOR lets Android call that constructor when unparceling. Those two methods
 * must therefore write and read the fields in exactly the same order, or every later value is
 * shifted.
 */
package com.alvedex.wwrc.StockAlert.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable row of the alvedex_stock_alert table. getStockAlert builds it from a Cursor, and it
 * travels between components in a Parcel.
 */
public class StockAlert implements Parcelable {


    /**
     * Android finds this static field by name when rebuilding a StockAlert from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<StockAlert> CREATOR = new Parcelable.Creator<StockAlert>() {
        @Override
        public StockAlert createFromParcel(Parcel source) {
            return new StockAlert(source);
        }

        @Override
        public StockAlert[] newArray(int size) {
            return new StockAlert[size];
        }

    };
    private String Country;


    private String Company;


    private String Buyer;


    private String ItemCode;


    private String ItemName;


    private String ItmsGrpNam;


    /**
     * Numeric fields start at 0.0, so an instance made with the no-arg constructor and never
     * filled reports zero quantities and prices, while its String fields stay null.
     */
    private double OnHand = 0.0;


    private double MinLevel = 0.0;


    private double IsCommited = 0.0;


    private double OnOrder = 0.0;


    private double Available = 0.0;


    private double ItemCost = 0.0;


    private String LastPurchDate;


    private double LastPurchPrice = 0.0;


    private String LastPurchCurr;


    private double OnHandPW = 0.0;


    private double IsCommitedPW = 0.0;


    private double OnOrderPW = 0.0;


    private double AvailablePW = 0.0;


    private double ItemCostPW = 0.0;


    private String Warehouse;


    private double LastSalesPrice = 0.0;


    private String LastSalesCur;


    private String LastSalesDate;


    private String Manufacturer;


    private String ALERT;


    /**
     * Used by getStockAlert, which then fills every field through the setters.
     */
    public StockAlert() {
    }


    /**
     * Reads values in the fixed order that writeToParcel writes them: twelve strings, then
     * thirteen doubles, then ALERT last. Adding a field means inserting a read here and a write
     * there at the same position. A mismatch shifts every later value and makes strings and
     * doubles read each other's bytes.
     */
    protected StockAlert(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        Buyer = in.readString();
        ItemCode = in.readString();
        ItemName = in.readString();
        ItmsGrpNam = in.readString();
        Warehouse = in.readString();
        LastPurchDate = in.readString();
        LastPurchCurr = in.readString();
        LastSalesCur = in.readString();
        LastSalesDate = in.readString();
        Manufacturer = in.readString();
        OnHand = in.readDouble();
        MinLevel = in.readDouble();
        IsCommited = in.readDouble();
        OnOrder = in.readDouble();
        Available = in.readDouble();
        ItemCost = in.readDouble();
        LastPurchPrice = in.readDouble();
        OnHandPW = in.readDouble();
        IsCommitedPW = in.readDouble();
        OnOrderPW = in.readDouble();
        AvailablePW = in.readDouble();
        ItemCostPW = in.readDouble();
        LastSalesPrice = in.readDouble();
        ALERT = in.readString();
    }


    public String getCountry() {
        return Country;
    }


    public void setCountry(String Country) {
        this.Country = Country;
    }


    public String getCompany() {
        return Company;
    }


    public void setCompany(String Company) {
        this.Company = Company;
    }


    public String getBuyer() {
        return Buyer;
    }


    public void setBuyer(String Buyer) {
        this.Buyer = Buyer;
    }


    public String getItemCode() {
        return ItemCode;
    }


    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }


    public String getItemName() {
        return ItemName;
    }


    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }


    public String getItmsGrpNam() {
        return ItmsGrpNam;
    }


    /**
     * The parameter name differs from the field only by case, so the plain assignment still
     * targets the field.
     */
    public void setItmsGrpNam(String itmsGrpNam) {
        ItmsGrpNam = itmsGrpNam;
    }


    public String getWarehouse() {
        return Warehouse;
    }


    public void setWarehouse(String Warehouse) {
        this.Warehouse = Warehouse;
    }


    public String getLastPurchDate() {
        return LastPurchDate;
    }


    public void setLastPurchDate(String LastPurchDate) {
        this.LastPurchDate = LastPurchDate;
    }


    public String getLastPurchCurr() {
        return LastPurchCurr;
    }


    public void setLastPurchCurr(String LastPurchCurr) {
        this.LastPurchCurr = LastPurchCurr;
    }


    public String getLastSalesCur() {
        return LastSalesCur;
    }


    public void setLastSalesCur(String LastSalesCur) {
        this.LastSalesCur = LastSalesCur;
    }


    public String getLastSalesDate() {
        return LastSalesDate;
    }


    public void setLastSalesDate(String LastSalesDate) {
        this.LastSalesDate = LastSalesDate;
    }


    /**
     * Returns 0 because no field holds a file descriptor, which is the only case this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public double getOnHand() {
        return OnHand;
    }


    public void setOnHand(double OnHand) {
        this.OnHand = OnHand;
    }


    public double getMinLevel() {
        return MinLevel;
    }


    public void setMinLevel(double MinLevel) {
        this.MinLevel = MinLevel;
    }


    public double getIsCommited() {
        return IsCommited;
    }


    public void setIsCommited(double IsCommited) {
        this.IsCommited = IsCommited;
    }


    public double getOnOrder() {
        return OnOrder;
    }


    public void setOnOrder(double OnOrder) {
        this.OnOrder = OnOrder;
    }


    public double getAvailable() {
        return Available;
    }


    public void setAvailable(double Available) {
        this.Available = Available;
    }


    public double getItemCost() {
        return ItemCost;
    }


    public void setItemCost(double ItemCost) {
        this.ItemCost = ItemCost;
    }


    public double getLastPurchPrice() {
        return LastPurchPrice;
    }


    public void setLastPurchPrice(double LastPurchPrice) {
        this.LastPurchPrice = LastPurchPrice;
    }


    public double getOnHandPW() {
        return OnHandPW;
    }


    public void setOnHandPW(double OnHandPW) {
        this.OnHandPW = OnHandPW;
    }


    public double getIsCommitedPW() {
        return IsCommitedPW;
    }


    public void setIsCommitedPW(double IsCommitedPW) {
        this.IsCommitedPW = IsCommitedPW;
    }


    public double getOnOrderPW() {
        return OnOrderPW;
    }


    public void setOnOrderPW(double OnOrderPW) {
        this.OnOrderPW = OnOrderPW;
    }


    public double getAvailablePW() {
        return AvailablePW;
    }


    public void setAvailablePW(double AvailablePW) {
        this.AvailablePW = AvailablePW;
    }


    public double getItemCostPW() {
        return ItemCostPW;
    }


    public void setItemCostPW(double ItemCostPW) {
        this.ItemCostPW = ItemCostPW;
    }


    public double getLastSalesPrice() {
        return LastSalesPrice;
    }


    public void setLastSalesPrice(double LastSalesPrice) {
        this.LastSalesPrice = LastSalesPrice;
    }


    public String getManufacturer() {
        return Manufacturer;
    }


    public void setManufacturer(String Manufacturer) {
        this.Manufacturer = Manufacturer;
    }


    /**
     * The getter and setter are named Alert while the field is ALERT; getStockAlert fills it from
     * the column alert.
     */
    public String getAlert() {
        return ALERT;
    }


    public void setAlert(String ALERT) {
        this.ALERT = ALERT;
    }


    /**
     * writeString also carries null, so a null String field comes back null after unparceling.
     * Keep this order identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Company);
        dest.writeString(this.Buyer);
        dest.writeString(this.ItemCode);
        dest.writeString(this.ItemName);
        dest.writeString(this.ItmsGrpNam);
        dest.writeString(this.Warehouse);
        dest.writeString(this.LastPurchDate);
        dest.writeString(this.LastPurchCurr);
        dest.writeString(this.LastSalesCur);
        dest.writeString(this.LastSalesDate);
        dest.writeString(this.Manufacturer);
        dest.writeDouble(this.OnHand);
        dest.writeDouble(this.MinLevel);
        dest.writeDouble(this.IsCommited);
        dest.writeDouble(this.OnOrder);
        dest.writeDouble(this.Available);
        dest.writeDouble(this.ItemCost);
        dest.writeDouble(this.LastPurchPrice);
        dest.writeDouble(this.OnHandPW);
        dest.writeDouble(this.IsCommitedPW);
        dest.writeDouble(this.OnOrderPW);
        dest.writeDouble(this.AvailablePW);
        dest.writeDouble(this.ItemCostPW);
        dest.writeDouble(this.LastSalesPrice);
        dest.writeString(this.ALERT);
    }


    /**
     * Moves the cursor to the given row, then reads each column by name via getColumnIndex. Column
     * order in the query therefore does not matter, but names must match exactly: for example,
     * AvailablePW comes from on_available_pw, not available_pw. The result of moveToPosition is
     * not checked, so the caller must pass a position from 0 to getCount() - 1. The cursor is left
     * on that row and stays open; closing it is up to the caller.
     */
    public static StockAlert getStockAlert(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        StockAlert stockAlert = new StockAlert();
        stockAlert.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        stockAlert.setCompany(cursor.getString(cursor.getColumnIndex("company")));
        stockAlert.setBuyer(cursor.getString(cursor.getColumnIndex("buyer")));
        stockAlert.setItemCode(cursor.getString(cursor.getColumnIndex("item_code")));
        stockAlert.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
        stockAlert.setItmsGrpNam(cursor.getString(cursor.getColumnIndex("item_group")));
        stockAlert.setOnHand(cursor.getDouble(cursor.getColumnIndex("on_hand")));
        stockAlert.setMinLevel(cursor.getDouble(cursor.getColumnIndex("min_level")));
        stockAlert.setOnOrder(cursor.getDouble(cursor.getColumnIndex("on_order")));
        stockAlert.setAvailable(cursor.getDouble(cursor.getColumnIndex("available")));
        stockAlert.setItemCost(cursor.getDouble(cursor.getColumnIndex("item_cost")));
        stockAlert.setIsCommited(cursor.getDouble(cursor.getColumnIndex("is_commited")));
        stockAlert.setLastPurchDate(cursor.getString(cursor.getColumnIndex("last_purch_date")));
        stockAlert.setLastPurchPrice(cursor.getDouble(cursor.getColumnIndex("last_purch_price")));
        stockAlert.setLastPurchCurr(cursor.getString(cursor.getColumnIndex("last_purch_curr")));
        stockAlert.setOnHandPW(cursor.getDouble(cursor.getColumnIndex("on_hand_pw")));
        stockAlert.setIsCommitedPW(cursor.getDouble(cursor.getColumnIndex("is_commited_pw")));
        stockAlert.setOnOrderPW(cursor.getDouble(cursor.getColumnIndex("on_order_pw")));
        stockAlert.setAvailablePW(cursor.getDouble(cursor.getColumnIndex("on_available_pw")));
        stockAlert.setItemCostPW(cursor.getDouble(cursor.getColumnIndex("item_cost_pw")));
        stockAlert.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
        stockAlert.setLastSalesPrice(cursor.getDouble(cursor.getColumnIndex("last_sales_price")));
        stockAlert.setLastSalesCur(cursor.getString(cursor.getColumnIndex("last_sales_cur")));
        stockAlert.setLastSalesDate(cursor.getString(cursor.getColumnIndex("last_sales_date")));
        stockAlert.setManufacturer(cursor.getString(cursor.getColumnIndex("manufacturer")));
        stockAlert.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
        return stockAlert;
    }

    /**
     * Builds one StockAlert per row by calling the single-row overload for positions 0 through
     * getCount() - 1. An empty cursor gives an empty list. A three-row cursor yields three objects
     * and leaves the cursor on position 2.
     */
    public static ArrayList<StockAlert> getStockAlert(Cursor cursor) {
        ArrayList<StockAlert> stockAlerts = new ArrayList<StockAlert>();
        for (int i = 0; i < cursor.getCount(); i++) {
            stockAlerts.add(getStockAlert(cursor, i));
        }
        return stockAlerts;
    }
}
