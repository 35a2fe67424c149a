/*
 * Holds one server switch: its code, on/off status and timestamps, behind getters only; no setter
 * or constructor here fills the fields, so whatever builds it sets them directly.
 */
package com.alvedex.wwrc.Home;

/**
 * A server switch (api/System/Setting), read through Utils.getStatus.
 */
public class MasterSetting {
    private int Id;
    private String Code;
    private boolean Status;
    private String CreatedDate;
    private String UpdatedDate;

    public int getId() {
        return Id;
    }

    public String getCode() {
        return Code;
    }

    public boolean getStatus() {
        return Status;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }
}
