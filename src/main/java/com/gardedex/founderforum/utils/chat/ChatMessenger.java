/*
 * Sends a chat message to one conversation in a single call that may fail with an XMPP or
 * not-connected error.
 */
package com.gardedex.founderforum.utils.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Sends chat messages of one conversation.
 */
public interface ChatMessenger {
    void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;
}
