/*
 * Shows one row per employee from a cursor and lets the user tick or untick each row to pick
 * attendees. Selection lives in two parallel lists, ids in addedId and employees in addedEmployee,
 * which the adapter shares with its owner and changes in place when a row is clicked. Each toggle
 * sends a local broadcast on AddContactActivity.ACTION carrying the whole updated employee list.
 * The owner supplies fresh data through swapCursor and swapAddedEmployee, and both redraw every
 * row at once.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentViewHolder> {
    private LayoutInflater inflater;
    private Cursor cursor;
    /**
     * Holds the ids of the picked employees in the same order as addedEmployee, so index i in one
     * list refers to the same person as index i in the other.
     */
    private ArrayList<Integer> addedId;
    private ArrayList<NewEmployee> addedEmployee;
    private Context context;

       public DepartmentAdapter(Context context, Cursor cursor, ArrayList<NewEmployee> addedEmployee, ArrayList<Integer> addedId) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.addedEmployee = addedEmployee;
        this.addedId = addedId;
        this.context = context;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");

        // Passes false for attachToRoot because the RecyclerView attaches the row itself; the
        // parent is only used for layout params.
        View view = inflater.inflate(R.layout.custom_department_row, viewGroup, false);
        DepartmentViewHolder viewHolder = new DepartmentViewHolder(view);
        viewHolder.setIsRecyclable(true);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder viewHolder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // Builds the Employee for this row by reading the cursor at the given position through
        // Employee.getDepartmentData.
        Employee departmentData = Employee.getDepartmentData(cursor, position);
        // The check icon and the isSelect flag both come from membership in addedId, so a recycled
        // holder or a fresh list from swapAddedEmployee always shows the current selection.
        viewHolder.btnAddId.setImageResource(addedId.contains(departmentData.getId()) ? R.mipmap.info_checked : R.mipmap.info_uncheck);
        departmentData.setIsSelect(addedId.contains(departmentData.getId()));
        // Stores the bound Employee on the button, so the click listener acts on the row shown now
        // rather than on one captured when the listener was made.
        viewHolder.btnAddId.setTag(departmentData);

        viewHolder.position.setText(departmentData.getPosition());

        viewHolder.title.setText(departmentData.getName());
        // The profile image is cropped to a circle and shows a person icon until it loads, while
        // the country image has no placeholder; both are cached on disk by Glide.
        Glide.with(context)
                .load(departmentData.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(viewHolder.icon);

        Glide.with(context)
                .load(departmentData.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imgCountry);

        // Replaces the listener on every bind; the listener reads the employee from the tag at
        // click time.
        setCheckBoxOnClickListener(viewHolder.btnAddId);
    }

    /**
     * swapCursor calls handleMessage directly rather than posting a message, so the cache clear
     * and full refresh run at once on the caller's thread.
     */
    android.os.Handler cursorHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

    /**
     * swapAddedEmployee calls this directly in the same way, right after the selection lists are
     * replaced.
     */
    android.os.Handler addedHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };




    private void setCheckBoxOnClickListener(final ImageView btnAddId) {

        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Employee employee = (Employee) btnAddId.getTag();

                // The branch depends on isSelect, and the contains checks stop an id from being
                // added twice or removed when it is absent.
                if(employee.getIsSelect()){
                    if (addedId.contains(employee.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);
                        Intent  i = new Intent(AddContactActivity.ACTION);
                        // position is an int, so remove(int) removes by index and not by value.
                        // Using the same index on both lists keeps them aligned. For example, with
                        // addedId [7, 12, 30], unticking 12 gives index 1, which removes the
                        // second id and the second NewEmployee.
                        int position = addedId.indexOf(employee.getId());
                        addedId.remove(position);
                        addedEmployee.remove(position);
                        // Sends the full list, not just the change. DepartmentFragment's receiver
                        // reacts to isDepartmentChange by rebuilding its own lists from this
                        // extra.
                        i.putParcelableArrayListExtra("addedEmployee",addedEmployee);
                        i.putExtra("isFavorite", true);
                        i.putExtra("isBranch",true);
                        i.putExtra("isMain", true);
                        i.putExtra("isDepartmentChange",true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        employee.setIsSelect(false);
                        btnAddId.setTag(employee);
                    }
                }else{
                    if(!addedId.contains(employee.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent  i = new Intent(AddContactActivity.ACTION);
                        // Appends to both lists together, which keeps their indexes matched.
                        addedId.add(employee.getId());
                        // Copies the row's fields into a NewEmployee, the Parcelable form that
                        // putParcelableArrayListExtra can carry.
                        NewEmployee newEmployee = new NewEmployee();
                        newEmployee.setId(employee.getId());
                        newEmployee.setName(employee.getName());
                        newEmployee.setPosition(employee.getPosition());
                        newEmployee.setCountryImage(employee.getCountryImage());
                        newEmployee.setImage(employee.getProfileImage());
                        newEmployee.setOxUser(employee.getOXUser());
                        addedEmployee.add(newEmployee);
                        i.putParcelableArrayListExtra("addedEmployee",addedEmployee);
                        i.putExtra("isFavorite", true);
                        i.putExtra("isBranch",true);
                        i.putExtra("isMain", true);
                        i.putExtra("isDepartmentChange",true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        employee.setIsSelect(true);
                        btnAddId.setTag(employee);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor for the caller to close, or null when the same cursor is passed
     * again. A null cursor is stored and the list refreshed, and getItemCount then reports 0.
     */
    public Cursor swapCursor(Cursor cursor){
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // A non-null cursor also clears the cache through cursorHandler, while a null cursor only
        // triggers a refresh.
        if (cursor != null){
            android.os.Message msg = cursorHandler.obtainMessage();
            cursorHandler.handleMessage(msg);
        } else {
            notifyDataSetChanged();
        }
        return oldCursor;


    }

    /**
     * Replaces both list references and redraws every row. Callers must pass lists in matching
     * order, since clicks remove by shared index.
     */
    public void swapAddedEmployee(ArrayList<Integer> addedId, ArrayList<NewEmployee> addedEmployee){
        this.addedId = addedId;
        this.addedEmployee = addedEmployee;

        android.os.Message msg = addedHandler.obtainMessage();
        addedHandler.handleMessage(msg);
    }

}
