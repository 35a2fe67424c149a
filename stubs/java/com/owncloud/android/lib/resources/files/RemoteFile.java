/*
 * Stand-in (stubs/) for the ownCloud android library's remote file: one entry of a WebDAV
 * listing. Folders have the mime type "DIR" and a path that ends with "/".
 */
package com.owncloud.android.lib.resources.files;

import java.math.BigDecimal;

public class RemoteFile {
    String mRemotePath;
    String mMimeType;
    long mLength;
    long mCreationTimestamp;
    long mModifiedTimestamp;
    String mEtag;
    String mPermissions;
    String mRemoteId;
    long mSize;
    BigDecimal mQuotaUsedBytes;
    BigDecimal mQuotaAvailableBytes;

    public String getRemotePath() {
        return mRemotePath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public long getLength() {
        return mLength;
    }

    public long getCreationTimestamp() {
        return mCreationTimestamp;
    }

    public long getModifiedTimestamp() {
        return mModifiedTimestamp;
    }

    public String getEtag() {
        return mEtag;
    }

    public String getPermissions() {
        return mPermissions;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public long getSize() {
        return mSize;
    }

    public BigDecimal getQuotaUsedBytes() {
        return mQuotaUsedBytes;
    }

    public BigDecimal getQuotaAvailableBytes() {
        return mQuotaAvailableBytes;
    }
}
