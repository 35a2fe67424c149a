package com.alvedex.wwrc.News;

import android.database.Cursor;

import com.alvedex.wwrc.Gallery.ImageSlidingActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * The image slider of one news item (extras "id": the news id as a String, and "position"). It
 * saves into folder_name/news_gallery.
 */
public class NewsImageSlidingActivity extends ImageSlidingActivity {

    @Override
    protected Cursor getImages(String newsId) {
        return getContentResolver().query(NewsImageProvider.CONTENT_URI, new String[]{"image_id", "image"},
                "news_id=?", new String[]{newsId}, null);
    }

    /**
     * Saves one image, and reports the download when the "news_download" status is on.
     */
    @Override
    protected void save(String url, String imageId) {
        Utils.downloadFile(url, this, url, getString(R.string.news_gallery), "News", imageId);
        if (Utils.getStatus("news_download", this)) {
            HttpHelper.getGsonDownload(imageId, TAG, this);
        }
    }
}
