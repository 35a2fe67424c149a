package com.alvedex.wwrc.Chat.xmpp;

/**
 * Class handles the client configuration of the connection to the XMPP server.
 * We need to tell the client what host, port, and service to use when
 * connecting to the XMPP server.
 */
public class Config {

	public static final String SHARED_PREFERENCES_NAME = "Messanger";
	public static final String SHARED_PREFERENCES_GROUP = "Messanger_GroupChat_Room";

	public static final String SERVER_IP = "203.0.113.10";
	public static final String SERVICE = "http://chat.example/";
	public static final String HOST = "chat.example";
	public static final int PORT = 5222;
	public static final String RESOURCE = "spark";
}
