/*
 * Holds one sales row: a country and company, a sales person's id and name, and MTD and YTD
 * amounts. The object can be passed between components as a Parcelable. The strings start null and
 * the two amounts start at 0.00.
 */
package com.alvedex.wwrc.Dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesByCompany implements Parcelable {
    private String Country, Company,SalesPersonID, SalesPersonName;
    /**
     * The amounts are boxed Doubles, so the setters accept null. writeToParcel unboxes them,
     * however, so both must be non-null when the object is parcelled.
     */
    private Double MTD = 0.00;
    private Double YTD = 0.00;


    /**
     * The read order mirrors writeToParcel: four strings, then MTD and YTD. Each readDouble result
     * is boxed on assignment.
     */
    protected SalesByCompany(Parcel in) {


        this.Country        = in.readString();
        this.Company        = in.readString();
        this.SalesPersonID  = in.readString();
        this.SalesPersonName  = in.readString();
        this.MTD            = in.readDouble();
        this.YTD            = in.readDouble();
    }

    /**
     * Android looks this field up by name when unpacking, so it must keep the name CREATOR and
     * stay public static.
     */
    public static final Creator<SalesByCompany> CREATOR = new Creator<SalesByCompany>() {
        @Override
        public SalesByCompany createFromParcel(Parcel in) {
            return new SalesByCompany(in);
        }

        @Override
        public SalesByCompany[] newArray(int size) {
            return new SalesByCompany[size];
        }
    };

    public String getSalesPersonName() {
        return SalesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        SalesPersonName = salesPersonName;
    }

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

    public String getSalesPersonID() {
        return SalesPersonID;
    }

    public void setSalesPersonID(String salesPersonID) {
        SalesPersonID = salesPersonID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Company);
        dest.writeString(this.SalesPersonID);
        dest.writeString(this.SalesPersonName);
        dest.writeDouble(this.MTD);
        dest.writeDouble(this.YTD);
    }
}
