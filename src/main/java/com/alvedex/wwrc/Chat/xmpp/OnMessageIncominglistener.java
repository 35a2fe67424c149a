package com.alvedex.wwrc.Chat.xmpp;

import com.alvedex.wwrc.Chat.model.MessageModel;

/**
 * Callback for a received message together with its sender.
 */
public interface OnMessageIncominglistener {

    void onMessangeIncoming(MessageModel model, String from);
}
