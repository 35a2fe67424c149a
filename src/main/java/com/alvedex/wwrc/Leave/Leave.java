/*
 * Holds one leave request and moves it between three forms: JSON through the Gson annotations on
 * its fields, a row of a SQLite cursor through getLeave and getLeaveList, and an Android Parcel
 * through writeToParcel, readFromParcel and CREATOR. getLeave reads snake_case column names, while
 * the JSON keys match the field names. The parcel form is positional, so writeToParcel and
 * readFromParcel must list the fields in the same order and with the same types. Integer, Double
 * and Boolean fields can hold null in memory, but they come back from a parcel as 0 or false.
 */
package com.alvedex.wwrc.Leave;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Leave implements Parcelable{
    /**
     * Each SerializedName value is the exact JSON key Gson reads and writes, so renaming a Java
     * field leaves its key unchanged.
     */
    @Expose
    @SerializedName("Id")
    private Integer Id;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Department")
    private String Department;
    @Expose
    @SerializedName("Position")
    private String Position;
    @Expose
    @SerializedName("Superior")
    private String Superior;
    @Expose
    @SerializedName("TypeCode")
    private String TypeCode;
    @Expose
    @SerializedName("Type")
    private String Type;
    @Expose
    @SerializedName("Remarks")
    private String Remarks;
    @Expose
    @SerializedName("LeaveDays")
    private Double LeaveDays;
    @Expose
    @SerializedName("LeaveFrom")
    private String LeaveFrom;
    @Expose
    @SerializedName("LeaveTo")
    private String LeaveTo;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("StatusRemark")
    private String StatusRemark;
    @Expose
    @SerializedName("StatusUpdateBy")
    private String StatusUpdateBy;
    @Expose
    @SerializedName("StatusUpdateOn")
    private String StatusUpdateOn;
    @Expose
    @SerializedName("LastUpdate")
    private String LastUpdate;
    @Expose
    @SerializedName("SuperiorId")
    private Integer SuperiorId;
    @Expose
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    @Expose
    @SerializedName("CreateDate")
    private String CreateDate;
    /**
     * Kept in the database as text in new_create and in a parcel as a single byte.
     */
    @Expose
    @SerializedName("NewCreate")
    private Boolean NewCreate;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public Integer getSuperiorId() {
        return SuperiorId;
    }

    public void setSuperiorId(Integer superiorId) {
        SuperiorId = superiorId;
    }

    public String getSuperior() {
        return Superior;
    }

    public void setSuperior(String superior) {
        Superior = superior;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public Double getLeaveDays() {
        return LeaveDays;
    }

    public void setLeaveDays(Double leaveDays) {
        LeaveDays = leaveDays;
    }

    public String getLeaveFrom() {
        return LeaveFrom;
    }

    public void setLeaveFrom(String leaveFrom) {
        LeaveFrom = leaveFrom;
    }

    public String getLeaveTo() {
        return LeaveTo;
    }

    public void setLeaveTo(String leaveTo) {
        LeaveTo = leaveTo;
    }

    public Boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate(Boolean newCreate) {
        NewCreate = newCreate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusRemark() {
        return StatusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        StatusRemark = statusRemark;
    }

    public String getStatusUpdateBy() {
        return StatusUpdateBy;
    }

    public void setStatusUpdateBy(String statusUpdateBy) {
        StatusUpdateBy = statusUpdateBy;
    }

    public String getStatusUpdateOn() {
        return StatusUpdateOn;
    }

    public void setStatusUpdateOn(String statusUpdateOn) {
        StatusUpdateOn = statusUpdateOn;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * getLeave starts from this constructor and then fills the fields, which all begin as null.
     */
    public Leave(){

    }

    /**
     * Used by CREATOR. Fields are read in order, so the parcel must be positioned at the start of
     * what writeToParcel wrote.
     */
    public Leave(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild a Leave from a Parcel, for
     * instance when one comes out of a Bundle.
     */
    public static final Creator CREATOR = new Creator() {
        public Leave createFromParcel(Parcel in) {
            return new Leave(in);
        }

        public Leave[] newArray(int size) {
            return new Leave[size];
        }
    };

    /**
     * Builds one Leave per row, from row 0 to getCount() - 1, so an empty cursor gives an empty
     * list. Each step moves the cursor through getLeave, so afterwards the cursor sits on its last
     * row and the caller's position is lost.
     */
    public static ArrayList<Leave> getLeaveList(Context context, Cursor cursor) {
        ArrayList<Leave> leaveList = new ArrayList<Leave>();
        for (int k = 0; k < cursor.getCount(); k++) {
            Leave leave = getLeave(cursor, k);
            leaveList.add(leave);
        }
        return leaveList;
    }

    /**
     * Copies the row at position into a new Leave. Columns are looked up by name on every call, so
     * the query behind the cursor must select them under exactly these names.
     */
    public static Leave getLeave(Cursor cursor, int position){
        // position must lie between 0 and getCount() - 1; getLeaveList passes exactly that range.
        cursor.moveToPosition(position);
        Leave leave = new Leave();
        leave.setDepartment(cursor.getString(cursor
                .getColumnIndex("department")));
        leave.setCreateDate(cursor.getString(cursor
                .getColumnIndex("create_date")));
        // The numeric fields are filled from primitive getters, so after getLeave none of them is
        // null.
        leave.setEmployeeId(cursor.getInt(cursor
                .getColumnIndex("employee_id")));
        // The Id field is taken from the leave_id column, not from a column named id.
        leave.setId(cursor.getInt(cursor
                .getColumnIndex("leave_id")));
        leave.setLastUpdate(cursor.getString(cursor
                .getColumnIndex("last_update")));
        leave.setLeaveDays(cursor.getDouble(cursor
                .getColumnIndex("leave_days")));
        leave.setLeaveFrom(cursor.getString(cursor
                .getColumnIndex("leave_from")));
        leave.setLeaveTo(cursor.getString(cursor
                .getColumnIndex("leave_to")));
        leave.setName(cursor.getString(cursor
                .getColumnIndex("name")));
        leave.setPosition(cursor.getString(cursor
                .getColumnIndex("position")));
        leave.setStatus(cursor.getString(cursor
                .getColumnIndex("status")));
        leave.setLastUpdate(cursor.getString(cursor
                .getColumnIndex("last_update")));
        leave.setStatusRemark(cursor.getString(cursor
                .getColumnIndex("status_remarks")));
        leave.setStatusUpdateBy(cursor.getString(cursor
                .getColumnIndex("status_update_by")));
        leave.setStatusUpdateOn(cursor.getString(cursor
                .getColumnIndex("status_update_on")));
        leave.setSuperior(cursor.getString(cursor
                .getColumnIndex("superior")));
        leave.setSuperiorId(cursor.getInt(cursor
                .getColumnIndex("superior_id")));
        leave.setType(cursor.getString(cursor
                .getColumnIndex("type")));
        leave.setTypeCode(cursor.getString(cursor
                .getColumnIndex("type_code")));
        leave.setRemarks(cursor.getString(cursor
                .getColumnIndex("remarks")));
        // Boolean.valueOf gives true only for the text "true", in any case; a NULL column, "1" or
        // any other text gives false.
        leave.setNewCreate(Boolean.valueOf(cursor.getString(cursor
                .getColumnIndex("new_create"))));

        return leave;
    }

    /**
     * Strings are written as they are, so a null string reads back as null; only the boxed numeric
     * and boolean fields lose their null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null Integer, Double or Boolean is written as 0 or false, as getLeave reads SQL NULL.
        // The layout stays, since pending reminder alarms hold leaves parcelled by it.
        parcel.writeInt(Id == null ? 0 : Id);
        parcel.writeString(Name);
        parcel.writeString(Department);
        parcel.writeString(Position);
        parcel.writeString(Superior);
        parcel.writeString(TypeCode);
        parcel.writeString(Type);
        parcel.writeString(Remarks);
        parcel.writeDouble(LeaveDays == null ? 0 : LeaveDays);
        parcel.writeString(LeaveFrom);
        parcel.writeString(LeaveTo);
        parcel.writeString(Status);
        parcel.writeString(StatusRemark);
        parcel.writeString(StatusUpdateBy);
        parcel.writeString(StatusUpdateOn);
        parcel.writeString(LastUpdate);
        parcel.writeInt(SuperiorId == null ? 0 : SuperiorId);
        parcel.writeInt(EmployeeId == null ? 0 : EmployeeId);
        parcel.writeString(CreateDate);
        // One byte, 1 only when NewCreate is Boolean.TRUE, so both null and false are written as
        // 0.
        parcel.writeByte(Boolean.TRUE.equals(NewCreate) ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, so adding, removing or
     * reordering a field on only one side shifts every later read. Example: a Leave with a null
     * SuperiorId is written as 0 and comes back with SuperiorId 0.
     */
    public void readFromParcel(Parcel parcel) {
        Id = parcel.readInt();
        Name = parcel.readString();
        Department = parcel.readString();
        Position = parcel.readString();
        Superior = parcel.readString();
        TypeCode = parcel.readString();
        Type = parcel.readString();
        Remarks = parcel.readString();
        LeaveDays = parcel.readDouble();
        LeaveFrom = parcel.readString();
        LeaveTo = parcel.readString();
        Status = parcel.readString();
        StatusRemark = parcel.readString();
        StatusUpdateBy = parcel.readString();
        StatusUpdateOn = parcel.readString();
        LastUpdate = parcel.readString();
        SuperiorId = parcel.readInt();
        EmployeeId = parcel.readInt();
        CreateDate = parcel.readString();
        // Any nonzero byte reads as true, which matches the 1 that writeToParcel writes for true.
        NewCreate = parcel.readByte() != 0;
    }

}
