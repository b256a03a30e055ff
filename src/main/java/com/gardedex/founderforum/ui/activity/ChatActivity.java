/*
 * Shows a one-to-one chat with another delegate, whose chat id, name and photo arrive as intent
 * extras. onCreate sets up the views and calls createChatRoom, which builds a private QBDialog
 * holding both user ids. When a dialog comes back, it is stored with its id, a
 * QuickBloxChatMessenger is built for the friend, and markAllMessagesAsRead(true) leads on to
 * loadChatHistory. showMessages owns the ChatAdapter: the first batch creates it, later batches
 * from pull-to-refresh are added to it, and messages passed to onNewMessage, including each sent
 * one, are appended. The dialog, dialogId, chatMessenger and messageAdapter fields stay unset
 * until these steps have run.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.utils.ToastUtils;
import com.quickblox.chat.h;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.b_2;
import com.quickblox.core.e.g;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.ChatAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.utils.TimeUtils;
import com.gardedex.founderforum.utils.chat.AdapterListener;
import com.gardedex.founderforum.utils.chat.ChatMessenger;
import com.gardedex.founderforum.utils.chat.QuickBloxChatMessenger;
import com.gardedex.founderforum.utils.chat.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChatActivity extends FFBaseActivity implements View.OnClickListener, SessionManager.SessionListener {

    private String logTag = this.getClass().getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private StickyListHeadersListView messageListView;
    private EditText messageInput;

    public String friendPhoto, friendId;
    public boolean showProfile;
    private String chatName;
    /**
     * Friend's chat user id from the frnd_chat_id extra; it becomes a dialog occupant and is
     * passed to QuickBloxChatMessenger.
     */
    private int friendChatId;
    private ChatAdapter messageAdapter;
    /**
     * Replaced by the QBDialog handed to the creation handler; loadChatHistory uses it without a
     * null check, so it must run only after that handler has set it.
     */
    private QBDialog dialog;
    /**
     * Non-empty once a dialog has been returned; onBackPressed uses it to decide whether to leave
     * or to mark messages read first.
     */
    private String dialogId;
    private int offset = 0;
    /**
     * Null until the dialog exists; while it is null, sendMessage sends nothing and leaves the
     * typed text in place.
     */
    private ChatMessenger chatMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The chat name is read before the toolbar is shown so it can serve as the title; with no
        // extras the title stays null.
        if (getIntent().getExtras() != null) {
            chatName = getIntent().getExtras().getString("frnd_chat_name");
        }

        showToolbarWithTitle(false, true, chatName);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_resresh_layout);
        messageListView = (StickyListHeadersListView) findViewById(R.id.list_chat_messages);
        messageInput = (EditText) findViewById(R.id.edit_chat_message);

        // Without extras nothing else is set up: no dialog is created and no refresh listener is
        // attached.
        if (getIntent().getExtras() != null) {

            friendChatId = getIntent().getExtras().getInt("frnd_chat_id");

            friendPhoto = getIntent().getExtras().getString("frnd_photo");
            friendId = getIntent().getExtras().getString("frnd_id");
            showProfile = getIntent().getExtras().getBoolean("show_profile");

            if (!StringUtils.isNullOrEmpty(friendPhoto)) {
                loadToolbarUserImage(friendPhoto);
            }

            // Starts the asynchronous chain of dialog, read marking and history; the loading
            // dialog it opens is closed by the history handlers.
            createChatRoom();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (messageAdapter != null) {
                        // The number of messages already in the adapter is passed as
                        // skipMessageCount, e.g. 50 after one full first page.
                        loadChatHistoryFrom(messageAdapter.getCount());
                    } else {
                        // No history is shown yet, so there is no older page to ask for.
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackPressed() {

        // Two-step back: while a dialog id is set, the first press only calls
        // markAllMessagesAsRead(false), clears dialogId and shows a toast; the next press, with
        // dialogId empty, leaves the screen. If no dialog was ever created, one press leaves.
        if (StringUtils.isNullOrEmpty(dialogId)) {
            super.onBackPressed();
        } else {
            markAllMessagesAsRead(false);
            dialogId = "";
            ToastUtils.showToast(ChatActivity.this, getString(R.string.chat_back_msg), Toast.LENGTH_SHORT);
        }
    }

    public void onSendChatClick(View view) {
        // Trimmed so whitespace-only input is never sent; "  hi " is sent as "hi".
        String messageTxt = messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(messageTxt)) {
            sendMessage(messageTxt, null);
        }
    }

    private void createChatRoom() {
        // When h.c().j() returns null, no dialog is built and no loading dialog is shown.
        if (h.c().j() != null) {
            showLoadingDialog();

            dialog = new QBDialog();

            dialog.setName(chatName);
            dialog.setType(QBDialogType.PRIVATE);
            ArrayList<Integer> occupantIds = new ArrayList<Integer>();
            occupantIds.add(friendChatId);
            // Own chat id comes from preferences with default "0", so with no stored id the
            // occupants are [friendChatId, 0]; a non-numeric stored value makes parseInt throw
            // NumberFormatException.
            String chatId = PrefsUtils.getString(this, "spf_user_data", "chat_id", "0");
            Log.d(logTag, "createChatRoom--chatid--->" + friendChatId + "---" + chatId);
            occupantIds.add(Integer.parseInt(chatId));
            dialog.setOccupantsIds(occupantIds);

            h.c().j().a(dialog, new b_2<QBDialog>() {
                @Override
                public void a(QBDialog dialogs, Bundle args) {
                    // The returned dialog replaces the locally built one, so later history
                    // requests use this returned instance.
                    dialog = dialogs;
                    Log.d(logTag, "Dialog created" + dialogs.toString());
                    chatMessenger = new QuickBloxChatMessenger(ChatActivity.this, friendChatId);
                    dialogId = dialogs.getDialogId();
                    // Passing true makes both result handlers of markAllMessagesAsRead go on to
                    // loadChatHistory.
                    markAllMessagesAsRead(true);
                }

                @Override
                public void a(QBResponseException errors) {
                    Log.d(logTag, "createChatRoom---createDialog---Error while creating dialog", errors);
                    hideProgressDialog();
                    showMessageDialog(errors.getMessage());

                    // When loadMenuItems returns true, which is also its value if reading the
                    // token expiry throws, a SessionManager stored on FFApplication is created if
                    // missing and a session is requested with this activity as listener.
                    if (loadMenuItems()) {

                        if (((FFApplication)getApplication()).helper == null)
                            ((FFApplication)getApplication()).helper = new SessionManager(getApplicationContext());
                        ((FFApplication)getApplication()).helper.createSession(ChatActivity.this);

                    }

                }
            });
        }
    }

    /**
     * Use to mark all unread chat as read when user has read and send.
     *
     * @param isReloadChat So that it can be used to reload chat after creating dialog first time
     */

    private void markAllMessagesAsRead(final boolean isReloadChat) {
        // Both the success and the error handler reload history when isReloadChat is true, so a
        // failure here still lets the first page load.
        h.a(dialogId, null, new b_2<Void>() {
            @Override
            public void a(Void aVoid, Bundle bundle) {
                Log.d(logTag, "markAllMessagesAsRead -- onSuccess() " + isReloadChat);
                if (isReloadChat)
                    loadChatHistory();
            }

            @Override
            public void a(QBResponseException e) {
                Log.d(logTag, "markAllMessagesAsRead -- onError() " + isReloadChat);
                e.printStackTrace();
                if (isReloadChat)
                    loadChatHistory();
            }
        });
    }


    private void loadChatHistory() {


        // dialog must already be set; this method is reached only through the creation chain.
        Log.d(logTag, "getChatHistory-->" + dialog.getName() + "==" + dialog.getType() + "==" + dialog.getDialogId() + "==" + dialog.getRoomJid());
        g messageGetBuilder = new g();
        messageGetBuilder.a(0);
        messageGetBuilder.b(50);
        messageGetBuilder.a("date_sent");

        h.a(dialog, messageGetBuilder, new b_2<ArrayList<QBChatMessage>>() {
            @Override
            public void a(ArrayList<QBChatMessage> messages, Bundle args) {
                Log.d(logTag, "getChatHistory-->success");
                Log.d(logTag, "Message=:>" + messages.toString());
                showMessages(messages);
                // Closes the loading dialog opened in createChatRoom; the error handler does the
                // same.
                hideProgressDialog();
            }

            @Override
            public void a(QBResponseException e) {
                Log.d(logTag, "error while getting history=>", e);
                hideProgressDialog();
            }
        });
    }

    /**
     * Paging entry used by the swipe refresh; every path, a null dialog included, ends the refresh
     * spinner and hides the progress dialog.
     */
    public void loadChatHistoryFrom(final int skipMessageCount) {

        if (dialog != null) {
            Log.d(logTag, "getChatHistoryWithOffset-->" + dialog.getName() + "==" + dialog.getType() + "==" + dialog.getDialogId() + "==" + dialog.getRoomJid());
            g messageGetBuilder = new g();
            messageGetBuilder.a(skipMessageCount);
            messageGetBuilder.b(50);
            messageGetBuilder.a("date_sent");

            h.a(dialog, messageGetBuilder, new b_2<ArrayList<QBChatMessage>>() {
                @Override
                public void a(ArrayList<QBChatMessage> messages, Bundle args) {
                    Log.d(logTag, "getChatHistoryWithOffset-->success");
                    Log.d(logTag, "Message=:>" + messages.toString());
                    showMessages(messages);
                    hideProgressDialog();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void a(QBResponseException e) {
                    Log.d(logTag, "error while getting history=>", e);
                    hideProgressDialog();
                    refreshLayout.setRefreshing(false);
                }
            });


        } else {
            hideProgressDialog();
            refreshLayout.setRefreshing(false);
        }
    }


    private void showMessages(ArrayList<QBChatMessage> messages) {
        // Reverses in place, so the caller's list changes too; a page [m3, m2, m1] becomes [m1,
        // m2, m3] before display.
        Collections.reverse(messages);
        // The first batch creates the adapter; until then onNewMessage drops messages and
        // pull-to-refresh only stops the spinner.
        if (messageAdapter == null) {
            messageAdapter = new ChatAdapter(this, messages);
            messageAdapter.setPagingListener(new AdapterListener() {

                @Override
                public void onLoadMore() {

                }
            });

            messageAdapter.setChatListener(new ChatAdapter.ChatListener() {

            });
            messageListView.setAdapter(messageAdapter);
            messageListView.setAreHeadersSticky(false);
            messageListView.setDivider(null);
        } else {
            messageAdapter.addMessages(messages);
            // Selects the row at index messages.size(), e.g. row 50 after adding 50 messages.
            messageListView.setSelection(messages.size());
        }
    }

    private void sendMessage(String message, QBAttachment attachment) {
        QBChatMessage chatMessage = new QBChatMessage();
        // Body and attachment are exclusive here: when an attachment is given, the text argument
        // is ignored.
        if (attachment != null) {
            chatMessage.addAttachment(attachment);
        } else {
            chatMessage.setBody(message);
        }
        chatMessage.setProperty("save_to_history", "1");
        // Send time is in whole seconds; 1500999 ms becomes 1500 s after integer division.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setMarkable(true);

        try {
            if (chatMessenger != null) {
                chatMessenger.sendMessage(chatMessage);
                // The message is echoed into the list and the input cleared only if sendMessage
                // returns without throwing; on XMPPException or NotConnectedException both steps
                // are skipped and the error is only logged.
                onNewMessage(chatMessage);
                messageInput.setText("");
            }
        } catch (XMPPException e) {
            e.printStackTrace();
            Log.d(logTag, e.getMessage());
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            Log.d(logTag, e.getMessage());
        }
    }

    @Override
    public void onNewMessage(final QBChatMessage message) {
        // Adapter and list changes are posted to the UI thread, so this method may be called from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.add(message);
                    scrollToLatestMessage();
                }
            }
        });
    }

    private void scrollToLatestMessage() {
        // Selects the last row; a count of 10 selects index 9.
        messageListView.setSelection(messageListView.getCount() - 1);
    }

    @Override
    public void hideInternetBanner() {
        // Runs the whole dialog creation chain again, which opens the loading dialog again.
        createChatRoom();
    }

    // Compares the chat session token's expiration date with the current date
    public boolean loadMenuItems() {
        // Starts true, so any exception while reading or comparing the expiration date leaves the
        // result true.
        boolean isTrue = true;

        try {
            Date expireDate = BaseService.getBaseService().getTokenExpirationDate();
            Date currentDate = new Date();
            Log.d(logTag, "expirationdate-->" + expireDate + "==" + currentDate + "==" + TimeUtils.isWithinTolerance(expireDate, currentDate));
            isTrue = TimeUtils.isWithinTolerance(expireDate, currentDate);

        } catch (BaseServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTrue;
    }

}
