package com.alvedex.wwrc.News;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per fetched page of news (alvedex_news_checking): its level and the server's last update.
 */
public class NewsCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.news_checking.provider/news_checking");

    public NewsCheckingProvider() {
        super("alvedex_news_checking");
    }
}
