package com.alvedex.wwrc.Login;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The signed-in token row (alvedex_token): status 1 while signed in.
 */
public class TokenProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.token.provider/token");

    public TokenProvider() {
        super("alvedex_token");
    }
}
