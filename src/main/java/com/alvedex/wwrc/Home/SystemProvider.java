package com.alvedex.wwrc.Home;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * When the server texts and settings were last loaded (row id 1) (alvedex_system).
 */
public class SystemProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.system.provider/system");

    public SystemProvider() {
        super("alvedex_system");
    }
}
