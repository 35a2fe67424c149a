/*
 * Shows a list of branch employees read row by row from a cursor, each row with a toggle image
 * that adds or removes that employee from a shared selection held as two parallel lists: addedId
 * (ids) and addedEmployee (NewEmployee objects at the same indexes). Binding reads the row, marks
 * the entry selected if its id is in addedId, and loads the profile and country images with Glide
 * into circular shapes. Each toggle edits both lists and broadcasts the whole updated list
 * locally. swapCursor and swapAddedEmployee replace the data, then clear the cache and redraw
 * every row.
 */
package com.alvedex.wwrc.Calendar;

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

import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;

public class BranchAdapter extends RecyclerView.Adapter<BranchViewHolder>
{


    private Context context;
    private LocalBroadcastManager mgr;
    private Cursor cursor;

    private LayoutInflater inflater;

    /**
     * Both lists are stored by reference, so toggles made here change the caller's own lists.
     */
    public BranchAdapter(Context context, Cursor c, ArrayList<NewEmployee> employeeArray, ArrayList<Integer> addedId)
    {
        this.inflater = LayoutInflater.from(context);
        this.cursor = c;
        this.addedEmployee = employeeArray;
        this.context = context;
        this.addedId = addedId;
        mgr=LocalBroadcastManager.getInstance(context);

    }

    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_branch_row, parent, false);
        BranchViewHolder holder = new BranchViewHolder(view);
        holder.setIsRecyclable(true);

        return holder;

    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position)
    {

        Log.i("onBindViewHolder", "onBindViewHolder " + position);


        Employee entry = Employee.getBranchData(cursor,position);

        holder.position.setText(entry.getPosition());

        holder.title.setText(entry.getName());

        // The icon is checked only when the entry's id is in addedId; an empty addedId always
        // gives the unchecked icon.
        if(addedId.size() >0){
            if(addedId.contains(entry.getId())){
                holder.btnAddId.setImageResource(R.mipmap.info_checked);
            }
            else{
                holder.btnAddId.setImageResource(R.mipmap.info_uncheck);
            }
        }
        else {
            holder.btnAddId.setImageResource(R.mipmap.info_uncheck);
        }

        // isSelect is recomputed on every bind from addedId, so a re-bound row never keeps a stale
        // state. The entry is stored in the button's tag for the click listener to read.
        if (addedId.contains(entry.getId())) {
            entry.setIsSelect(true);
        } else {
            entry.setIsSelect(false);
        }
        holder.btnAddId.setTag(entry);

        Glide
                .with(context)
                .load(entry.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);

        Glide
                .with(context)
                .load(entry.getCountryImage())
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        // The listener is set again on each bind but reads the tag only when clicked, so it always
        // acts on the entry currently bound to that view.
        setCheckBoxOnClickListener(holder.btnAddId);


    }

    private void setCheckBoxOnClickListener(ImageView btnAddId){

        btnAddId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Employee select = (Employee) btnAddId.getTag();
                // Selected entries are removed only if their id is still listed, which guards
                // against a double removal.
                if (select.getIsSelect()) {
                    if (addedId.contains(select.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_uncheck);
                        Intent intent = new Intent(AddContactActivity.ACTION);
                        // remove(int) removes by index, not by value, and the same index is
                        // removed from addedEmployee. This relies on both lists being in the same
                        // order. With addedId [5, 9] and addedEmployee [E5, E9], clicking id 9
                        // gives index 1 and removes 9 and E9.
                        int removePosition = addedId.indexOf(select.getId());
                        addedId.remove(removePosition);
                        addedEmployee.remove(removePosition);

                        // Receivers registered for AddContactActivity.ACTION get the full updated
                        // list plus four boolean flags, all set to true.
                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        intent.putExtra("isFavorite", true);
                        intent.putExtra("isMain", true);
                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranchChange", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        select.setIsSelect(false);
                        btnAddId.setTag(select);
                    }
                } else {
                    // The entry is added only if its id is not already present, so repeated taps
                    // add no duplicates.
                    if (!addedId.contains(select.getId())) {
                        btnAddId.setImageResource(R.mipmap.info_checked);
                        Intent intent = new Intent(AddContactActivity.ACTION);
                        addedId.add(select.getId());
                        // A NewEmployee copy is built from the cursor-backed Employee fields and
                        // appended last, the same position as the id appended to addedId, so the
                        // two lists stay aligned.
                        NewEmployee employees = new NewEmployee();
                        employees.setId(select.getId());
                        employees.setName(select.getName());
                        employees.setPosition(select.getPosition());
                        employees.setCountryImage(select.getCountryImage());
                        employees.setImage(select.getProfileImage());
                        employees.setOxUser(select.getOXUser());

                        addedEmployee.add(employees);
                        intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                        intent.putExtra("isFavorite", true);
                        intent.putExtra("isDepartment", true);
                        intent.putExtra("isBranchChange", true);
                        intent.putExtra("isMain", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        select.setIsSelect(true);
                        btnAddId.setTag(select);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null cursor is treated as having no rows.
        return cursor == null ? 0 : cursor.getCount();
    }


    /**
     * The old cursor is returned without being closed, so the caller is left to close it. The
     * cache clear and full refresh finish before this method returns.
     */
    public Cursor swapCursor(Cursor cursor)
    {
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        Message completeMessage =
                handler1.obtainMessage();

        // Handled synchronously on the calling thread
        handler1.handleMessage(completeMessage);
        return oldCursor;
    }

    /**
     * Clears the cache through Utils.clearCache, then redraws every row. The handler field below
     * has the same body.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);

            notifyDataSetChanged();


        }
    };

    /**
     * This empty list is replaced by the constructor's argument, because field initializers run
     * before the constructor body.
     */
    private ArrayList<Integer> addedId = new ArrayList<>();
    private ArrayList<NewEmployee> addedEmployee;

    /**
     * Both lists are replaced by the caller's references, which must be index-aligned for removals
     * to stay correct, and then every row is redrawn.
     */
    public void swapAddedEmployee(ArrayList<Integer> addedId,ArrayList<NewEmployee> employeeArray){
        this.addedId = addedId;
        this.addedEmployee=employeeArray;
        Message completeMessage =
                handler.obtainMessage();


        // Handled synchronously on the calling thread
        handler.handleMessage(completeMessage);

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.clearCache(context);

            notifyDataSetChanged();

        }
    };

}
