package com.alvedex.wwrc.Calendar;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The days of the month views with their entry flags (b, c, p, l), one row per day. A selection
 * reaches SQLite as it is, so " 1 GROUP BY show_date" gives one row per date.
 */
public class MonthProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.month.provider/month");

    public MonthProvider() {
        super("alvedex_month");
    }
}
