/*
 * Lists branch employees read from a cursor, each with position, name, photo, flag and an add
 * toggle. Chosen members are kept in two parallel lists: addedId holds OX user ids and
 * addedEmployee holds NewMember copies at matching indexes. Tapping a toggle adds or removes the
 * employee in both lists and broadcasts the full chosen list locally under
 * AddGroupMemberActivity.ACTION. swapCursor and swapAddedEmployee replace the data and redraw. In
 * single-select mode the toggle is hidden.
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
import com.alvedex.wwrc.Chat.viewholder.BranchViewHolder;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class BranchAdapter extends RecyclerView.Adapter<BranchViewHolder> {

    /**
     * Same order as addedId: index i in both lists must name the same member, since removal uses
     * one index for both.
     */
    private ArrayList<NewMember> addedEmployee;
    private ArrayList<String> addedId = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private Cursor cursor;
    private LocalBroadcastManager mgr;
    /**
     * When true the add toggle is hidden, so rows cannot be picked from this list.
     */
    private boolean isSelectSingle = false;

    public BranchAdapter(Context context, Cursor cursor, ArrayList<NewMember> addedEmployee, ArrayList<String> addedId, boolean isSelectSingle) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.addedEmployee = addedEmployee;
        this.context = context;
        this.addedId = addedId;
        this.isSelectSingle = isSelectSingle;

        // Local broadcasts stay within this app process.
        mgr = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_branch_row, parent, false);
        BranchViewHolder holder = new BranchViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // Each bind builds a new Employee from the cursor row at this position, so selection state
        // stored on it lasts only until the row is bound again.
        Employee employee = Employee.getBranchData(cursor, position);
        holder.position.setText(employee.getPosition());
        holder.title.setText(employee.getName());

        holder.btnAddId.setVisibility((isSelectSingle) ? View.GONE : View.VISIBLE);

        // Both branches give the same result as testing contains alone, since an empty list never
        // contains the id.
        if (addedId.size() > 0) {
            if (addedId.contains(employee.getOXUser())) {
                holder.btnAddId.setImageResource(R.mipmap.info_checked);
            } else {
                holder.btnAddId.setImageResource(R.mipmap.info_uncheck);
            }
        } else {
            holder.btnAddId.setImageResource(R.mipmap.info_uncheck);
        }

        // Stored on the Employee so the click handler knows which way to toggle.
        employee.setIsSelect(addedId.contains(employee.getOXUser()));

        // The tag links the button to this row's Employee for the listener.
        holder.btnAddId.setTag(employee);

        Glide.with(context)
                .load(employee.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);

        Glide.with(context)
                .load(employee.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        setCheckBoxOnClickListener(holder.btnAddId);

    }

    private void setCheckBoxOnClickListener(final ImageView btnAddId) {

        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Employee e = (Employee) btnAddId.getTag();
                // Example: addedId ["a","b"] and addedEmployee [A,B]. Tapping selected employee
                // "b" finds index 1 and removes it from both, leaving ["a"] and [A], then
                // broadcasts [A].
                if (e.getIsSelect()) {

                    // Guards against the flag being set while the id is gone, where indexOf would
                    // give -1 and remove would throw.
                    if (addedId.contains(e.getOXUser())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);

                        Intent intent = new Intent(AddGroupMemberActivity.ACTION);
                        int indexOf = addedId.indexOf(e.getOXUser());
                        addedId.remove(indexOf);
                        addedEmployee.remove(indexOf);
                        // The whole remaining list is sent, not just the change. isBranchChange is
                        // set here while the other three flags are also true.
                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        intent.putExtra("isFavorite", true);
                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranchChange", true);
                        intent.putExtra("isMain", true);
                        mgr.sendBroadcast(intent);

                        e.setIsSelect(false);
                        btnAddId.setTag(e);

                    }

                } else {

                    // Keeps an id from being added twice, which would break the index pairing.
                    if (!addedId.contains(e.getOXUser())) {

                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent intent = new Intent(AddGroupMemberActivity.ACTION);
                        addedId.add(e.getOXUser());

                        // Copies the fields the chosen list needs from the cursor-backed Employee,
                        // since only NewMember objects go into the broadcast.
                        NewMember newMember = new NewMember();
                        newMember.setOxUser(e.getOXUser());
                        newMember.setName(e.getName());
                        newMember.setImage(e.getProfileImage());
                        newMember.setCountryImage(e.getCountryImage());
                        newMember.setPosition(e.getPosition());
                        newMember.setId(e.getId());
                        newMember.setContactNo(e.getContactNo());
                        newMember.setOfficeNo(e.getOfficeNo());
                        addedEmployee.add(newMember);
                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        intent.putExtra("isFavorite", true);
                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranchChange", true);
                        intent.putExtra("isMain", true);
                        mgr.sendBroadcast(intent);

                        e.setIsSelect(true);
                        btnAddId.setTag(e);

                    }

                }

            }

        });

    }

    @Override
    public int getItemCount() {
        // A null cursor counts as empty.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor without closing it here.
     */
    public Cursor swapCursor(Cursor cursor) {
        Cursor temp = this.cursor;
        this.cursor = cursor;
        Message msg = cursorHandler.obtainMessage();
        cursorHandler.handleMessage(msg);
        return temp;
    }

    /**
     * Both lists are replaced together, so the caller must pass lists that keep the same index
     * pairing.
     */
    public void swapAddedEmployee(ArrayList<String> addedId, ArrayList<NewMember> addedEmployee) {
        this.addedId = addedId;
        this.addedEmployee = addedEmployee;
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
    }

    /**
     * Called directly, not posted, so it clears the image cache and redraws all rows at once.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

    /**
     * Does the same as handler and is reached only from swapCursor.
     */
    Handler cursorHandler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
