package com.alvedex.wwrc.News;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The news items (alvedex_news), tagged with the page (level) they came from.
 */
public class NewsProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.news.provider/news");

    public NewsProvider() {
        super("alvedex_news");
    }
}
