/*
 * Converts incoming XMPP messages into MessageModel objects and builds the small JSON bodies sent
 * for text, receive and read statuses. getMessageDetail first takes addresses from the stanza.
 * URL-encoded JSON in the subject then overrides the flags, the time and, for group messages, the
 * to and from values. generateMessageBody picks a body template by numeric message type.
 */
package com.alvedex.wwrc.Chat.xmpp;

import com.alvedex.wwrc.Chat.model.Group;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONTokener;
import org.jxmpp.jid.Jid;

public class MessageProcessing {

	/**
	 * Type code 10, handled as the receive-status case in generateMessageBody.
	 */
	final static int STATUS_MESSAGE_RECEIVE = 0x0a;

	static String TAG = "MessageProcessing";

	public static MessageModel getMessageDetail(String oxUser,
			Message message) {

		String id = message.getStanzaId();
		String to;
		
		Jid toJid = message.getTo();
		if(toJid != null){
			to = message.getTo().toString().split("@")[0];
		}else{
			to = "" ;
		}
		String from = message.getFrom().toString().split("@")[0];

		String mType = message.getType().toString();

		boolean isGroup = false, isImage = false, is_delete = false, groupUpdate=false;
		// Current time as a UTC ISO-8601 string; it becomes the message time unless the subject
		// supplies sendDate.
		String time = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
		String message_time = time;
		String groupName = "", groupId = "";
		// Only a non-empty subject is parsed. It is URL-decoded as UTF-8, read as one JSON value
		// by JSONTokener, and mapped to Group by Gson.
		if (message.getSubject()!=null && !message.getSubject().equals("")) {
			Gson gson = new Gson();
			Group mGroup = null;
			
			String mJson = "";

			try {

				String decoded = message.getSubject();
				try {
					mJson = new JSONTokener(URLDecoder.decode(decoded, "UTF-8"))
							.nextValue().toString();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mGroup = gson.fromJson(mJson, Group.class);
			// Each Boolean flag missing from the JSON falls back to false.
			isImage = mGroup.getIsimage() == null ? false : mGroup.getIsimage();
			isGroup = mGroup.getIsgroup() == null ? false : mGroup.getIsgroup();
			is_delete = mGroup.getIsDelete() == null ? false : mGroup
					.getIsDelete();
			groupUpdate = mGroup.getIsGroupUpdate() == null ? false : mGroup.getIsGroupUpdate();
			message_time = mGroup.getSendDate() != null ? mGroup.getSendDate()
					: Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
			// Group messages are addressed to the group id, and the sender comes from the JSON
			// rather than from the stanza.
			if (isGroup) {
				groupName = mGroup.getGroupName();
				groupId = mGroup.getGroupId();
				to = mGroup.getGroupId();
				from = mGroup.getFrom();
			}
		}

		String msg = null;
		try {
			msg = message.getBody();
			if (isImage) {
				
				// Image bodies arrive URL-encoded; after decoding, every double quote is removed.
				msg = URLDecoder.decode(msg, "UTF-8");
				msg = msg.replaceAll("\"", "");

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		boolean isSelf = false;
		// The match ignores case, so a sender "User42" counts as self for oxUser "user42".
		if (from.equalsIgnoreCase(oxUser)) {
			isSelf = true;
		}

		return new MessageModel(id, from, to, message_time,
				mType, "0", msg, isSelf, groupId, groupName, isImage, isGroup,
				is_delete, groupUpdate);

	}

	/**
	 * Types 0 and 1 both yield a type "0" body with the text placed in body. Type 10 yields a type
	 * "10" status and 11 a type "11" status, each with a blank body. Any other type returns the
	 * empty string.
	 */
	public static String generateMessageBody(String message, int messageType) {
		String msgBody = "";
		switch (messageType) {

		case 0:
			msgBody = generateNormalTextMessageBody(message);
			break;
			
		case 1:
			msgBody = generateNormalTextMessageBody(message);
			break;

		case STATUS_MESSAGE_RECEIVE:
			msgBody = generateReceiveStatusMessage();
			break;
			
		case 11:
			msgBody = generateReadStatusMessage();
			break;

		default:
			break;
		}
		return msgBody;
	}

	private static String generateImageMessageBody(String message) {
		return "{\"type\":\"0\",\"body\":\"" + message + "\"}";
	}

	private static String generateNormalTextMessageBody(String message) {

		return "{\"type\":\"0\",\"body\":\"" + message + "\"}";

	}
	private static String generateReadStatusMessage() {

		return "{\"type\":\"11\",\"body\":\"  \"}";

	}

	private static String generateReceiveStatusMessage() {

		return "{\"type\":\"10\",\"body\":\"  \"}";

	}
}
