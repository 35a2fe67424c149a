/*
 * Holds the metadata of one backed-up message as text fields. Each field has a getter and a
 * setter, except status, which has a setter only. A new instance has every field null.
 */
package com.alvedex.wwrc.Chat.model;

/**
 * The metadata of one backed-up message, named as in the message's XMPP subject. Every value is
 * text, the flags included ("true" or "false").
 */
public class subject {
    private String senddate;
    private String status;
    private String groupid;
    private String from;
    private String groupname;
    /**
     * The flag fields are text, so they are tested by string comparison. An unset flag is null,
     * not "false".
     */
    private String isdelete;
    private String isgroup;
    private String isimage;
    private String isgroupupdate;

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }

    public String getIsimage() {
        return isimage;
    }

    public void setIsimage(String isimage) {
        this.isimage = isimage;
    }

    public String getIsgroupupdate() {
        return isgroupupdate;
    }

    public void setIsgroupupdate(String isgroupupdate) {
        this.isgroupupdate = isgroupupdate;
    }
}
