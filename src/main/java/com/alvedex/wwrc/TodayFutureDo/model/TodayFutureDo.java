/*
 * Holds one delivery-order row in memory and moves it between three forms: Gson fills it from the
 * web response, a Parcel carries it between components, and a database Cursor rebuilds it from the
 * stored table. writeToParcel and the Parcel constructor must keep the same field order. The
 * Cursor column names here are the ones HttpHelper writes, so CardCode, CardName and DocTotal come
 * back from customer_no, customer_name and amount.
 */
package com.alvedex.wwrc.TodayFutureDo.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodayFutureDo implements Parcelable {
    private String Country;
    private String Company;
    private String CardCode;
    private String CardName;
    private String PostingDate;
    private String DeliveryDate;
    /**
     * The JSON key "D/O NO" contains a slash and spaces, so it cannot be a Java field name and is
     * mapped onto DO_NO here instead.
     */
    @SerializedName("D/O NO")
    @Expose
    private String DO_NO;
    /**
     * Boxed so that a missing total stays null; writeValue and readValue carry that null through a
     * Parcel, where a primitive double could not.
     */
    private Double DocTotal;

    public TodayFutureDo() {
    }

    public String getDO_NO() {
        return DO_NO;
    }

    public void setDO_NO(String DO_NO) {
        this.DO_NO = DO_NO;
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

    public String getPostingDate() {
        return PostingDate;
    }

    public void setPostingDate(String postingDate) {
        PostingDate = postingDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public Double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(Double docTotal) {
        DocTotal = docTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Country);
        dest.writeString(this.Company);
        dest.writeString(this.CardCode);
        dest.writeString(this.CardName);
        dest.writeString(this.PostingDate);
        dest.writeString(this.DeliveryDate);
        dest.writeString(this.DO_NO);
        dest.writeValue(this.DocTotal);
    }

    protected TodayFutureDo(Parcel in) {
        this.Country = in.readString();
        this.Company = in.readString();
        this.CardCode = in.readString();
        this.CardName = in.readString();
        this.PostingDate = in.readString();
        this.DeliveryDate = in.readString();
        this.DO_NO = in.readString();
        this.DocTotal = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<TodayFutureDo> CREATOR = new Parcelable.Creator<TodayFutureDo>() {
        @Override
        public TodayFutureDo createFromParcel(Parcel source) {
            return new TodayFutureDo(source);
        }

        @Override
        public TodayFutureDo[] newArray(int size) {
            return new TodayFutureDo[size];
        }
    };

    /**
     * Moves the cursor to pos before reading, so callers need not position it themselves. With a
     * null cursor the result is a new instance whose fields are all null.
     */
    public static TodayFutureDo getTodayFutureDo(Cursor cursor, int pos) {
        TodayFutureDo tfd = new TodayFutureDo();
        if (cursor != null) {
            cursor.moveToPosition(pos);
            tfd.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            tfd.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            tfd.setDO_NO(cursor.getString(cursor.getColumnIndex("do_no")));
            tfd.setCardCode(cursor.getString(cursor.getColumnIndex("customer_no")));
            tfd.setCardName(cursor.getString(cursor.getColumnIndex("customer_name")));
            tfd.setPostingDate(cursor.getString(cursor.getColumnIndex("posting_date")));
            tfd.setDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")));
            tfd.setDocTotal(cursor.getDouble(cursor.getColumnIndex("amount")));
        }
        return tfd;
    }

    /**
     * Calls getCount on the cursor directly, so unlike getTodayFutureDo it needs a non-null
     * cursor. Each step repositions the same cursor, which is left on the last row; for a cursor
     * of 3 rows, the list holds the items read at positions 0, 1 and 2, in that order.
     */
    public static ArrayList<TodayFutureDo> getTodayFutureDos(Cursor cursor) {
        ArrayList<TodayFutureDo> tfds = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            TodayFutureDo tfd = getTodayFutureDo(cursor, i);
            tfds.add(tfd);
        }
        return tfds;
    }
}
