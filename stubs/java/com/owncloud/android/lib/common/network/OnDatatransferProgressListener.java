/*
 * Stand-in (stubs/) for the ownCloud android library's transfer progress listener.
 */
package com.owncloud.android.lib.common.network;

public interface OnDatatransferProgressListener {
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName);
}
