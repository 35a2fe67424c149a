package com.alvedex.wwrc.Gallery;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The albums of the media gallery (alvedex_album), tagged with the page (level) they came from.
 */
public class GalleryProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.gallery.provider/gallery");

    public GalleryProvider() {
        super("alvedex_album");
    }
}
