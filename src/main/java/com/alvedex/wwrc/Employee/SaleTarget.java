/*
 * Holds one row of sales targets for an employee: an id, subsidiary and type strings, a
 * year-to-date figure and one amount per month. Instances are built from rows read through
 * SalesTargetProvider.CONTENT_URI, either one cursor row at a time or as a list of every row the
 * query returns. They can also be passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.alvedex.wwrc.Employee;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SaleTarget implements Parcelable{

    /**
     * The id and every amount default to 0, so a target built with the empty constructor and never
     * filled reads as zero everywhere, while the two strings stay null.
     */
    private int EmployeeId=0;
    private String Subsidiary;
    private String Type;
    private double YTD=0;
    private double JAN=0;
    private double FEB=0;
    private double MAR=0;
    private double APR=0;
    private double MAY=0;
    private double JUN=0;
    private double JUL=0;
    private double AUG=0;
    private double SEP=0;
    private double OCT=0;
    private double NOV=0;
    private double DEC=0;

    public SaleTarget(){

    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value, for example putting the January amount
     * into YTD.
     */
    protected SaleTarget(Parcel in) {
        EmployeeId = in.readInt();
        Subsidiary = in.readString();
        Type = in.readString();
        YTD = in.readDouble();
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
     * Required by Parcelable so Android can rebuild SaleTarget objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<SaleTarget> CREATOR = new Creator<SaleTarget>() {
        @Override
        public SaleTarget createFromParcel(Parcel in) {
            return new SaleTarget(in);
        }

        @Override
        public SaleTarget[] newArray(int size) {
            return new SaleTarget[size];
        }
    };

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

    public double getYTD() {
        return YTD;
    }

    public void setYTD(double YTD) {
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract the Parcel constructor depends on: the int id, the two
     * strings, then YTD and January through December.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(EmployeeId);
        dest.writeString(Subsidiary);
        dest.writeString(Type);
        dest.writeDouble(YTD);
        dest.writeDouble(JAN);
        dest.writeDouble(FEB);
        dest.writeDouble(MAR);
        dest.writeDouble(APR);
        dest.writeDouble(MAY);
        dest.writeDouble(JUN);
        dest.writeDouble(JUL);
        dest.writeDouble(AUG);
        dest.writeDouble(SEP);
        dest.writeDouble(OCT);
        dest.writeDouble(NOV);
        dest.writeDouble(DEC);
    }

    /**
     * Moves the cursor to index and copies each named column into a new SaleTarget. The column
     * names, including "febuary" and "sep", must match the table's columns exactly. moveToPosition
     * only returns false for a bad index, so the CursorIndexOutOfBoundsException comes from the
     * first get call after it. On that exception or a NullPointerException the method returns null
     * rather than a partly filled object, so callers must handle a null result.
     */
    public static SaleTarget getSaleTarget(Cursor cursor, int index){
        SaleTarget saleTarget=new SaleTarget();
        try {
            cursor.moveToPosition(index);
            saleTarget.setEmployeeId(cursor.getInt(cursor.getColumnIndex("employee_id")));
            saleTarget.setSubsidiary(cursor.getString(cursor.getColumnIndex("subsidiary")));
            saleTarget.setType(cursor.getString(cursor.getColumnIndex("type")));
            saleTarget.setYTD(cursor.getDouble(cursor.getColumnIndex("ytd")));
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
        }catch (CursorIndexOutOfBoundsException | NullPointerException e){
            e.fillInStackTrace();
            saleTarget=null;
        }
        return saleTarget;
    }

    /**
     * Queries CONTENT_URI with no projection, selection or sort order and converts the rows in
     * cursor order. Each row goes through the single-row method, so a row that fails to read is
     * added as null rather than skipped. On any exception the list built so far is returned,
     * possibly empty, and a cursor that was obtained is closed in finally.
     */
    public static ArrayList<SaleTarget> getSaleTarget(Context context){
        Cursor cursor =null;
        ArrayList<SaleTarget>saleTargets=new ArrayList<>();
        try{
            cursor = context.getContentResolver().query(SalesTargetProvider.CONTENT_URI, null, null, null, null);

            // ContentResolver.query may return null, in which case the list stays empty.
            if (cursor != null) {
                for (int index = 0; index < cursor.getCount(); index++) {
                    saleTargets.add(getSaleTarget(cursor,index));
                }
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return saleTargets;
    }
}
