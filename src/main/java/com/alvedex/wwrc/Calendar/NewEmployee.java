package com.alvedex.wwrc.Calendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An employee picked as an attendee. The picked list travels between the contact tabs and the
 * event screen as an ArrayList extra, so every field is parcelled.
 */
public class NewEmployee implements Parcelable {
    private Integer Id;
    private String Name;
    private String Position;
    private String CountryImage;
    private String Image;
    private String OxUser;
    /**
     * Row of the employee in the picked list when it was last shown, -1 once it is removed.
     */
    private int SelectedPos = -1;

    public NewEmployee() {
    }

    public NewEmployee(Parcel in) {
        this.Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.Name = in.readString();
        this.Position = in.readString();
        this.CountryImage = in.readString();
        this.Image = in.readString();
        this.OxUser = in.readString();
        this.SelectedPos = in.readInt();
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getCountryImage() {
        return CountryImage;
    }

    public void setCountryImage(String countryImage) {
        CountryImage = countryImage;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setOxUser(String oxUser) {
        OxUser = oxUser;
    }

    public int getSelectedPos() {
        return SelectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        SelectedPos = selectedPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeValue(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Position);
        dest.writeString(this.CountryImage);
        dest.writeString(this.Image);
        dest.writeString(this.OxUser);
        dest.writeInt(this.SelectedPos);
    }

    public static final Creator<NewEmployee> CREATOR = new Creator<NewEmployee>() {
        public NewEmployee createFromParcel(Parcel in) {
            return new NewEmployee(in);
        }

        public NewEmployee[] newArray(int size) {
            return new NewEmployee[size];
        }
    };
}
