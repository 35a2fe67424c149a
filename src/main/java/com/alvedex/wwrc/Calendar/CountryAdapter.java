/*
 * Binds the rows of a country cursor to RecyclerView rows. Each bind moves the cursor to the
 * position and copies its columns into a Country. It shows the name and a circle-cropped image
 * loaded by Glide, and tags the name view with that Country. swapCursor replaces the cursor,
 * refreshes the list and returns the old cursor, which the caller must close.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.Country;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    private String TAG = "EMPLOYEE";
    private Context context;
    private LayoutInflater inflater;
    private Cursor mCursor;

    public CountryAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        mCursor = cursor;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("CountryViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_county_row, parent, false);
        CountryViewHolder holder = new CountryViewHolder(view);
        // Holders that cannot be recycled are not put back in the pool, so RecyclerView keeps
        // creating new ones as rows scroll in.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Log.i("onBindViewHolder","onBindViewHolder " + position);
        Country country = getCountry(mCursor, position);
        holder.txtCountryName.setText(country.getCountryName());
        Glide.with(context).load(country.getCountryImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .placeholder(R.drawable.empty_photo)
                .into(holder.imgCountry);
        // The tag carries the bound Country, so code holding the view can get the item back.
        holder.txtCountryName.setTag(country);
    }

    /**
     * The cursor must contain the five named columns, and the position must lie within 0 to
     * count-1; the result of moveToPosition is not checked.
     */
    private Country getCountry(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        Country country = new Country();
        country.setCountryName(cursor.getString(cursor.getColumnIndex("country_name")));
        country.setCountryCode(cursor.getString(cursor.getColumnIndex("country_code")));
        country.setCountryImage(cursor.getString(cursor.getColumnIndex("country_image")));
        country.setId(cursor.getInt(cursor.getColumnIndex("country_id")));
        country.setLastUpdated(cursor.getString(cursor.getColumnIndex("last_updated")));
        return country;
    }

    @Override
    public int getItemCount() {
        // A null cursor gives zero rows, so the adapter can be built before data has loaded.
        return (mCursor == null) ? 0 : mCursor.getCount();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    /**
     * Passing the current cursor again returns null with no refresh. Otherwise handleMessage is
     * called directly, not posted, so notifyDataSetChanged runs at once on the calling thread, and
     * the old cursor comes back unclosed.
     */
    public Cursor swapCursor(Cursor cursor){
        if(mCursor == cursor) return null;
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        Message message = handler.obtainMessage();
        handler.handleMessage(message);
        return oldCursor;
    }
}
