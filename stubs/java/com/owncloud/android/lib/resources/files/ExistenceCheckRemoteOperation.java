/*
 * Stand-in (stubs/) for the ownCloud android library's existence check: a WebDAV PROPFIND of
 * depth 0, which succeeds when the path exists.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.net.http.HttpRequest;

public class ExistenceCheckRemoteOperation extends RemoteOperation {
    private String mRemotePath;

    /** The app passes false for both flags, so they are not read. */
    public ExistenceCheckRemoteOperation(String remotePath, boolean successIfAbsent, boolean isLogin) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        return exchange(client, client.newRequest(mRemotePath).header("Depth", "0")
                .method("PROPFIND", HttpRequest.BodyPublishers.noBody()).build());
    }
}
