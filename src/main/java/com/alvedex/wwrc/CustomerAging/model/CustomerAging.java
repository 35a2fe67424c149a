/*
 * Carries one customer's identity fields, credit limits, amounts split into age buckets from
 * current through over 150 days, and a status flag. Objects come from JSON through Gson, from a
 * database Cursor through the two static getCustomerAging methods, or from a Parcel. They travel
 * between activities as Parcelable extras. The Parcel constructor and writeToParcel must list the
 * fields in the same order, because a parcel holds values by position only.
 */
package com.alvedex.wwrc.CustomerAging.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerAging implements Parcelable{

    private String Country;
    private String Company;
    private String CardCode;
    private String CardName;
    /**
     * Amount fields start at 0, so a JSON object missing a key, or an object built with the
     * no-argument constructor, reports 0 instead of failing.
     */
    private double CreditLimit = 0;
    private double AvailableLimit = 0;
    private double UtilizedLimit = 0;
    private String Terms;
    private String SlpCode;
    private String SlpName;
    private String email;
    private double Current = 0;
    private double overDue = 0;
    /**
     * Gson maps the JSON keys 30Days through Over150Days to these fields, because a Java name
     * cannot start with a digit. The other fields match JSON keys by their exact field name, case
     * included. Expose only has an effect when the Gson instance is built to exclude fields that
     * lack it.
     */
    @Expose
    @SerializedName("30Days")
    private double ThirtyDays = 0;
    @Expose
    @SerializedName("60Days")
    private double SixtyDays  = 0;
    @Expose
    @SerializedName("90Days")
    private double NintyDays  = 0 ;
    @Expose
    @SerializedName("120Days")
    private double HundredTwentyDays  = 0;
    @Expose
    @SerializedName("150Days")
    private double HundredFiftyDays  = 0;
    @Expose
    @SerializedName("Over150Days")
    private double OverHundredFiftyDays  = 0;

    /**
     * The aging adapter treats 1 as overdue and shows the row in the alert colour with overDue;
     * every other value is shown normally.
     */
    private int status = 0;

    /**
     * Gson uses this constructor when it creates objects, so the field initializers still run.
     */
    public CustomerAging() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them: eight strings, then eleven
     * doubles, then the status int. A new field must go at the same position in both methods, or
     * every later field reads the wrong value.
     */
    protected CustomerAging(Parcel in) {
        Country = in.readString();
        Company = in.readString();
        CardCode = in.readString();
        CardName = in.readString();
        Terms = in.readString();
        SlpCode = in.readString();
        SlpName = in.readString();
        email = in.readString();
        CreditLimit = in.readDouble();
        AvailableLimit = in.readDouble();
        UtilizedLimit = in.readDouble();
        Current = in.readDouble();
        overDue = in.readDouble();
        ThirtyDays = in.readDouble();
        SixtyDays = in.readDouble();
        NintyDays = in.readDouble();
        HundredTwentyDays = in.readDouble();
        HundredFiftyDays = in.readDouble();
        OverHundredFiftyDays = in.readDouble();
        status = in.readInt();
    }

    /**
     * Android uses this creator to rebuild objects from a parcel, for example when an activity
     * reads a CustomerAging extra from its intent.
     */
    public static final Creator<CustomerAging> CREATOR = new Creator<CustomerAging>() {
        @Override
        public CustomerAging createFromParcel(Parcel in) {
            return new CustomerAging(in);
        }

        @Override
        public CustomerAging[] newArray(int size) {
            return new CustomerAging[size];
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

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getTerms() {
        return Terms;
    }

    public void setTerms(String terms) {
        Terms = terms;
    }

    public String getSlpCode() {
        return SlpCode;
    }

    public void setSlpCode(String slpCode) {
        SlpCode = slpCode;
    }

    public String getSlpName() {
        return SlpName;
    }

    public void setSlpName(String slpName) {
        SlpName = slpName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        CreditLimit = creditLimit;
    }

    public double getAvailableLimit() {
        return AvailableLimit;
    }

    public void setAvailableLimit(double availableLimit) {
        AvailableLimit = availableLimit;
    }

    public double getUtilizedLimit() {
        return UtilizedLimit;
    }

    public void setUtilizedLimit(double utilizedLimit) {
        UtilizedLimit = utilizedLimit;
    }

    public double getCurrent() {
        return Current;
    }

    public void setCurrent(double current) {
        Current = current;
    }

    public double getOverDue() {
        return overDue;
    }

    public void setOverDue(double overDue) {
        this.overDue = overDue;
    }

    public double getThirtyDays() {
        return ThirtyDays;
    }

    public void setThirtyDays(double thirtyDays) {
        ThirtyDays = thirtyDays;
    }

    public double getSixtyDays() {
        return SixtyDays;
    }

    public void setSixtyDays(double sixtyDays) {
        SixtyDays = sixtyDays;
    }

    public double getNintyDays() {
        return NintyDays;
    }

    public void setNintyDays(double nintyDays) {
        NintyDays = nintyDays;
    }

    public double getHundredTwentyDays() {
        return HundredTwentyDays;
    }

    public void setHundredTwentyDays(double hundredTwentyDays) {
        HundredTwentyDays = hundredTwentyDays;
    }

    public double getHundredFiftyDays() {
        return HundredFiftyDays;
    }

    public void setHundredFiftyDays(double hundredFiftyDays) {
        HundredFiftyDays = hundredFiftyDays;
    }

    public double getOverHundredFiftyDays() {
        return OverHundredFiftyDays;
    }

    public void setOverHundredFiftyDays(double overHundredFiftyDays) {
        OverHundredFiftyDays = overHundredFiftyDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Country);
        dest.writeString(Company);
        dest.writeString(CardCode);
        dest.writeString(CardName);
        dest.writeString(Terms);
        dest.writeString(SlpCode);
        dest.writeString(SlpName);
        dest.writeString(email);
        dest.writeDouble(CreditLimit);
        dest.writeDouble(AvailableLimit);
        dest.writeDouble(UtilizedLimit);
        dest.writeDouble(Current);
        dest.writeDouble(overDue);
        dest.writeDouble(ThirtyDays);
        dest.writeDouble(SixtyDays);
        dest.writeDouble(NintyDays);
        dest.writeDouble(HundredTwentyDays);
        dest.writeDouble(HundredFiftyDays);
        dest.writeDouble(OverHundredFiftyDays);
        dest.writeInt(status);
    }

    /**
     * Builds one object per cursor row, from row 0 up to getCount minus 1, so an empty cursor
     * gives an empty list. The cursor must not be null here, because getCount is called on it
     * directly. After the loop the cursor is left on its last row.
     */
    public static ArrayList<CustomerAging> getCustomerAging(Context context, Cursor cursor){

        ArrayList<CustomerAging> customerAgingHistories = new ArrayList<CustomerAging>();

        for (int index = 0; index < cursor.getCount(); index++) {
            customerAgingHistories.add(getCustomerAging(context, cursor, index));
        }

        return customerAgingHistories;
    }


    /**
     * Moves the cursor to the given row and copies each column by name, so the query must return
     * these snake_case column names. A null cursor gives a new object with null strings, zero
     * amounts and status 0.
     */
    public static CustomerAging getCustomerAging(Context context, Cursor cursor, int position){

        CustomerAging customerAging = new CustomerAging();

        if (cursor != null){
            // Positioning here makes each call independent of where earlier reads left the cursor.
            cursor.moveToPosition(position);

            customerAging.setCountry(cursor.getString(cursor.getColumnIndex( "country" )));
            customerAging.setCompany(cursor.getString(cursor.getColumnIndex( "company" )));
            customerAging.setCardCode(cursor.getString(cursor.getColumnIndex( "cardcode" )));
            customerAging.setCardName(cursor.getString(cursor.getColumnIndex( "cardname" )));
            customerAging.setCreditLimit(cursor.getDouble(cursor.getColumnIndex( "credit_limit" )));
            customerAging.setAvailableLimit(cursor.getDouble(cursor.getColumnIndex( "available_limit" )));
            customerAging.setUtilizedLimit(cursor.getDouble(cursor.getColumnIndex( "utilized_limit" )));
            customerAging.setTerms(cursor.getString(cursor.getColumnIndex( "terms" )));
            customerAging.setSlpCode(cursor.getString(cursor.getColumnIndex( "slp_code" )));
            customerAging.setSlpName(cursor.getString(cursor.getColumnIndex( "slp_name" )));
            customerAging.setEmail(cursor.getString(cursor.getColumnIndex( "email" )));
            customerAging.setCurrent(cursor.getDouble(cursor.getColumnIndex( "current" )));
            customerAging.setOverDue(cursor.getDouble(cursor.getColumnIndex( "overdue" )));
            customerAging.setThirtyDays(cursor.getDouble(cursor.getColumnIndex( "thirty_days" )));
            customerAging.setSixtyDays(cursor.getDouble(cursor.getColumnIndex( "sixty_days" )));
            customerAging.setNintyDays(cursor.getDouble(cursor.getColumnIndex( "ninty_days" )));
            customerAging.setHundredTwentyDays(cursor.getDouble(cursor.getColumnIndex( "hundred_twenty_days" )));
            customerAging.setHundredFiftyDays(cursor.getDouble(cursor.getColumnIndex( "hundred_fifty_days" )));
            customerAging.setOverHundredFiftyDays(cursor.getDouble(cursor.getColumnIndex( "over_hundred_fifty_days" )));
            customerAging.setStatus(cursor.getInt(cursor.getColumnIndex( "status" )));

        }
        return customerAging;
    }

}
