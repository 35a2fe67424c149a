/*
 * Shows the members already chosen for a group as rows with a checked icon, name, profile picture
 * and country flag. Each row's button carries its member as a tag. Tapping it drops that member
 * from the list, sends the shortened list to AddGroupMemberActivity and closes the current
 * activity. swapEmployee lets the owner replace the whole list and redraw at once.
 */
package com.alvedex.wwrc.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Chat.viewholder.DepartmentViewHolder;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AddedAdapter extends RecyclerView.Adapter<DepartmentViewHolder> {

    /**
     * Held by reference as passed in, so removals made here are seen by anyone else holding this
     * same list.
     */
    private ArrayList<NewMember> addedEmployee;
    private LayoutInflater inflater;
    private Context context;

    public AddedAdapter(Context context, ArrayList<NewMember> addedEmployee) {
        inflater = LayoutInflater.from(context);
        this.addedEmployee = addedEmployee;
        this.context = context;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_department_row, parent, false);
        DepartmentViewHolder holder = new DepartmentViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        NewMember addedEmp = addedEmployee.get(position);
        // Records the bound position on the member so the click handler can tell the adapter which
        // row vanished.
        addedEmp.setSelectedPos(position);

        holder.btnAddId.setImageResource(R.mipmap.info_checked);
        // The tag is how the shared listener finds which member a tap belongs to.
        holder.btnAddId.setTag(addedEmp);
        holder.title.setText(addedEmp.getName());

        Glide.with(context)
                .load(addedEmp.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);

        Glide.with(context)
                .load(addedEmp.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        holder.btnAddId.setOnClickListener(mBtnAddIdOnClickListener);
    }

    private View.OnClickListener mBtnAddIdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // findViewById also matches the view it is called on, so with the tapped button as v
            // this returns that button.
            ImageView btnAdd = v.findViewById(R.id.btnAddId);
            NewMember e = (NewMember) btnAdd.getTag();

            Intent intent = new Intent(context, AddGroupMemberActivity.class);
            // The position from the last bind is read before being cleared to -1, and is used only
            // to notify the removal.
            int selectedPos = e.getSelectedPos();
            e.setSelectedPos(-1);
            // Looked up by equals rather than by the stored index. A member no longer in the list
            // (indexOf gives -1) is ignored.
            int indexOf = addedEmployee.indexOf(e);
            if (indexOf < 0) {
                return;
            }
            addedEmployee.remove(indexOf);
            // The new activity receives the list already without the removed member, with all four
            // flags set to true.
            intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
            intent.putExtra("isFavorite", true);
            intent.putExtra("isBranch", true);
            intent.putExtra("isDepartment", true);
            intent.putExtra("isMainChange", true);
            // Request code 123. The current activity finishes straight after starting the new one.
            notifyItemRemoved(selectedPos);
            ((Activity) context).startActivityForResult(intent, 123);
            ((Activity) context).finish();
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (addedEmployee == null) ? 0 : addedEmployee.size();
    }

    /**
     * Returns the previous list so the caller can keep or discard it.
     */
    public ArrayList<NewMember> swapEmployee(ArrayList<NewMember> addedEmployee) {
        ArrayList<NewMember> temp = this.addedEmployee;
        this.addedEmployee = addedEmployee;
        Message msg = handler.obtainMessage();
        // handleMessage is called directly rather than posted, so the cache clear and redraw run
        // at once on the calling thread.
        handler.handleMessage(msg);
        return temp;
    }

    /**
     * Used only through direct handleMessage calls, which clear the image cache and redraw every
     * row.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
