package com.alvedex.wwrc.Gallery;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per fetched page of albums (alvedex_album_checking): its level and the server's last update.
 */
public class GalleryCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.gallery_checking.provider/gallery_checking");

    public GalleryCheckingProvider() {
        super("alvedex_album_checking");
    }
}
