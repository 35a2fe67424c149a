/*
 * Stand-in (stubs/) for the ownCloud android library's download: a WebDAV GET written to a local
 * file, reporting each chunk received to the progress listeners.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.http.HttpResponse;
import java.util.HashSet;
import java.util.Set;

public class DownloadRemoteFileOperation extends RemoteOperation {
    private final String mRemotePath;
    private final String mLocalPath;
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();

    public DownloadRemoteFileOperation(String remotePath, String localPath) {
        mRemotePath = remotePath;
        mLocalPath = localPath;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try {
            HttpResponse<InputStream> response = client.executeMethod(client.newRequest(mRemotePath).GET().build(), HttpResponse.BodyHandlers.ofInputStream());
            RemoteOperationResult result = new RemoteOperationResult(response.statusCode());
            try (InputStream in = response.body()) {
                if (result.isSuccess()) {
                    // The local path is taken as the target file itself, whereas the ownCloud
                    // library's download takes a local folder and writes the file at that folder
                    // plus the remote path.
                    File file = new File(mLocalPath);
                    file.getParentFile().mkdirs();
                    long total = response.headers().firstValueAsLong("Content-Length").orElse(-1);
                    long received = 0;
                    byte[] buffer = new byte[8192];
                    try (OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            received += n;
                            synchronized (mDataTransferListeners) {
                                for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                                    listener.onTransferProgress(n, received, total, mLocalPath);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }
}
