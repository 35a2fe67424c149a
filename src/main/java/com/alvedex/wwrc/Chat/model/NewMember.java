/*
 * Holds one person picked for a chat group and carries it between screens as a Parcelable. Getters
 * and setters fill and read the fields. writeToParcel flattens them in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. An instance
 * made with the no-argument constructor has every reference field null and selectedPos 0.
 */
package com.alvedex.wwrc.Chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person picked for a chat group. The pickers pass the list between screens as a Parcelable
 * array list extra ("addedEmployee", "prevAddedEmployee").
 */
public class NewMember implements Parcelable {
    private String oxUser;
    private String name;
    private String image;
    private String countryImage;
    private String position;
    /**
     * Boxed, unlike selectedPos, so a member may have no id; unboxing a null id into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String contactNo;
    private String officeNo;
    /**
     * Written and read last as a plain int, so it is never null and is 0 when never set.
     */
    private int selectedPos;

    public NewMember() {
    }

    public String getOxUser() {
        return oxUser;
    }

    public void setOxUser(String oxUser) {
        this.oxUser = oxUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public int describeContents() {
        // Only strings and ints are written, with no file descriptors, so there is nothing special
        // to report.
        return 0;
    }

    /**
     * The order must match the Parcel constructor. The id goes through writeValue, so a null id
     * stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oxUser);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(countryImage);
        dest.writeString(position);
        dest.writeValue(id);
        dest.writeString(contactNo);
        dest.writeString(officeNo);
        dest.writeInt(selectedPos);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Adding, dropping or
     * swapping a field on one side alone shifts every later read onto the wrong value.
     */
    protected NewMember(Parcel in) {
        oxUser = in.readString();
        name = in.readString();
        image = in.readString();
        countryImage = in.readString();
        position = in.readString();
        // The cast holds because writeValue stored either an Integer or null in this slot.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        contactNo = in.readString();
        officeNo = in.readString();
        selectedPos = in.readInt();
    }

    /**
     * Lets Android rebuild NewMember objects from a parcel, including each element of a Parcelable
     * array list extra. newArray returns a typed array of the requested size with null slots.
     */
    public static final Creator<NewMember> CREATOR = new Creator<NewMember>() {
        @Override
        public NewMember createFromParcel(Parcel in) {
            return new NewMember(in);
        }

        @Override
        public NewMember[] newArray(int size) {
            return new NewMember[size];
        }
    };
}
