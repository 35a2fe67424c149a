/*
 * Stand-in (stubs/) for the ownCloud android library's rename: a WebDAV MOVE to the new name in
 * the same folder, refused by the server when that name is taken.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.net.http.HttpRequest;

public class RenameRemoteFileOperation extends RemoteOperation {
    private String mOldRemotePath;
    private String mNewRemotePath;

    /** oldName is not read: the old remote path names the file. */
    public RenameRemoteFileOperation(String oldName, String oldRemotePath, String newName, boolean isFolder) {
        mOldRemotePath = oldRemotePath;
        String path = isFolder ? oldRemotePath.substring(0, oldRemotePath.length() - 1) : oldRemotePath;
        mNewRemotePath = path.substring(0, path.lastIndexOf('/') + 1) + newName + (isFolder ? "/" : "");
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        return exchange(client, client.newRequest(mOldRemotePath).header("Destination", client.getWebdavUri(mNewRemotePath))
                .header("Overwrite", "F").method("MOVE", HttpRequest.BodyPublishers.noBody()).build());
    }
}
