/*
 * Passes through a Parcel without data: writeToParcel writes nothing and the Parcel constructor
 * reads nothing. An instance sent between screens therefore comes back as an empty object. Any
 * field added later must be written and read in the same order.
 */
package com.alvedex.wwrc.Sales.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row of the Dashboard_SalesByCustomer and Dashboard_SalesBySalesPerson answers. Nothing
 * reads its fields, so it carries none.
 */
public class CustomerDetail implements Parcelable {

    public CustomerDetail() {
    }

    protected CustomerDetail(Parcel in) {
    }

    /**
     * Android finds this by its name, CREATOR, when it rebuilds the object from a Parcel.
     */
    public static final Creator<CustomerDetail> CREATOR = new Creator<CustomerDetail>() {
        @Override
        public CustomerDetail createFromParcel(Parcel in) {
            return new CustomerDetail(in);
        }

        @Override
        public CustomerDetail[] newArray(int size) {
            return new CustomerDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
