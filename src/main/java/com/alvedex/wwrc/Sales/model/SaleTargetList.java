/*
 * Holds one row of monthly sales targets for an employee id, with a subsidiary, a type and a
 * year-to-date text, and lets it pass between Android components as a Parcelable. The two static
 * readers build instances from the SalesTargetListProvider content URI. The Context overload
 * queries every row and calls the Cursor overload once for each position, collecting the results
 * in cursor order. The Parcel constructor and writeToParcel must keep the same field order,
 * because Parcel values are read back by position, not by name.
 */
package com.alvedex.wwrc.Sales.model;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Sales.provider.SalesTargetListProvider;

import java.util.ArrayList;

public class SaleTargetList implements Parcelable {
    private int EmployeeId = 0;
    private String Subsidiary;
    private String Type;
    private String YTD;
    /**
     * Month targets are boxed Double but start at 0.0. The setters and the Parcel constructor only
     * ever assign primitive doubles to them, so the unboxing in the getters and in writeToParcel
     * always has a value in this class.
     */
    private Double JAN = 0.0;
    private Double FEB = 0.0;
    private Double MAR = 0.0;
    private Double APR = 0.0;
    private Double MAY = 0.0;
    private Double JUN = 0.0;
    private Double JUL = 0.0;
    private Double AUG = 0.0;
    private Double SEP = 0.0;
    private Double OCT = 0.0;
    private Double NOV = 0.0;
    private Double DEC = 0.0;

    // constructor
    public SaleTargetList() {
    }

    //getters and setters
    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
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
     * The year-to-date value is kept as text rather than as a number and is not computed from the
     * month fields. It comes straight from the ytd column or from the parcel.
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

    protected SaleTargetList(Parcel in) {
            // Reads in exactly the order writeToParcel writes: one int, three strings, then the
            // twelve months from January to December. Adding a field means inserting it at the
            // same place in both methods, or every later value shifts into the wrong field.
            EmployeeId = in.readInt();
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
     * Android looks up this public static CREATOR by name to rebuild single instances and arrays
     * of this class from a Parcel.
     */
    public static final Creator<SaleTargetList> CREATOR = new Creator<SaleTargetList>() {
        @Override
        public SaleTargetList createFromParcel(Parcel in) {
            return new SaleTargetList(in);
        }

        @Override
        public SaleTargetList[] newArray(int size) {
            return new SaleTargetList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            // The flags argument is ignored and every field is written unconditionally; null
            // strings are accepted by Parcel.writeString and come back as null.
            parcel.writeInt(EmployeeId);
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
    public static SaleTargetList getSaleTarget(Cursor cursor, int position)
    {
        SaleTargetList saleTarget = new SaleTargetList();
        try
        {
            // The boolean returned by moveToPosition is not checked. A position outside the rows
            // leaves the cursor invalid, and the first getter then throws
            // CursorIndexOutOfBoundsException, which the catch turns into a null result.
            cursor.moveToPosition(position);
            // Columns are found by the exact strings written here, including the spellings febuary
            // and sep, so the provider's column names must match them character for character.
            saleTarget.setEmployeeId(cursor.getInt(cursor.getColumnIndex("employee_id")));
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
            // The exception is neither logged nor rethrown, so callers see only null. For example,
            // a null cursor throws NullPointerException at moveToPosition and yields null instead
            // of a partly filled object.
            e.fillInStackTrace();
            saleTarget = null;
        }
        return saleTarget;
    }

    /**
     * Queries the provider with no projection, selection, arguments or sort order, so every column
     * of every row is returned in the provider's default order.
     */
    public static ArrayList<SaleTargetList> getSaleTarget(Context context)
    {
        ArrayList<SaleTargetList> saleTargets = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            cursor = context.getContentResolver().query(SalesTargetListProvider.CONTENT_URI, null, null, null,null);
            if (cursor != null) {
                // One element is added per row, so a row whose read fails adds a null entry
                // instead of being skipped. With three rows where the second fails, the list is
                // [t0, null, t2].
                for (int i = 0; i < cursor.getCount(); i++)  saleTargets.add(getSaleTarget(cursor, i));
            }

        }
        catch (Exception e)
        {
            // Any other failure is swallowed and the rows read so far are returned. An empty list
            // can therefore mean either that there were no rows or that the query failed.
            e.fillInStackTrace();
        }
        finally
            {
            if (cursor != null)
            {
                // This close runs on success and on failure alike. The returned objects hold
                // copied values and no reference to the cursor, so closing it here does not affect
                // them.
                cursor.close();
            }
        }
        return saleTargets;
    }

}
