/*
 * Stand-in (stubs/) for the ownCloud android library's listener of finished operations.
 */
package com.owncloud.android.lib.common.operations;

public interface OnRemoteOperationListener {
    void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result);
}
