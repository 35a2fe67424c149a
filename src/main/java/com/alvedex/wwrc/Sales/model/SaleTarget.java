/*
 * Holds one employee's list of SaleTargetList entries and sends it through a Parcel as one typed
 * list. writeToParcel and the Parcel constructor must stay a matching pair that uses
 * SaleTargetList.CREATOR.
 */
package com.alvedex.wwrc.Sales.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sale targets of one employee, as api/Employee/EmployeeId?email= answers them.
 */
public class SaleTarget implements Parcelable {
    private List<SaleTargetList> SaleTargetList;

    public SaleTarget() {
    }

    public List<SaleTargetList> getSaleTargetList() {
        return SaleTargetList;
    }

    protected SaleTarget(Parcel in) {
        // The full class name is needed because the field named SaleTargetList hides the type of
        // the same name here.
        SaleTargetList = in.createTypedArrayList(com.alvedex.wwrc.Sales.model.SaleTargetList.CREATOR);
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null list is written as a null marker, and createTypedArrayList reads that back as
        // null, not as an empty list.
        parcel.writeTypedList(SaleTargetList);
    }
}
