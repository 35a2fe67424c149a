package com.alvedex.wwrc.Chat.model;

/**
 * One message of a chat backup file (Msg.array). The body is URL encoded; the metadata is kept in
 * subject, as the message's XMPP subject carries it.
 */
public class array {
    private String body;
    private String id;
    private String from;
    private String to;
    private String type;
    private subject subject;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public subject getSubject() {
        return subject;
    }

    public void setSubject(subject subject) {
        this.subject = subject;
    }
}
