package com.gardedex.founderforum.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.kelltontech.preferences.PrefsUtils;
import com.quickblox.chat.h;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.b_2;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

/**
 * Opens the chat session with the stored chat login and password, logs in to chat and keeps the
 * session token as "qb_token" for the REST calls made with getChatHeaders.
 */
public class SessionManager {

    /**
     * onSessionReady follows startSession; hideInternetBanner follows createSession so the screen
     * retries what needed the session; onNewMessage receives incoming chat messages.
     */
    public interface SessionListener {
        default void onSessionReady() {
        }

        default void hideInternetBanner() {
        }

        default void onNewMessage(QBChatMessage message) {
        }
    }

    private final String tag = getClass().getSimpleName();
    private final Context context;
    /** The chat connection, set once logged in. */
    public h chatClient;

    public SessionManager(Context context) {
        this.context = context;
    }

    /** First chat login, in the background; reports onSessionReady. */
    public void startSession(final SessionListener listener) {
        login(listener, false);
    }

    /** Makes a new session with the progress dialog shown, then lets the screen retry. */
    public void createSession(final SessionListener listener) {
        // Shown before login starts; both the success and the failure path of a retry send the
        // matching remove event.
        broadcast(new Intent("chat.show.progress.event"));
        login(listener, true);
    }

    private void login(final SessionListener listener, final boolean retry) {
        String login = PrefsUtils.getString(context, "spf_user_data", "chat_login", "");
        String password = PrefsUtils.getString(context, "spf_user_data", "chat_password", "");
        h.c().login(login, password, new b_2<QBUser>() {
            @Override
            public void a(QBUser user, Bundle args) {
                Log.d(tag, "chat login done for " + user.getId());
                try {
                    // Stored before the listener is told, so work it starts reads the new token;
                    // if reading fails, the previously stored value stays.
                    PrefsUtils.putString(context, "spf_user_data", "qb_token", BaseService.getBaseService().getToken());
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }
                // Null until the first successful login.
                chatClient = h.c();
                // Only a retry shows progress, so only a retry removes it.
                if (retry) {
                    broadcast(new Intent("chat.remove.progress.event"));
                    listener.hideInternetBanner();
                } else {
                    listener.onSessionReady();
                }
            }

            @Override
            public void a(QBResponseException e) {
                Log.d(tag, "chat login failed: " + e.getMessage());
                // On failure, neither onSessionReady nor hideInternetBanner is called; the error
                // message goes out as "br_chat_msg" on "chat.msg.event".
                if (retry) {
                    broadcast(new Intent("chat.remove.progress.event"));
                }
                broadcast(new Intent("chat.msg.event").putExtra("br_chat_msg", e.getMessage()));
            }
        });
    }

    private void broadcast(Intent intent) {
        // Local broadcasts reach only receivers inside this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
