/*
 * Holds two double totals, mtdTotal and saleTargetTotal, and two integers, max and init. All four
 * start at 0, and the object can be passed between components as a Parcelable.
 */
package com.alvedex.wwrc.Dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleTargetDetails implements Parcelable {
    private double mtdTotal = 0;
    private double saleTargetTotal = 0;
    private int max = 0;
    private int init = 0 ;


    /**
     * A new instance reads as all zeros until the setters run.
     */
    public SaleTargetDetails() {
    }

    /**
     * Reads the two doubles and then the two ints in the same order writeToParcel writes them;
     * both must change together, or values land in the wrong fields.
     */
    protected SaleTargetDetails(Parcel in) {
        mtdTotal = in.readDouble();
        saleTargetTotal = in.readDouble();
        max = in.readInt();
        init = in.readInt();
    }

    public double getMtdTotal() {
        return mtdTotal;
    }

    public void setMtdTotal(double mtdTotal) {
        this.mtdTotal = mtdTotal;
    }

    public double getSaleTargetTotal() {
        return saleTargetTotal;
    }

    public void setSaleTargetTotal(double saleTargetTotal) {
        this.saleTargetTotal = saleTargetTotal;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mtdTotal);
        dest.writeDouble(saleTargetTotal);
        dest.writeInt(max);
        dest.writeInt(init);
    }

    /**
     * Android finds this field by name when unpacking the Parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<SaleTargetDetails> CREATOR = new Creator<SaleTargetDetails>() {
        @Override
        public SaleTargetDetails createFromParcel(Parcel in) {
            return new SaleTargetDetails(in);
        }

        @Override
        public SaleTargetDetails[] newArray(int size) {
            return new SaleTargetDetails[size];
        }
    };
}
