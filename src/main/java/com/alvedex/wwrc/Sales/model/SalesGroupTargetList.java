/*
 * Holds one row of monthly targets identified by a group id, with a subsidiary, a type and a
 * year-to-date text, and lets it pass between Android components as a Parcelable. The static
 * readers query the same SalesTargetListProvider URI as SaleTargetList and map each cursor row
 * onto an instance. The Context overload walks every position and calls the Cursor overload for
 * each one. The Parcel constructor and writeToParcel share one fixed field order.
 */
package com.alvedex.wwrc.Sales.model;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Sales.provider.SalesTargetListProvider;

import java.util.ArrayList;

public class SalesGroupTargetList implements Parcelable {
    private int GroupId = 0;
    private String Subsidiary;
    private String Type;
    private String YTD;
    /**
     * The months are primitive doubles starting at 0.0, so they cannot be null and need no
     * unboxing when they are parcelled.
     */
    private double JAN = 0.0;
    private double FEB = 0.0;
    private double MAR = 0.0;
    private double APR = 0.0;
    private double MAY = 0.0;
    private double JUN = 0.0;
    private double JUL = 0.0;
    private double AUG = 0.0;
    private double SEP = 0.0;
    private double OCT = 0.0;
    private double NOV = 0.0;
    private double DEC = 0.0;

    // constructor
    public SalesGroupTargetList() {

    }

