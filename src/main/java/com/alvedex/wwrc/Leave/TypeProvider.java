package com.alvedex.wwrc.Leave;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The leave types the user may apply for (alvedex_type), as Leave/Type returns them.
 */
public class TypeProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.type.provider/type");

    public TypeProvider() {
        super("alvedex_type");
    }
}
