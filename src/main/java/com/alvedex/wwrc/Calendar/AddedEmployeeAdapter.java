/*
 * Lists the employees already added, one row each with name, round avatar, country flag and a
 * checked button. Each bind stores the row position on the employee and tags the button with it.
 * Tapping the button removes that employee from the backing list, restarts AddContactActivity with
 * the shortened list as an extra and finishes the current activity. swapEmployee replaces the
 * backing list and runs the handler body at once on the calling thread to clear the image cache
 * and rebind everything.
 */
package com.alvedex.wwrc.Calendar;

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

import com.alvedex.wwrc.Chat.viewholder.DepartmentViewHolder;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AddedEmployeeAdapter extends RecyclerView.Adapter<DepartmentViewHolder>{
    /**
     * Backing list shared with the click handler, which removes from it in place and then passes
     * this same list object into the restart intent.
     */
    private ArrayList<NewEmployee> addedEmployee;
    private LayoutInflater inflater;
    private Context context;

    public AddedEmployeeAdapter(Context context , ArrayList<NewEmployee> data){
        inflater = LayoutInflater.from(context);
        this.addedEmployee = data;
        this.context = context;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_department_row,parent,false);
        DepartmentViewHolder holder = new DepartmentViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        Log.i("onBindViewHolder","onBindViewHolder "+position);
        NewEmployee current = addedEmployee.get(position);
        // Records the adapter position on the employee so the click handler can read back which
        // row to report as removed; it is refreshed on every bind.
        current.setSelectedPos(position);
        holder.btnAddId.setImageResource(R.mipmap.info_checked);
        // The tag carries the employee, so one shared listener can serve every row and recover the
        // employee from the clicked view.
        holder.btnAddId.setTag(current);
        holder.title.setText(current.getName());
        // The avatar shows a person placeholder while it loads; the flag load below has no
        // placeholder, so the flag view stays as it was until its image arrives.
        Glide.with(context)
                .load(current.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.icon);

        Glide.with(context)
                .load(current.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);

        holder.btnAddId.setOnClickListener(mBtnAddIdOnClickListener);
    }

    @Override
    public int getItemCount() {
        return (addedEmployee != null? addedEmployee.size() : 0);
    }

    private View.OnClickListener mBtnAddIdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // findViewById on a view checks the view's own id first, so when v is the btnAddId
            // button this yields v itself.
            ImageView btnViewId = (ImageView)v.findViewById(R.id.btnAddId);
            NewEmployee selectEmployee = (NewEmployee)btnViewId.getTag();
            Intent intentRefresh = new Intent(context, AddContactActivity.class);

            // The position saved at bind time is read before it is reset to -1, because it is
            // needed for notifyItemRemoved below.
            int removePos = selectEmployee.getSelectedPos();
            selectEmployee.setSelectedPos(-1);
            // An employee no longer in the list (indexOf returns -1, as on a second tap while the
            // removal runs) is ignored.
            int removeIndex = addedEmployee.indexOf(selectEmployee);
            if (removeIndex < 0) {
                return;
            }
            addedEmployee.remove(removeIndex);
            intentRefresh.putParcelableArrayListExtra("addedEmployee", addedEmployee);
            // The calendar id is carried over from the intent that started the current activity,
            // defaulting to 0 when absent.
            intentRefresh.putExtra("calendarId", ((Activity) context).getIntent().getIntExtra("calendarId", 0));
            intentRefresh.putExtra("isFavorite", true);
            intentRefresh.putExtra("isBranch", true);
            intentRefresh.putExtra("isDepartment", true);
            intentRefresh.putExtra("isMainChange", true);
            // Uses the bind-time position rather than removeIndex; both match as long as the row
            // was bound after the last change to the list.
            notifyItemRemoved(removePos);
            ((Activity) context).startActivityForResult(intentRefresh, 123);
            ((Activity)context).finish();
        }
    };

    /**
     * Returns the previous list so the caller can keep it; the refresh is synchronous because
     * handleMessage is called directly instead of a message being sent.
     */
    public ArrayList<NewEmployee> swapEmployee(ArrayList<NewEmployee> data){
        ArrayList<NewEmployee> oldEmployee = addedEmployee;
        addedEmployee = data;
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
        return oldEmployee;
    }

    /**
     * Its body only runs through the direct call in swapEmployee: it clears the cache through
     * Utils.clearCache and then rebinds every row.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };
}
