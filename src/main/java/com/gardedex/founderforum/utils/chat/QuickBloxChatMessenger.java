/*
 * Registers a listener with h.c() for the opponent id when constructed, and sends outgoing
 * messages to that opponent through h.c(). When the context is an Activity, an application-wide
 * lifecycle callback waits for that exact activity's destruction, then removes the listener and
 * unregisters itself. For any other context only the registration step runs.
 */
package com.gardedex.founderforum.utils.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.h;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.b_2;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Private chat with one QuickBlox user. Messages from that user are handed to the context's
 * onNewMessage (when it is a SessionListener) until the context activity is destroyed.
 */
public class QuickBloxChatMessenger implements ChatMessenger {

    /**
     * The one user this messenger talks to; it is used both to register the listener and to
     * address every sent message.
     */
    private final int opponentId;

    public QuickBloxChatMessenger(final Context context, int opponentId) {
        this.opponentId = opponentId;
        final b_2<QBChatMessage> listener = new b_2<QBChatMessage>() {
            @Override
            public void a(QBChatMessage message, Bundle args) {
                // The check runs for each message, so a context that is not a SessionListener
                // simply drops incoming messages.
                if (context instanceof SessionManager.SessionListener) {
                    ((SessionManager.SessionListener) context).onNewMessage(message);
                }
            }

            @Override
            public void a(QBResponseException e) {
                // Errors are only logged and never reach the context.
                Log.d("QuickBloxChatMessenger", "message error " + e.getMessage());
            }
        };
        h.c().addMessageListener(opponentId, listener);
        if (context instanceof Activity) {
            final Application application = ((Activity) context).getApplication();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Every activity's destruction reaches this callback, but the identity check
                    // limits cleanup to the activity this messenger was built with; other screens
                    // closing leave the listener in place.
                    if (activity == context) {
                        h.c().removeMessageListener(listener);
                        // Unregistering itself ends the callback once its single cleanup is done,
                        // so the application no longer holds it or the captured context.
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        // Any send failure reaches the caller as XMPPException or NotConnectedException.
        h.c().sendMessage(opponentId, message);
    }
}
