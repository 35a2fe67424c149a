/*
 * Lists department members from a Cursor as rows with a selectable check icon, for building a
 * group member selection. The shared addedId and addedEmployee lists hold the selection. They are
 * parallel: the entry at each index in addedId is the OX user id of the NewMember at the same
 * index in addedEmployee. Each tap adds or removes one member, then broadcasts the whole updated
 * list with AddGroupMemberActivity.ACTION. swapCursor and swapAddedEmployee replace the data or
 * the selection and refresh the list synchronously.
 */
package com.alvedex.wwrc.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Chat.viewholder.DepartmentViewHolder;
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
    private ArrayList<NewMember> addedEmployee;
    private ArrayList<String> addedId;
    private Context context;
    /**
     * When true, the check icon is hidden, so rows cannot be added to the selection from this
     * list.
     */
    private boolean isSelectSingle = false;

    public DepartmentAdapter(Context context, Cursor cursor, ArrayList<NewMember> addedEmployee, ArrayList<String> addedId, boolean isSelectSingle) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.addedEmployee = addedEmployee;
        this.addedId = addedId;
        this.context = context;
        this.isSelectSingle = isSelectSingle;
    }

    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_department_row, parent, false);
        DepartmentViewHolder holder = new DepartmentViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    /**
     * Selection state is rebuilt from addedId on every bind, so recycled rows and lists replaced
     * by swapAddedEmployee show the current choice. The row's Employee keeps the same flag in
     * isSelect for the click handler.
     */
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Employee departmentData = Employee.getDepartmentData(cursor, position);
        holder.btnAddId.setImageResource(addedId.contains(departmentData.getOXUser()) ? R.mipmap.info_checked : R.mipmap.info_uncheck);
        departmentData.setIsSelect(addedId.contains(departmentData.getOXUser()));
        holder.btnAddId.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);
        holder.btnAddId.setTag(departmentData);
        holder.position.setText(departmentData.getPosition());
        holder.title.setText(departmentData.getName());
        Glide.with(context).load(departmentData.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);
        Glide.with(context).load(departmentData.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);
        setCheckBoxOnClickListener(holder.btnAddId);
    }

    private void setCheckBoxOnClickListener(final ImageView btnAddId) {
        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read at click time, so it always reflects the employee most recently
                // bound to this icon.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Employee tag = (Employee) btnAddId.getTag();
                if (tag.getIsSelect()) {
                    // The contains check guards against a model marked selected whose id has since
                    // left the list, for example after swapAddedEmployee.
                    if (addedId.contains(tag.getOXUser())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);
                        Intent i = new Intent(AddGroupMemberActivity.ACTION);
                        // Both lists are trimmed at the same index. Because index is an int,
                        // removal is by position, which keeps the two lists aligned.
                        int index = addedId.indexOf(tag.getOXUser());
                        addedId.remove(index);
                        addedEmployee.remove(index);
                        // The full updated list is broadcast, not just the change.
                        // isDepartmentChange marks this list as the source, alongside isFavorite,
                        // isBranch and isMain.
                        i.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        i.putExtra("isFavorite", true);
                        i.putExtra("isBranch", true);
                        i.putExtra("isMain", true);
                        i.putExtra("isDepartmentChange", true);
                        localBroadcastManager.sendBroadcast(i);
                        tag.setIsSelect(false);
                        btnAddId.setTag(tag);
                    }
                } else {
                    // The contains check stops the same OX user from being added twice. The id is
                    // appended first and the NewMember right after, so both stay at the same
                    // index.
                    if (!addedId.contains(tag.getOXUser())) {
                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent i = new Intent(AddGroupMemberActivity.ACTION);
                        addedId.add(tag.getOXUser());
                        NewMember newMember = new NewMember();
                        newMember.setOxUser(tag.getOXUser());
                        newMember.setName(tag.getName());
                        newMember.setImage(tag.getProfileImage());
                        newMember.setCountryImage(tag.getCountryImage());
                        newMember.setPosition(tag.getPosition());
                        newMember.setId(tag.getId());
                        newMember.setContactNo(tag.getContactNo());
                        newMember.setOfficeNo(tag.getOfficeNo());
                        addedEmployee.add(newMember);
                        i.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        i.putExtra("isFavorite", true);
                        i.putExtra("isBranch", true);
                        i.putExtra("isMain", true);
                        i.putExtra("isDepartmentChange", true);
                        localBroadcastManager.sendBroadcast(i);
                        tag.setIsSelect(true);
                        btnAddId.setTag(tag);
                    }
                }
            }
        });
    }

    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        };
    };

    /**
     * Does the same work as handler. swapCursor calls handleMessage directly, so it runs
     * immediately on the caller's thread.
     */
    Handler cursorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        };
    };

    public Cursor swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return null;
        }

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // A null cursor is stored, so getItemCount becomes 0, but no refresh is triggered here.
        if (cursor != null) {
            Message msg = cursorHandler.obtainMessage();
            cursorHandler.handleMessage(msg);
        }
        return oldCursor;
    }

    /**
     * Swaps in lists from outside, for example after another tab changed the selection. It then
     * clears the cache and redraws so the check icons rebind from the new addedId.
     */
    public void swapAddedEmployee(ArrayList<String> addedId, ArrayList<NewMember> addedEmployee) {
        this.addedId = addedId;
        this.addedEmployee = addedEmployee;
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
    }
}
