/*
 * Describes a quotation file by its name, directory and URL, all strings, and makes it Parcelable
 * so it can travel in Intents or Bundles. Each field is written and read back in the same order.
 */
package com.alvedex.wwrc.PRPendingforApproval.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PRQuotationFile implements Parcelable {

    private String FileName, Directory, URL;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getDirectory() {
        return Directory;
    }

    public void setDirectory(String directory) {
        Directory = directory;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public PRQuotationFile() {
    }

    /**
     * Writes FileName, Directory and URL in that order, and the Parcel constructor reads them in
     * exactly this order, so a new field must go in at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FileName);
        dest.writeString(Directory);
        dest.writeString(URL);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public PRQuotationFile(Parcel in) {
        FileName = in.readString();
        Directory = in.readString();
        URL = in.readString();
    }

    public static final Creator<PRQuotationFile> CREATOR = new Creator<PRQuotationFile>() {
        @Override
        public PRQuotationFile createFromParcel(Parcel in) {
            return new PRQuotationFile(in);
        }

        @Override
        public PRQuotationFile[] newArray(int size) {
            return new PRQuotationFile[size];
        }
    };
}
