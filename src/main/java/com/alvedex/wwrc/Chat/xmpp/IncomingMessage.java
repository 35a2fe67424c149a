/*
 * Callback interface that delivers a single row id through onUpdate.
 */
package com.alvedex.wwrc.Chat.xmpp;

public interface IncomingMessage {
	
	void onUpdate(long rowId);

}
