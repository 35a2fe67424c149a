/*
 * Binds rows of a recent-activity cursor to employee rows in a RecyclerView and wires their taps.
 * onBindViewHolder turns the row at each position into an Employee, fills the text, the action
 * icon and two Glide images, then stores that Employee as the tag of the photo area and of the
 * action button. The click listeners read the tag back at tap time and branch on the employee's
 * action: open or create a chat contact, show a call dialog, or start an email chooser. swapCursor
 * replaces the shared cursor and refreshes the whole list, so every later bind reads the new
 * cursor.
 */
package com.alvedex.wwrc.Employee;

import android.app.Activity;
import android.content.ContentValues;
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
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecentEmployeeAdapter extends RecyclerView.Adapter<EmployeeViewHolder> {

    /**
     * Shared by getItemCount and every bind; when null the list shows no rows.
     */
    private Cursor cursor;

    private LayoutInflater inflater;
    private Context context;
    private String TAG = "EMPLOYEE";
    private FragmentManager fragmentManager;

    public RecentEmployeeAdapter(Context context, Cursor cursor, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.cursor = cursor;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("EmployeeViewHolder", "onCreateViewHolder called");
        View itemView = inflater.inflate(R.layout.custom_employee_row, parent, false);
        return new EmployeeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // The adapter position indexes straight into the cursor, so the item count and the rows
        // must come from the same cursor.
        final Employee employee = Employee.getRecentData(cursor, position);
        holder.name.setText(employee.getName());

        // An action other than these three leaves whatever icon the recycled holder showed last.
        switch (employee.getAction()) {
            case "msg":
                holder.btnFavorite.setImageResource(R.mipmap.action_messenger);
                break;
            case "call":
                holder.btnFavorite.setImageResource(R.mipmap.action_call);
                break;
            case "email":
                holder.btnFavorite.setImageResource(R.mipmap.action_email);
                break;
        }

        holder.position.setText(employee.getPosition());

        holder.dateTime.setVisibility(View.VISIBLE);
        // The arguments are a 'T'/'Z' timestamp pattern and a day-month-year, 12-hour pattern,
        // applied to the stored create date.
        holder.dateTime.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", employee.getCreateDate()));


        // The profile photo is cropped to a circle and shows a person placeholder while loading;
        // the country image below gets the same crop but no placeholder.
        Glide.with(context)
                .load(employee.getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(holder.img);

        Glide.with(context)
                .load(employee.getCountryImage())
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCountry);


        Log.i(TAG, "Image:" + employee.getProfileImage());


        // The Employee goes on each view's tag so the listener, attached again on every bind,
        // reads the row this holder shows now rather than the one it held when it was created.
        holder.rlImage.setTag(employee);
        holder.btnFavorite.setTag(employee);
        setRlOnClickListener(holder.rlImage);
        setBtnFavoriteOnClickListener(holder.btnFavorite);
    }

    private void setBtnFavoriteOnClickListener(final ImageView btnFavorite) {
        btnFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Employee e = (Employee) btnFavorite.getTag();
                switch (e.getAction()) {
                    case "msg": {
                        Utils.postRecentTrack(context, "msg", e.getId().toString());
                        Intent chat = new Intent(context, RoomActivity.class);
                        try {
                            //if user isn't in the contact list, insert the user
                            if (!EmployeeActivity.isUserExist(e.getId(), context)) {
                                ContentValues values = new ContentValues();
                                values.put("employee_id", e.getId());
                                // New contact ids follow the highest stored one: if getLastUserId
                                // returns 41, this contact is stored with 42.
                                values.put("user_id", EmployeeActivity.getLastUserId(context) + 1);
                                values.put("image", e.getProfileImage());
                                values.put("employee_name", e.getName());
                                values.put("ox_user", e.getOXUser());
                                values.put("contact_no", e.getContactNo());
                                values.put("office_no", e.getOfficeNo());
                                values.put("position", e.getPosition());
                                values.put("country_image", e.getCountryImage());

                                context.getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                            }
                        } catch (Exception ex) {
                            // An error while checking or inserting is swallowed; the finally block
                            // still attaches the user looked up by OX user, and the chat opens
                            // anyway.
                            ex.fillInStackTrace();
                        } finally {
                            chat.putExtra("User", CRUDHelper.getUser(context, e.getOXUser()));
                        }

                        // The context is cast to Activity and finished after the chat starts, so
                        // this branch needs the adapter to be built with an Activity context.
                        context.startActivity(chat);
                        ((Activity) context).finish();
                    }
                    break;
                    case "call": {
                        // This branch posts no recent track here; the dialog receives the employee
                        // and is shown on the manager passed to the constructor.
                        EmployeeDialogFragment dialogFragment = EmployeeDialogFragment.newInstance(e, context);
                        dialogFragment.show(fragmentManager, "");
                    }
                    break;
                    case "email": {
                        Utils.postRecentTrack(context, "email", e.getId().toString());
                        // The message/rfc822 type with the address in EXTRA_EMAIL offers apps that
                        // handle email; subject and body start empty.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{e.getEmail()});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        emailIntent.setType("message/rfc822");
                        context.startActivity(Intent.createChooser(emailIntent, "Choose an email client :"));
                    }
                    break;

                }


            }
        });
    }

    private void setRlOnClickListener(final RelativeLayout rlImage) {

        rlImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //get the employee
                Employee employee = (Employee) rlImage.getTag();
                Intent intent = new Intent(context, EmployeeImageSlidingActivity.class);
                // The id travels as a String and the slider opens at index 0; a missing profile
                // image is sent as an empty string instead of null.
                intent.putExtra("id", String.valueOf(employee.getId()));
                intent.putExtra("position", 0);
                String urlImage = employee.getProfileImage();
                if (urlImage == null)
                    urlImage = "";

                intent.putExtra("urlImage", urlImage);
                // NEW_TASK lets the activity start even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (cursor == null)
            return 0;
        return cursor.getCount();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter; it clears the Utils cache before redrawing every row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Utils.clearCache(context);
            notifyDataSetChanged();
        }
    };

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        Message message = handler.obtainMessage();
        // handleMessage is called directly rather than sent, so the cache clear and refresh run at
        // once on the caller's thread, which must be the UI thread for notifyDataSetChanged.
        handler.handleMessage(message);
    }
}
