/*
 * Holds MTD and YTD amounts for one user id within a country and company. The object can be passed
 * between components as a Parcelable. The strings start null and the amounts start at 0.00.
 */
package com.alvedex.wwrc.Dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesBySalesPerson implements Parcelable {
    private String Country, Company,UserId;
    /**
     * The boxed Double lets setMTD and setYTD accept null, yet writeToParcel unboxes both, so they
     * must hold numbers before the object is parcelled.
     */
    private Double MTD = 0.00;
    private Double YTD = 0.00;

    public static final Creator<SalesBySalesPerson> CREATOR = new Creator<SalesBySalesPerson>() {
        @Override
        public SalesBySalesPerson createFromParcel(Parcel in) {
            return new SalesBySalesPerson(in);
        }

        @Override
        public SalesBySalesPerson[] newArray(int size) {
            return new SalesBySalesPerson[size];
        }
    };

    public Double getMTD() {
        return MTD;
    }

    public void setMTD(Double MTD) {
        this.MTD = MTD;
    }

    public Double getYTD() {
        return YTD;
    }

    public void setYTD(Double YTD) {
        this.YTD = YTD;
    }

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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings and then two doubles; the Parcel constructor below reads them in the
     * same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Company);
        dest.writeString(this.UserId);
        dest.writeDouble(this.MTD);
        dest.writeDouble(this.YTD);
    }

    protected SalesBySalesPerson(Parcel in) {


        this.Country    = in.readString();
        this.Company    = in.readString();
        this.UserId     = in.readString();
        this.MTD        = in.readDouble();
        this.YTD        = in.readDouble();

    }
}
