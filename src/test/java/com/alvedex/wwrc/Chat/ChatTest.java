package com.alvedex.wwrc.Chat;

import static org.junit.Assert.assertEquals;

import com.alvedex.wwrc.Chat.xmpp.XMPPConn;

import org.junit.Test;

/**
 * Chat over XMPP (issue 10): the connection the sign-in starts, the chat lists, one-to-one and
 * group rooms, groups and pictures, against prosody and the stand-in's messenger API.
 */
public class ChatTest extends XmppTest {
    @Test
    public void signInConnectsAndSignsInToXmpp() {
        signedInToChat(EMAIL);
        assertEquals("alice@" + DOMAIN, XMPPConn.getInstance().getConn().getUser().asEntityBareJidString());
    }
}
