/*
 * Holds one server text: its lookup code, the text and its timestamps, behind getters only; no
 * setter or constructor here fills the fields. The field Message shares the class's name, which
 * Java allows.
 */
package com.alvedex.wwrc.Home;

/**
 * A server text (api/System/Message), looked up by its code through Utils.getDialogMessage.
 */
public class Message {
    private int Id;
    private String Code;
    private String Message;
    private String CreatedDate;
    private String UpdatedDate;

    public int getId() {
        return Id;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }
}
