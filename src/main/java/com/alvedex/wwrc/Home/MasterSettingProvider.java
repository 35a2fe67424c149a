/*
 * Points the shared TableProvider behavior at one table, alvedex_master_setting, and publishes
 * CONTENT_URI as the address clients query it by.
 */
package com.alvedex.wwrc.Home;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The server switches (alvedex_master_setting).
 */
public class MasterSettingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.master_setting.provider/master_setting");

    public MasterSettingProvider() {
        super("alvedex_master_setting");
    }
}
