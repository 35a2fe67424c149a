/*
 * Shows staff rows whose buttons depend on a mode string given at construction ("Recent",
 * "IsStaff", "IsMultiSelect", "IsSingleSelect" or "IsDelete"). On each bind, the selected flag is
 * set from the ids in mAddedStaff. Optional views are then hidden and turned back on for the
 * current mode. Each clickable view carries its Staff as a tag. The shared listeners read that tag
 * and either call CRUDHelper or HttpHelper or open the profile screen. swapStaff and
 * swapAddedStaff replace the backing lists and redraw all rows.
 */
package com.alvedex.wwrc.Staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.EmployeeImageSlidingActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.database.CRUDHelper;
import com.alvedex.wwrc.Staff.holder.StaffHolder;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<StaffHolder> {
    private LayoutInflater mInflater;
    private String TAG = StaffAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Staff> mStaffs = new ArrayList<>();
    private String mModule;
    /**
     * Ids of staff currently chosen; onBindViewHolder derives each row's selected flag from this
     * list.
     */
    private ArrayList<Integer> mAddedStaff = new ArrayList<>();

    public StaffAdapter(Context context, ArrayList<Staff> staffs, String module) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mModule = module;
        mStaffs = staffs;
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = mInflater.inflate(R.layout.custom_staff_row, parent, false);
        return new StaffHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffHolder holder, int position) {
        // The flag is overwritten on every bind, so after a redraw mAddedStaff decides the check
        // state, not any flag set earlier by a click.
        if (mAddedStaff.contains(mStaffs.get(position).getId())) {
            mStaffs.get(position).setIsSelected(true);
        } else {
            mStaffs.get(position).setIsSelected(false);
        }

        Staff staff = mStaffs.get(position);
        // Holders are recycled, so every optional view is first hidden and only the mode branch
        // below shows what it needs.
        holder.getmBtnCheck().setVisibility(View.GONE);
        holder.getmBtnFavorite().setVisibility(View.GONE);
        holder.getmBtnDelete().setVisibility(View.GONE);
        holder.getmTxtDateTime().setVisibility(View.GONE);
        holder.getmTxtName().setText(staff.getName());

        holder.getmBtnFavorite().setImageResource((staff.getFavouriteId() > 0) ? R.mipmap.info_star_active : R.mipmap.info_star_inactive);

        // The user's own row gets no favourite star, but the "Recent" and "IsStaff" branches below
        // make the button visible again.
        if (staff.getId().equals(Utils.getProfile(mContext).getId())) {
            holder.getmBtnFavorite().setVisibility(View.GONE);
        } else {
            holder.getmBtnFavorite().setVisibility(View.VISIBLE);
        }

        holder.getmTxtPosition().setText(staff.getPosition());

        Utils.setGlide(mContext, staff.getProfileImage(), holder.getmImgProfile(), R.mipmap.ic_action_person_light, true);
        Utils.setGlide(mContext, staff.getCountryImage(), holder.getmImgCountry(), R.drawable.empty, true);
        holder.getmViewProfile().setTag(staff);
        holder.getmViewProfile().setOnClickListener(mViewProfileOnClickListener);
        holder.getmBtnFavorite().setTag(staff);
        holder.getmBtnFavorite().setOnClickListener(mBtnFavoriteOnClickListener);

        if (staff.getIsSelected())
            holder.getmBtnCheck().setImageResource(R.mipmap.info_checked);
        else
            holder.getmBtnCheck().setImageResource(R.mipmap.info_uncheck);

        holder.getmBtnCheck().setTag(staff);
        holder.getmBtnCheck().setOnClickListener(mBtnCheckOnClickListener);
        holder.getmBtnDelete().setTag(staff);
        holder.getmBtnDelete().setOnClickListener(mBtnDeleteOnClickListener);

        // mModule must not be null here. An unknown mode keeps the visibility chosen above.
        if (mModule.equals("Recent")) {
            holder.getmTxtDateTime().setVisibility(View.VISIBLE);
            holder.getmBtnFavorite().setVisibility(View.VISIBLE);
            // In "Recent" the favourite button is reused as an action icon. An action other than
            // call, msg or email keeps the star image, and a null action throws, since switching
            // on a null String fails.
            switch (staff.getAction()) {
                case "call":
                    holder.getmBtnFavorite().setImageResource(R.mipmap.action_call);
                    break;
                case "msg":
                    holder.getmBtnFavorite().setImageResource(R.mipmap.action_messenger);
                    break;
                case "email":
                    holder.getmBtnFavorite().setImageResource(R.mipmap.action_email);
                    break;
            }
            // Reformats the stored UTC timestamp pattern into a readable day, month, year and
            // 12-hour time.
            holder.getmTxtDateTime().setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", staff.getCreateDate()));
        } else if (mModule.equals("IsStaff")) {
            holder.getmBtnFavorite().setVisibility(View.VISIBLE);
        } else if (mModule.equals("IsMultiSelect")) {
            holder.getmBtnFavorite().setVisibility(View.GONE);
            holder.getmBtnCheck().setVisibility(View.VISIBLE);
        } else if (mModule.equals("IsSingleSelect")) {
            holder.getmBtnCheck().setVisibility(View.GONE);
            holder.getmBtnFavorite().setVisibility(View.GONE);
        } else if (mModule.equals("IsDelete")) {
            holder.getmBtnCheck().setVisibility(View.GONE);
            holder.getmBtnFavorite().setVisibility(View.GONE);
            holder.getmBtnDelete().setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mBtnDeleteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // findViewById on the clicked view returns that view itself when its id matches, so
            // this is the button that carries the Staff tag.
            ImageView btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
            Staff staff = (Staff) btnDelete.getTag();
            CRUDHelper.deleteInsertAddedStaff(staff, mContext, TAG, true);
        }
    };

    private View.OnClickListener mBtnCheckOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView btnCheck = (ImageView) view.findViewById(R.id.btnCheck);
            Staff staff = (Staff) btnCheck.getTag();
            // The tag holds the same Staff object taken from mStaffs at bind time, so indexOf
            // finds it. Unchecking passes true to CRUDHelper and checking passes false; the delete
            // button also passes true.
            if (staff.getIsSelected()) {
                mStaffs.get(mStaffs.indexOf(staff)).setIsSelected(false);
                btnCheck.setImageResource(R.mipmap.info_uncheck);
                CRUDHelper.deleteInsertAddedStaff(staff, mContext, TAG, true);
            } else {
                mStaffs.get(mStaffs.indexOf(staff)).setIsSelected(true);
                btnCheck.setImageResource(R.mipmap.info_checked);
                CRUDHelper.deleteInsertAddedStaff(staff, mContext, TAG, false);
            }
        }
    };

    private View.OnClickListener mViewProfileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Staff staff = (Staff) view.getTag();

            Intent iView = new Intent(mContext, EmployeeImageSlidingActivity.class);
            // The id is sent as a String and the image index starts at 0.
            iView.putExtra("id", String.valueOf(staff.getId()));
            iView.putExtra("position", 0);
            String url = staff.getProfileImage();
            // A null image URL is sent as an empty string so the extra is always present.
            iView.putExtra("urlImage", url == null ? "" : url);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            iView.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(iView);
        }
    };

    @Override
    public int getItemCount() {
        return (mStaffs == null) ? 0 : mStaffs.size();
    }

    public void swapStaff(ArrayList<Staff> pEmployees) {
        mStaffs = pEmployees;
        notifyDataSetChanged();
    }

    public void swapAddedStaff(ArrayList<Integer> pAddedStaff) {
        // Redrawing makes onBindViewHolder recompute every row's selected flag from the new id
        // list.
        mAddedStaff = pAddedStaff;
        notifyDataSetChanged();
    }

    //Mark Fav
    private View.OnClickListener mBtnFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView btnFavorite = (ImageView) view.findViewById(R.id.btnFavorite);
            Staff favouriteStaff = (Staff) btnFavorite.getTag();
            // The favourite record links the clicked staff as contact to the logged-in user's id,
            // with type "C".
            favouriteStaff.setContactId(favouriteStaff.getId());
            favouriteStaff.setEmployeeId(Utils.getProfile(mContext).getId());
            favouriteStaff.setType("C");

            // A positive favouriteId means the staff is already a favourite, so the click removes
            // it; otherwise it posts a new favourite. The button is handed to HttpHelper along
            // with the request.
            if (favouriteStaff.getFavouriteId() > 0) {
                HttpHelper.deleteFavorite(favouriteStaff.getId().toString(), mContext, TAG, btnFavorite);
            } else {
                HttpHelper.postFavorite(mContext, favouriteStaff, TAG, btnFavorite);
            }
        }
    };
}
