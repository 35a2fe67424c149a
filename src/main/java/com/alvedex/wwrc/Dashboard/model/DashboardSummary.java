/*
 * Holds the dashboard counters for one country and company: SO awaiting approval, approved open
 * SO, delivery, items below stock level and PR awaiting approval. An instance is filled in one of
 * three ways: by Gson from JSON whose keys contain spaces, from one row of the cursor that
 * DashboardSummaryProvider returns, or from a Parcel. The Context overload queries the provider,
 * passes its first row to the Cursor overload and closes the cursor itself. Callers therefore get
 * a detached object, or null.
 */
package com.alvedex.wwrc.Dashboard.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alvedex.wwrc.Dashboard.provider.DashboardSummaryProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardSummary implements Parcelable{
    /**
     * Country and Company carry no annotations, and the cursor reader never sets them, so a
     * summary built from the provider leaves both null.
     */
    private String Country, Company;
    /**
     * The JSON key contains spaces, so the field name alone could not match it; the same holds for
     * the other annotated counters.
     */
    @SerializedName("Pending SO For Approval")
    @Expose
    private int Pending_So_For_Approval;
    @SerializedName("Approved Open SO")
    @Expose
    private int Approved_Open_SO;
    private int Delivery;
    @SerializedName("Items Below Stock Level")
    @Expose
    private int Items_Below_Stock_Level;
    @SerializedName("PR for Approval")
    @Expose
    private int PR_For_Approval;


    public static final Creator<DashboardSummary> CREATOR = new Creator<DashboardSummary>() {
        @Override
        public DashboardSummary createFromParcel(Parcel in) {
            return new DashboardSummary(in);
        }

        @Override
        public DashboardSummary[] newArray(int size) {
            return new DashboardSummary[size];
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

    public int getPending_So_For_Approval() {
        return Pending_So_For_Approval;
    }

    public void setPending_So_For_Approval(int pending_So_For_Approval) {
        Pending_So_For_Approval = pending_So_For_Approval;
    }

    public int getApproved_Open_SO() {
        return Approved_Open_SO;
    }

    public void setApproved_Open_SO(int approved_Open_SO) {
        Approved_Open_SO = approved_Open_SO;
    }

    public int getDelivery() {
        return Delivery;
    }

    public void setDelivery(int delivery) {
        Delivery = delivery;
    }

    public int getItems_Below_Stock_Level() {
        return Items_Below_Stock_Level;
    }

    public void setItems_Below_Stock_Level(int items_Below_Stock_Level) {
        Items_Below_Stock_Level = items_Below_Stock_Level;
    }

    public int getPR_For_Approval() {
        return PR_For_Approval;
    }

    public void setPR_For_Approval(int PR_For_Approval) {
        this.PR_For_Approval = PR_For_Approval;
    }

    public DashboardSummary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings and then the five counters. The Parcel constructor reads them back in
     * exactly this order, so a field added to one must be added at the same place in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Company);
        dest.writeInt(this.Pending_So_For_Approval);
        dest.writeInt(this.Approved_Open_SO);
        dest.writeInt(this.Delivery);
        dest.writeInt(this.Items_Below_Stock_Level);
        dest.writeInt(this.PR_For_Approval);
    }

    protected DashboardSummary(Parcel in) {

        this.Country = in.readString();
        this.Company = in.readString();
        this.Pending_So_For_Approval = in.readInt();
        this.Approved_Open_SO        = in.readInt();
        this.Delivery                = in.readInt();
        this.Items_Below_Stock_Level = in.readInt();
        this.PR_For_Approval         = in.readInt();

    }

    /**
     * Copies the counters from the row at inPosition into a new summary, looking each column up by
     * a lowercase name that differs from the JSON keys above.
     */
    public static DashboardSummary getDashboardSummary(Cursor cursor, int inPosition) {
        DashboardSummary dashboardSummary = new DashboardSummary();
        // The return value is ignored, so the caller must pass a position that exists; the Context
        // overload passes 0 only after moveToFirst has succeeded.
        cursor.moveToPosition(inPosition);

        dashboardSummary.setApproved_Open_SO(cursor.getInt(cursor.getColumnIndex("approved_open_so")));
        dashboardSummary.setDelivery(cursor.getInt(cursor.getColumnIndex("delivery")));
        dashboardSummary.setItems_Below_Stock_Level(cursor.getInt(cursor.getColumnIndex("items_below_stock_level")));
        dashboardSummary.setPending_So_For_Approval(cursor.getInt(cursor.getColumnIndex("pending_so_for_approval")));
        dashboardSummary.setPR_For_Approval(cursor.getInt(cursor.getColumnIndex("pr_for_approval")));
        return dashboardSummary;
    }
    public static DashboardSummary getDashboardSummary(Context context){
        DashboardSummary result = null;
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        try {
            // A null projection and a null selection ask the provider for all columns of all rows,
            // but only the first row is used.
            cursor = context.getContentResolver().query(DashboardSummaryProvider.CONTENT_URI, null, selection, selectionArgs, null);
            // An empty or null result leaves result null rather than throwing.
            if (cursor != null && cursor.moveToFirst()) {
                result = DashboardSummary.getDashboardSummary(cursor, 0);
            }
        } catch (Exception e) {
            // Any failure in the query or in reading the row is logged and swallowed, so the
            // method returns null just as it does for an empty provider.
            Log.e("DashboardSummary", "Failed to read dashboard summary from provider", e);
        } finally {
            // Closing in finally releases the cursor on the success, empty and failure paths
            // alike; the returned summary holds only int values copied out of the row.
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }
}
