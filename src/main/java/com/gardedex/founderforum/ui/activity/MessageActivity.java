/*
 * Shows the signed-in user's chat dialogs and opens a chat when one is tapped. loadDialogs does
 * one of two things. With no current user it starts a session through the application's shared
 * SessionManager. Otherwise it fetches the dialogs and shows them at once, then looks up each
 * dialog's other participant and shows the list again with that user's website and external id
 * copied onto the dialog. updateDialogsAdapter stores the total unread count in preferences and
 * then refreshes the adapter and the counter on the UI thread.
 */
package com.gardedex.founderforum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kelltontech.preferences.PrefsUtils;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.b_2;
import com.quickblox.core.e.g;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.a_2;
import com.quickblox.users.model.QBUser;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.DialogAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.utils.TimeUtils;
import com.gardedex.founderforum.utils.chat.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends FFBaseActivity implements SessionManager.SessionListener{

    /**
     * Empty list handed to the adapter at creation; later contents reach the adapter through
     * updateDialogs, not through this field.
     */
    List<QBDialog> dialogs = new ArrayList<>();

    String tag = getClass().getSimpleName();

    ListView listView;
    private DialogAdapter adapter;
    /**
     * Stays true when the intent has no extras, but becomes false when extras exist without
     * "show_profile", since Bundle.getBoolean defaults to false.
     */
    boolean showProfile = true;

    /*****************
     * LIFE CYCLE METHODS
     ***********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        showToolbarWithTitleRes(false,true,R.string.messages);
        if(getIntent().getExtras() != null){
            showProfile = getIntent().getExtras().getBoolean("show_profile");
        }
        listView = findViewById(R.id.list_dialogs_chats);
        adapter = new DialogAdapter(this, dialogs);
        listView.setAdapter(adapter);
        loadDialogs();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The call made with the dialog id only logs its outcome, and the chat screen
                // opens right after without waiting for it.
                QBDialog dialog = (QBDialog) adapter.getItem(position);
                com.quickblox.chat.h.a(dialog.getDialogId(), null, new b_2<Void>() {
                    @Override
                    public void a(Void aVoid, Bundle bundle) {
                        Log.d(tag, "markMessagesAsRead--onSuccess-->");
                    }

                    @Override
                    public void a(QBResponseException e) {
                        e.printStackTrace();
                        Log.d(tag, "markMessagesAsRead--onError-->" + e.getMessage());
                    }
                });
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                // After a successful user lookup in loadDialogs, the photo and room jid passed
                // below hold the other user's website and external id; before that they hold what
                // the dialog itself returned.
                intent.putExtra("frnd_chat_id", getOtherOccupantId(dialog));
                intent.putExtra("frnd_chat_name", dialog.getName());
                intent.putExtra("frnd_photo", dialog.getPhoto());
                intent.putExtra("frnd_id", dialog.getRoomJid());
                intent.putExtra("show_profile", showProfile);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads every time the activity returns from being stopped, not only on first creation.
        loadDialogs();
    }

    /*****************
     * CLASS METHODS
     ***********************/

    public Integer getOtherOccupantId(QBDialog dialog) {
        // Returns the first occupant whose id differs from the current user's, or -1 when every
        // occupant is the current user; e.g. occupants [12, 40] with current user 40 give 12.
        // equals compares the boxed values, not references.
        int currentUser = ((FFApplication) getApplication()).getCurrentUser().getId();
        Integer friendId = -1;
        for (Integer occupant :  dialog.getOccupants()) {
            if (!occupant.equals(currentUser)) {
                friendId = occupant;
                break;
            }
        }

        return friendId;
    }

    private void loadDialogs() {
        // Without a current user no dialog query runs; a session is started with this activity as
        // listener, and the SessionManager is created on the application once and then reused.
        if (((FFApplication) getApplication()).getCurrentUser() == null) {
            if (((FFApplication) getApplication()).helper == null)
                ((FFApplication) getApplication()).helper = new SessionManager(getApplicationContext());

            ((FFApplication) getApplication()).helper.createSession(this);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
            final g customObjectRequestBuilder = new g();
            customObjectRequestBuilder.b(100);
            com.quickblox.chat.h.a((QBDialogType) null, customObjectRequestBuilder, new b_2<ArrayList<QBDialog>>() {
                @Override
                public void a(final ArrayList<QBDialog> dialogList, Bundle bundle) {
                    // One id per dialog, in dialog order; a dialog with no other occupant
                    // contributes -1, and duplicates are kept.
                    final ArrayList<Integer> ids = new ArrayList<>();
                    for (QBDialog dialog : dialogList) {
                        ids.add(getOtherOccupantId(dialog));
                    }

                    com.quickblox.core.e.e paging = new com.quickblox.core.e.e();
                    paging.a(100);
                    a_2.a(ids, paging, new b_2<ArrayList<QBUser>>() {
                        @Override
                        public void a(ArrayList<QBUser> quickBloxUsers, Bundle args) {
                            ArrayList<QBDialog> updatedList = new ArrayList<>();
                            // The new list holds the same dialog objects, so setting photo and
                            // room jid also changes the entries of dialogList already shown.
                            updatedList.addAll(dialogList);
                            for (QBUser user : quickBloxUsers) {
                                for (QBDialog dialog : updatedList) {
                                    // Every dialog whose other occupant matches this user is
                                    // updated, so several dialogs with the same person all get
                                    // that user's values.
                                    if (getOtherOccupantId(dialog).compareTo(user.getId()) == 0) {
                                        dialog.setPhoto(user.getWebsite());
                                        dialog.setRoomJid(user.getExternalId());
                                    }
                                }
                            }
                            updateDialogsAdapter(updatedList);
                        }

                        @Override
                        public void a(QBResponseException e) {
                            Log.d(tag, "onError getUsersByIDs-->" + e.getMessage());
                            hideProgressDialog();
                        }
                    });

                    // Shows the list without the lookup's data; if the lookup callback succeeds,
                    // updateDialogsAdapter runs again with the enriched dialogs.
                    updateDialogsAdapter(dialogList);
                }

                @Override
                public void a(QBResponseException e) {
                    e.printStackTrace();
                    Log.d(tag, "onError getChatDialogs -->" + e.getMessage());
                    hideProgressDialog();

                    // A new session is requested only when isTokenValid returns true; otherwise
                    // the error ends with the progress dialog hidden and the list unchanged.
                    if (isTokenValid()) {
                        if (((FFApplication) getApplication()).helper == null)
                            ((FFApplication) getApplication()).helper = new SessionManager(getApplicationContext());

                        ((FFApplication) getApplication()).helper.createSession(MessageActivity.this);
                    }
                }
            });
        }
    }

    private void updateDialogsAdapter(ArrayList<QBDialog> dialogList) {
        // Example: dialogs with 2, 0 and 5 unread messages store 7 under "chat_count"; an empty
        // list stores 0.
        int totalUnreadChatCount = 0;
        for (QBDialog dialog : dialogList) {
            totalUnreadChatCount += dialog.getUnreadMessageCount().intValue();
        }
        Log.d(tag, "updateDialogsAdapter -- totalUnreadChatCount --> " + totalUnreadChatCount);
        PrefsUtils.putInt(this, "spf_chat_count_data", "chat_count", totalUnreadChatCount);
        // The counter, adapter and progress dialog are views, so they are updated on the UI thread
        // whatever thread the request callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateChatCounter();
                adapter.updateDialogs(dialogList);
                hideProgressDialog();
            }
        });
    }

    public boolean isTokenValid() {
        // Starts as true, so if reading the expiration date throws, the token is reported as
        // valid.
        boolean isValid = true;
        try {
            Date sessionExpiredTokenDate = BaseService.getBaseService().getTokenExpirationDate();
            Date currentDate = new Date();
            Log.d(tag, "expirationdate-->" + sessionExpiredTokenDate + "==" + currentDate + "==" + TimeUtils.isWithinTolerance(sessionExpiredTokenDate, currentDate));
            isValid = TimeUtils.isWithinTolerance(sessionExpiredTokenDate, currentDate);
        } catch (BaseServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    public void hideInternetBanner() {
        // Reloads with the same session-or-fetch choice as onCreate.
        loadDialogs();
    }
}
