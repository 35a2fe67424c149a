/*
 * One Country object is filled in any of three ways: by Gson from the server's JSON through the
 * @Expose fields, by getCountrys from local alvedex_country rows, or by the Parcel constructor
 * when it crosses between components. The Parcel constructor and writeToParcel must keep the same
 * field order. The getters and setters are plain field access.
 */
package com.alvedex.wwrc.Employee;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One country of the staff directory, as the server's Country list sends it and as
 * alvedex_country stores it (country_id, country_code, country_name, country_image, last_updated).
 */
public class Country implements Parcelable {

    @Expose
    private Integer Id;
    @Expose
    private String CountryCode;
    @Expose
    private String CountryName;
    @Expose
    private String CountryImage;
    @Expose
    private String LastUpdated;

    public Country() {
    }

    protected Country(Parcel in) {
        // readValue with the Integer class loader returns null for a null Id, matching writeValue
        // below; readInt could not represent a missing Id.
        Id = (Integer) in.readValue(Integer.class.getClassLoader());
        CountryCode = in.readString();
        CountryName = in.readString();
        CountryImage = in.readString();
        LastUpdated = in.readString();
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryImage() {
        return CountryImage;
    }

    public void setCountryImage(String countryImage) {
        CountryImage = countryImage;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    /**
     * Every row of an alvedex_country cursor, in the cursor's order.
     */
    public static ArrayList<Country> getCountrys(Cursor cursor) {
        ArrayList<Country> countrys = new ArrayList<>();
        // Positions the cursor by index from 0 to getCount() - 1, so its earlier position does not
        // matter; an empty cursor yields an empty list, and afterwards the cursor is left on the
        // last row.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            Country country = new Country();
            // getColumnIndex returns -1 for a column the query did not select, so all five columns
            // must be in the cursor's projection.
            country.setId(cursor.getInt(cursor.getColumnIndex("country_id")));
            country.setCountryCode(cursor.getString(cursor.getColumnIndex("country_code")));
            country.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
            country.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
            country.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
            countrys.add(country);
        }
        return countrys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null Id can be written and read back.
        dest.writeValue(Id);
        dest.writeString(CountryCode);
        dest.writeString(CountryName);
        dest.writeString(CountryImage);
        dest.writeString(LastUpdated);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
