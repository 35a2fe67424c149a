/*
 * Data object for one calendar day's flags, filled either by Gson from the JSON keys ShowDate, P,
 * B and C or from a database row through getCalendar. The flags are boxed Booleans, so they stay
 * null when never set.
 */
package com.alvedex.wwrc.Calendar;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Month {

    @Expose
    @SerializedName("ShowDate")
    private String ShowDate;
    @Expose
    @SerializedName("P")
    private Boolean P;
    @Expose
    @SerializedName("B")
    private Boolean B;
    @Expose
    @SerializedName("C")
    private Boolean C;

    /**
     *
     * @return
     * The ShowDate
     */
    public String getShowDate() {
        return ShowDate;
    }

    /**
     *
     * @param showDate
     * The ShowDate
     */
    public void setShowDate(String showDate) {
        this.ShowDate = showDate;
    }

    /**
     *
     * @return
     * The P
     */
    public Boolean getP() {
        return P;
    }

    /**
     *
     * @param P
     * The P
     */
    public void setP(Boolean P) {
        this.P = P;
    }

    /**
     *
     * @return
     * The B
     */
    public Boolean getB() {
        return B;
    }

    /**
     *
     * @param B
     * The B
     */
    public void setB(Boolean B) {
        this.B = B;
    }

    /**
     *
     * @return
     * The C
     */
    public Boolean getC() {
        return C;
    }

    /**
     *
     * @param C
     * The C
     */
    public void setC(Boolean C) {
        this.C = C;
    }

    /**
     * Reads the row at position from columns b, p, c and show_date. Boolean.valueOf(String) gives
     * true only for "true" in any letter case, so null or other text becomes false. A null cursor
     * yields a Month with every field null.
     */
    public static Month getCalendar(Cursor cursor, int position){
        Month m = new Month();
        if(cursor != null) {
            cursor.moveToPosition(position);
            m.setB(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("b"))));
            m.setP(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("p"))));
            m.setC(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("c"))));
            m.setShowDate(cursor.getString(cursor.getColumnIndex("show_date")));
        }
        return m;
    }

}
