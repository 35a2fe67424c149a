package com.alvedex.wwrc.Gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

/**
 * Full-screen pager over the photos of one album (extras "id": the album id as a String, and
 * "position": the photo to start at), in the order of the album's grid. The title shows the
 * photo's file name; a tap on the photo shows or hides the title and the save button, which saves
 * the photo shown into folder_name/gallery.
 */
public class ImageSlidingActivity extends AppCompatActivity {

    protected String TAG = "IMAGE_SLIDING";
    private ViewPager viewPager;
    private TextView title;
    private LinearLayout btnSave;
    private ArrayList<String> arrUrl = new ArrayList<>();
    private ArrayList<String> arrId = new ArrayList<>();
    private int selectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_image_sliding);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.imgTitle);
        btnSave = (LinearLayout) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(btnSaveOnClickListener);
        viewPager = (ViewPager) findViewById(R.id.pager);

        Bundle bundle = getIntent().getExtras();
        Cursor cursor = getImages(bundle.getString("id"));
        while (cursor.moveToNext()) {
            arrId.add(cursor.getString(0));
            arrUrl.add(cursor.getString(1));
        }
        cursor.close();

        viewPager.setAdapter(new ImageSlidingAdapter(getSupportFragmentManager(), this, arrUrl));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(bundle.getInt("position"));
        showPage(viewPager.getCurrentItem());

        getSupportActionBar().hide();
    }

    /**
     * The id (column 0) and URL (column 1) of each photo of the album, in the grid's order.
     */
    protected Cursor getImages(String albumId) {
        return getContentResolver().query(ImageProvider.CONTENT_URI, new String[]{"image_id", "image_large"},
                "album_id=?", new String[]{albumId}, "id ASC ");
    }

    /**
     * Saves one photo, and reports the download when the "gallery_download" status is on.
     */
    protected void save(String url, String imageId) {
        Utils.downloadFile(url, this, url, getString(R.string.gallery), "Gallery", imageId);
        if (Utils.getStatus("gallery_download", this)) {
            HttpHelper.getGsonDownload(imageId, this, TAG);
        }
    }

    private void showPage(int position) {
        selectedPage = position;
        if (position < arrUrl.size()) {
            String[] words = arrUrl.get(position).split("/");
            title.setText(words[words.length - 1]);
        }
    }

    public void handleAction(View view) {
        if (title.getVisibility() == View.GONE) {
            Utils.expand(title);
        } else {
            Utils.collapse(title);
        }

        if (btnSave.getVisibility() == View.GONE) {
            Utils.expand(btnSave);
        } else {
            Utils.collapse(btnSave);
        }
    }

    private View.OnClickListener btnSaveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedPage < arrUrl.size()) {
                if (Utils.isConnectingToInternet(ImageSlidingActivity.this)) {
                    save(arrUrl.get(selectedPage), arrId.get(selectedPage));
                } else {
                    Utils.showNoConnection(ImageSlidingActivity.this);
                }
            }
        }
    };
}
