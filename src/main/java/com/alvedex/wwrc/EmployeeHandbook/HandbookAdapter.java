package com.alvedex.wwrc.EmployeeHandbook;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentManager;

/**
 * The top level's list: its rows bind and their info icons behave as in the sub-levels.
 */
public class HandbookAdapter extends SubHandbookAdapter {

    public HandbookAdapter(Context context, Cursor cursor, FragmentManager fragmentManager) {
        super(context, cursor, fragmentManager);
    }
}
