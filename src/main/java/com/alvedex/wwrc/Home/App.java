package com.alvedex.wwrc.Home;

import java.io.Serializable;

/**
 * The system check (api/System/Check/1) and device registration answer: when the server's texts
 * and settings last changed.
 */
public class App implements Serializable {
    private String MessageLastUpdate;
    private String SettingLastUpdate;

    public String getMessageLastUpdate() {
        return MessageLastUpdate;
    }

    public String getSettingLastUpdate() {
        return SettingLastUpdate;
    }
}