    //getters and setters
    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }


    public String getSubsidiary() {
        return Subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        Subsidiary = subsidiary;
    }


    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


    /**
     * The year-to-date value is stored as text read from the ytd column, not derived from the
     * twelve month values.
     */
    public String getYTD() {
        return YTD;
    }

    public void setYTD(String YTD) {
        this.YTD = YTD;
    }


    public double getJAN() {
        return JAN;
    }

    public void setJAN(double JAN) {
        this.JAN = JAN;
    }


    public double getFEB() {
        return FEB;
    }

    public void setFEB(double FEB) {
        this.FEB = FEB;
    }


    public double getMAR() {
        return MAR;
    }

    public void setMAR(double MAR) {
        this.MAR = MAR;
    }


    public double getAPR() {
        return APR;
    }

    public void setAPR(double APR) {
        this.APR = APR;
    }


    public double getMAY() {
        return MAY;
    }

    public void setMAY(double MAY) {
        this.MAY = MAY;
    }


    public double getJUN() {
        return JUN;
    }

    public void setJUN(double JUN) {
        this.JUN = JUN;
    }


    public double getJUL() {
        return JUL;
    }

    public void setJUL(double JUL) {
        this.JUL = JUL;
    }


    public double getAUG() {
        return AUG;
    }

    public void setAUG(double AUG) {
        this.AUG = AUG;
    }


    public double getSEP() {
        return SEP;
    }

    public void setSEP(double SEP) {
        this.SEP = SEP;
    }


    public double getOCT() {
        return OCT;
    }

    public void setOCT(double OCT) {
        this.OCT = OCT;
    }


    public double getNOV() {
        return NOV;
    }

    public void setNOV(double NOV) {
        this.NOV = NOV;
    }


    public double getDEC() {
        return DEC;
    }

    public void setDEC(double DEC) {
        this.DEC = DEC;
    }


    // Parcelling starts here

    protected SalesGroupTargetList(Parcel in) {
        // Reads one int, three strings and then twelve doubles from January to December, in the
        // same order writeToParcel writes them. Any field added to one method must be added at the
        // same position in the other.
        GroupId = in.readInt();
        Subsidiary = in.readString();
        Type = in.readString();
        YTD = in.readString();
        JAN = in.readDouble();
        FEB = in.readDouble();
        MAR = in.readDouble();
        APR = in.readDouble();
        MAY = in.readDouble();
        JUN = in.readDouble();
        JUL = in.readDouble();
        AUG = in.readDouble();
        SEP = in.readDouble();
        OCT = in.readDouble();
        NOV = in.readDouble();
        DEC = in.readDouble();
    }

    /**
     * Android locates this public static CREATOR by name when it rebuilds instances or arrays from
     * a Parcel.
     */
    public static final Creator<SalesGroupTargetList> CREATOR = new Creator<SalesGroupTargetList>() {
        @Override
        public SalesGroupTargetList createFromParcel(Parcel in) {
            return new SalesGroupTargetList(in);
        }

        @Override
        public SalesGroupTargetList[] newArray(int size) {
            return new SalesGroupTargetList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(GroupId);
        parcel.writeString(Subsidiary);
        parcel.writeString(Type);
        parcel.writeString(YTD);
        parcel.writeDouble(JAN);
        parcel.writeDouble(FEB);
        parcel.writeDouble(MAR);
        parcel.writeDouble(APR);
        parcel.writeDouble(MAY);
        parcel.writeDouble(JUN);
        parcel.writeDouble(JUL);
        parcel.writeDouble(AUG);
        parcel.writeDouble(SEP);
        parcel.writeDouble(OCT);
        parcel.writeDouble(NOV);
        parcel.writeDouble(DEC);
    }

    // this method will set the cursor value to class
    public static SalesGroupTargetList getSaleTarget(Cursor cursor, int position)
    {
        SalesGroupTargetList saleTarget = new SalesGroupTargetList();
        try
        {
            // The result of moveToPosition is ignored. An out-of-range position makes the first
            // getter throw CursorIndexOutOfBoundsException, and the catch then returns null for
            // that row.
            cursor.moveToPosition(position);
            // GroupId is filled from the employee_id column. The remaining columns are looked up
            // by the exact strings shown, including febuary and sep, so the provider's column
            // names must match them.
            saleTarget.setGroupId(cursor.getInt(cursor.getColumnIndex("employee_id")));
            saleTarget.setSubsidiary(cursor.getString(cursor.getColumnIndex("subsidiary")));
            saleTarget.setType(cursor.getString(cursor.getColumnIndex("type")));
            saleTarget.setYTD(cursor.getString(cursor.getColumnIndex("ytd")));
            saleTarget.setJAN(cursor.getDouble(cursor.getColumnIndex("january")));
            saleTarget.setFEB(cursor.getDouble(cursor.getColumnIndex("febuary")));
            saleTarget.setMAR(cursor.getDouble(cursor.getColumnIndex("march")));
            saleTarget.setAPR(cursor.getDouble(cursor.getColumnIndex("april")));
            saleTarget.setMAY(cursor.getDouble(cursor.getColumnIndex("may")));
            saleTarget.setJUN(cursor.getDouble(cursor.getColumnIndex("june")));
            saleTarget.setJUL(cursor.getDouble(cursor.getColumnIndex("july")));
            saleTarget.setAUG(cursor.getDouble(cursor.getColumnIndex("august")));
            saleTarget.setSEP(cursor.getDouble(cursor.getColumnIndex("sep")));
            saleTarget.setOCT(cursor.getDouble(cursor.getColumnIndex("october")));
            saleTarget.setNOV(cursor.getDouble(cursor.getColumnIndex("november")));
            saleTarget.setDEC(cursor.getDouble(cursor.getColumnIndex("december")));

        }
        catch (CursorIndexOutOfBoundsException | NullPointerException e)
        {
            // Nothing is logged or rethrown; the only signal is the null return. For example, a
            // null cursor fails at moveToPosition with NullPointerException and returns null.
            e.fillInStackTrace();
            saleTarget = null;
        }
        return saleTarget;
    }

    /**
     * Queries the provider with no projection, selection or sort order, returning all columns of
     * all rows in the provider's default order.
     */
    public static ArrayList<SalesGroupTargetList> getSaleTarget(Context context)
    {
        ArrayList<SalesGroupTargetList> saleTargets = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            cursor = context.getContentResolver().query(SalesTargetListProvider.CONTENT_URI, null, null, null,null);
            if (cursor != null) {
                // Each position adds exactly one element, so a failed row appears as null. With
                // four rows where the last fails, the list holds three objects followed by null.
                for (int i = 0; i < cursor.getCount(); i++)  saleTargets.add(getSaleTarget(cursor, i));
            }

        }
        catch (Exception e)
        {
            // Any other failure is swallowed and whatever has been collected so far is returned.
            // An empty list may therefore mean no rows or a failed query.
            e.fillInStackTrace();
        }
        finally
            {
            if (cursor != null)
            {
                // This close runs whether or not reading succeeded. The built objects hold copied
                // values, so the cursor is not needed after this point.
                cursor.close();
            }
        }
        return saleTargets;
    }

}
