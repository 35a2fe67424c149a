/*
 * Stand-in (stubs/) for the ownCloud android library's removal: a WebDAV DELETE of a file or of
 * a folder with all it holds.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;


public class RemoveRemoteFileOperation extends RemoteOperation {
    private String mRemotePath;

    public RemoveRemoteFileOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        return exchange(client, client.newRequest(mRemotePath).DELETE().build());
    }
}
