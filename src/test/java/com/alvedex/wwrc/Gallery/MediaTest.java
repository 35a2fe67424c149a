package com.alvedex.wwrc.Gallery;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Home.MasterSettingProvider;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;

import org.robolectric.RuntimeEnvironment;

/** What the tests of events, news and the gallery share: the signed-in user, rows, tracking, switches. */
public abstract class MediaTest extends StandInTest {

    /** Alice signed in, with the server's switches stored (they arrive after the dashboard opens). */
    protected static void signedInWithSwitches() {
        signedIn(EMAIL);
        await("the switches", () -> Utils.getStatus("news_read", RuntimeEnvironment.getApplication()));
    }

    protected static void switchOff(String code) {
        ContentValues off = new ContentValues();
        off.put("status", "false");
        RuntimeEnvironment.getApplication().getContentResolver().update(MasterSettingProvider.CONTENT_URI, off, "code=?", new String[]{code});
    }

    /** The row's view, laid out (the RecyclerView binds rows on layout). */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sets the counter of a dashboard (and side menu) row, as the indicator does. */
    protected static void setDashboardNumber(String title, int number) {
        ContentValues values = new ContentValues();
        values.put("no", number);
        RuntimeEnvironment.getApplication().getContentResolver().update(DashboardProvider.CONTENT_URI, values, "title=?", new String[]{title});
    }

    protected static int dashboardNumber(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DashboardProvider.CONTENT_URI, new String[]{"no"}, "title=?", new String[]{title}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
