/*
 * Stand-in (stubs/) for the ownCloud android library's upload: a WebDAV PUT of a local file that
 * reports each chunk sent to the progress listeners, and that cancel() stops.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.http.HttpRequest;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public class UploadRemoteFileOperation extends RemoteOperation {
    private final String mLocalPath;
    private final String mRemotePath;
    private final String mMimeType;
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    private volatile boolean mCancelled;

    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
        mMimeType = mimeType;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    public void cancel() {
        mCancelled = true;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        File file = new File(mLocalPath);
        try (final InputStream in = new ProgressInputStream(new FileInputStream(file), file.length())) {
            HttpRequest.BodyPublisher body = HttpRequest.BodyPublishers.fromPublisher(HttpRequest.BodyPublishers.ofInputStream(new Supplier<InputStream>() {
                @Override
                public InputStream get() {
                    return in;
                }
            }), file.length());
            RemoteOperationResult result = exchange(client, client.newRequest(mRemotePath)
                    .header("Content-Type", mMimeType).PUT(body).build());
            return mCancelled ? new RemoteOperationResult(RemoteOperationResult.ResultCode.CANCELLED) : result;
        } catch (IOException e) {
            return new RemoteOperationResult(e);
        }
    }

    /** Reports the bytes read so far, as the client sends them, and stops on cancel(). */
    private class ProgressInputStream extends FilterInputStream {
        private final long mTotal;
        private long mSent;

        ProgressInputStream(InputStream in, long total) {
            super(in);
            mTotal = total;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (mCancelled) {
                throw new IOException("Upload cancelled");
            }
            int n = super.read(buffer, offset, length);
            if (n > 0) {
                mSent += n;
                synchronized (mDataTransferListeners) {
                    for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                        listener.onTransferProgress(n, mSent, mTotal, mLocalPath);
                    }
                }
            }
            return n;
        }
    }
}
