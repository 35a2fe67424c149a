package com.alvedex.wwrc.Gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

/**
 * The pages of the full-screen image sliders: one page per image URL or local file path.
 */
public class ImageSlidingAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> arrUrl;

    public ImageSlidingAdapter(FragmentManager fm, Context context, ArrayList<String> arrUrl) {
        super(fm);
        this.arrUrl = arrUrl;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(arrUrl.get(position));
    }

    @Override
    public int getCount() {
        return arrUrl.size();
    }

    /**
     * One page: the image, with a progress bar until it has loaded. A tap on the image calls the
     * hosting activity's handleAction(View) (android:onClick in custom_image_sliding).
     */
    public static class ImageFragment extends Fragment {

        public static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.custom_image_sliding, container, false);
            Utils.setGlideWithProgressBar(getActivity(), getArguments().getString("url"),
                    (ImageView) view.findViewById(R.id.imgDisplay), (ProgressBar) view.findViewById(R.id.progressBar));
            return view;
        }
    }
}
