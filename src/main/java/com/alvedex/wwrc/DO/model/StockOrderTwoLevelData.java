/*
 * Groups SalesOrder records under a group name and carries an expand flag, which suits a two-level
 * list where each group row can open to show its orders. The object is parcelled so a group and
 * its orders can be passed between Android components together.
 */
package com.alvedex.wwrc.DO.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StockOrderTwoLevelData implements Parcelable {
    private String itemsGroupName;
    /**
     * Starts as an empty list, so the getter returns no orders rather than null until a list is
     * set.
     */
    private List<SalesOrder> stockLevelListings = new ArrayList<>();
    private boolean expand = false;

    public StockOrderTwoLevelData() {
    }

    protected StockOrderTwoLevelData(Parcel in) {
        itemsGroupName = in.readString();
        // Rebuilds the orders with SalesOrder.CREATOR, matching writeTypedList below.
        stockLevelListings = in.createTypedArrayList(SalesOrder.CREATOR);
        // Parcel has no boolean write here, so the flag travels as one byte: 1 means expanded, 0
        // means collapsed.
        expand = in.readByte() != 0;
    }

    public String getItemsGroupName() {
        return itemsGroupName;
    }

    public void setItemsGroupName(String itemsGroupName) {
        this.itemsGroupName = itemsGroupName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this group.
     */
    public List<SalesOrder> getStockLevelListings() {
        return stockLevelListings;
    }

    public void setStockLevelListings(List<SalesOrder> stockLevelListings) {
        this.stockLevelListings = stockLevelListings;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public static final Creator<StockOrderTwoLevelData> CREATOR = new Creator<StockOrderTwoLevelData>() {
        @Override
        public StockOrderTwoLevelData createFromParcel(Parcel in) {
            return new StockOrderTwoLevelData(in);
        }

        @Override
        public StockOrderTwoLevelData[] newArray(int size) {
            return new StockOrderTwoLevelData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemsGroupName);
        // Each SalesOrder is written through its own writeToParcel, so this list stays readable
        // only while that class's write and read orders agree.
        dest.writeTypedList(stockLevelListings);
        dest.writeByte((byte) (expand ? 1 : 0));
    }
}
