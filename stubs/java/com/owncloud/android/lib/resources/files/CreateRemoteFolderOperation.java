/*
 * Stand-in (stubs/) for the ownCloud android library's folder creation: a WebDAV MKCOL. The
 * server answers 405 when the folder is already there.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.net.http.HttpRequest;

public class CreateRemoteFolderOperation extends RemoteOperation {
    private String mRemotePath;

    public CreateRemoteFolderOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        return exchange(client, client.newRequest(mRemotePath).method("MKCOL", HttpRequest.BodyPublishers.noBody()).build());
    }
}
