/*
 * Binds the shared TableProvider to the alvedex_so_pending_for_approval_detail table, and
 * publishes CONTENT_URI as the address callers use for its rows.
 */
package com.alvedex.wwrc.SoPendingForApproval.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class SoPendingForApprovalDetailsProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.so_pending_for_approval_details.provider/so_pending_for_approval_details");

    public SoPendingForApprovalDetailsProvider() {
        super("alvedex_so_pending_for_approval_detail");
    }
}
