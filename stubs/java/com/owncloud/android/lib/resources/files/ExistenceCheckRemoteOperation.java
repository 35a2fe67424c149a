/*
 * Stand-in (stubs/) for the ownCloud android library's existence check: a WebDAV PROPFIND of
 * depth 0. It succeeds when the path exists, or, with successIfAbsent, when the server answers
 * that it does not.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.http.client.methods.RequestBuilder;

public class ExistenceCheckRemoteOperation extends RemoteOperation {
    private String mRemotePath;
    private boolean mSuccessIfAbsent;

    public ExistenceCheckRemoteOperation(String remotePath, boolean successIfAbsent, boolean isLogin) {
        mRemotePath = remotePath;
        mSuccessIfAbsent = successIfAbsent;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = exchange(client, RequestBuilder.create("PROPFIND")
                .setUri(client.getWebdavUri(mRemotePath)).setHeader("Depth", "0").build());
        if (mSuccessIfAbsent && result.getHttpCode() == 404) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
        } else if (mSuccessIfAbsent && result.isSuccess()) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.UNKNOWN_ERROR);
        }
        return result;
    }
}
