/*
 * Data holder of eight package-private string fields, without constructors or accessors.
 */
package com.alvedex.wwrc.Chat.module;

public class ChatRoom {
    String RECID;
    String userRECID;
    String name;
    String depRECID;
    String message;
    String mediaData;
    String dateTime;
    String groupRECID;
}
