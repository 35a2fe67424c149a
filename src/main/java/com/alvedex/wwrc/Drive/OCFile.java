/*
 * Carries one drive entry between components as a Parcelable. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, and CREATOR is the hook Android uses
 * to rebuild an instance. The accessors are plain field access, and some fields (id, creation
 * time, etag, parent id, permissions, size) have only setters.
 */
package com.alvedex.wwrc.Drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One drive entry as stored in the FileProvider table. A mime type of "DIR" marks a folder, and
 * the storage path is the local copy, null when there is none.
 */
public class OCFile implements Parcelable {
    private int id;
    private String name;
    private long length;
    private String remoteId;
    private String remotePath;
    private long creationTimestamp;
    private String etag;
    private String mimeType;
    private String parentId;
    private long modifiedTimestamp;
    private String permissions;
    private long size;
    private String storagePath;

    public OCFile() {
    }

    /**
     * Must mirror writeToParcel field for field and type for type; a field added to one and not
     * the other shifts every later read.
     */
    protected OCFile(Parcel in) {
        id = in.readInt();
        name = in.readString();
        length = in.readLong();
        remoteId = in.readString();
        remotePath = in.readString();
        creationTimestamp = in.readLong();
        etag = in.readString();
        mimeType = in.readString();
        parentId = in.readString();
        modifiedTimestamp = in.readLong();
        permissions = in.readString();
        // size and length are separate fields, each parcelled on its own.
        size = in.readLong();
        storagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(length);
        dest.writeString(remoteId);
        dest.writeString(remotePath);
        dest.writeLong(creationTimestamp);
        dest.writeString(etag);
        dest.writeString(mimeType);
        dest.writeString(parentId);
        dest.writeLong(modifiedTimestamp);
        dest.writeString(permissions);
        dest.writeLong(size);
        // writeString accepts null and readString gives it back as null, so an entry with no local
        // copy survives the round trip.
        dest.writeString(storagePath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * Android looks up this exact static field name to unparcel the class; without it reading an
     * OCFile from a Parcel fails.
     */
    public static final Creator<OCFile> CREATOR = new Creator<OCFile>() {
        @Override
        public OCFile createFromParcel(Parcel in) {
            return new OCFile(in);
        }

        @Override
        public OCFile[] newArray(int size) {
            // Returns an array of nulls that the Parcel code fills in.
            return new OCFile[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public void setModifiedTimestamp(long modifiedTimestamp) {
        this.modifiedTimestamp = modifiedTimestamp;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }
}
