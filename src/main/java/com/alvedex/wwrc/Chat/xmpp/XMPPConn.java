/*
 * Keeps one process-wide XMPP connection, its multi-user chat manager and a map of group chats by
 * key. All three are set and read by other code. The holder class creates the single instance on
 * the first getInstance call. Each getter returns null until its setter has run.
 */
package com.alvedex.wwrc.Chat.xmpp;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class XMPPConn {



    private  AbstractXMPPConnection connection;

    private  Map<String, MultiUserChat> mucHashMap;

    private  MultiUserChatManager manager ;







    private XMPPConn(){
        connection = null;
        mucHashMap = new HashMap<>();
        manager = null;
    }

    private XMPPConn(String first, String second) {}

    private static class XMPPConnHolder {
        /**
         * The JVM initialises the holder only when it is first accessed, and does so once, so the
         * instance is created lazily without explicit locking.
         */
        private static final XMPPConn INSTANCE = new XMPPConn();

    }

    public static final XMPPConn getInstance() {
        return XMPPConnHolder.INSTANCE;
    }


    public  AbstractXMPPConnection getConn() {


        return connection;
    }

    public  void setXMPPConn(AbstractXMPPConnection conn) {


        this.connection = conn;
    }

    public  MultiUserChatManager getMultiUserChatManager() {


        return manager;
    }

    public  void setMultiUserChatManager(MultiUserChatManager mManager) {


        this.manager = mManager;
    }

    public  void setMUC(String key, MultiUserChat muc) {

        // An existing entry with the same key is replaced.
        mucHashMap.put(key, muc);
    }


    public MultiUserChat getMuc(String name) {

        // Returns null for a key that was never stored.
        return mucHashMap.get(name);
    }


}
