/*
 * Shows chat messages in a sticky-header list, with each message's body aligned and coloured by
 * whether someone other than the current user sent it. Headers group messages by the id
 * DateUtils.toHeaderId gives for the send time, converted from seconds to milliseconds. Each
 * getView call binds style, body, time and author in turn, then hides the time line and checks for
 * paging. When the top row is drawn after the count has changed, the paging listener is asked for
 * more, so setPagingListener must be called before the list draws any rows.
 */
package com.gardedex.founderforum.adapters;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.utils.chat.AdapterListener;
import com.gardedex.founderforum.utils.chat.DateFormatter;
import com.gardedex.founderforum.utils.chat.DateUtils;
import com.gardedex.founderforum.utils.chat.MessageListAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChatAdapter extends MessageListAdapter<QBChatMessage> implements StickyListHeadersAdapter {
    private String tag = "ChatAdapter";
    /**
     * Count at the last load-more request; starting at 0 means the first draw of the top row with
     * any messages fires one request.
     */
    private int lastItemCount = 0;

    private FFBaseActivity activity;
    private AdapterListener pagingListener;
    private ChatListener chatListener;
    public interface ChatListener {

    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * The base class gets the activity as its context. It is also kept for resources and for the
     * application that holds the current user.
     */
    public ChatAdapter(FFBaseActivity activity, List<QBChatMessage> messages) {
        super(activity,  messages);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;

        // New views get a holder stored in their tag; recycled views reuse it.
        if (convertView == null) {
            holder = new MessageViewHolder();

            convertView = inflater.inflate(R.layout.list_item_chat_message, parent, false);
            holder.messageText = (TextView) convertView.findViewById(R.id.text_image_message);
            holder.authorName = (TextView) convertView.findViewById(R.id.text_message_author);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.layout_chat_message_container);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_message_content_container);
            holder.messageInfo = (TextView) convertView.findViewById(R.id.text_message_info);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        QBChatMessage chatMessage = getItem(position);

        bindStyle(holder, chatMessage);
        bindBody(holder, chatMessage);
        bindInfo(chatMessage,holder);
        bindAuthor(holder, chatMessage);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        // Every row hides the time line after bindInfo has filled it.
        holder.messageInfo.setVisibility(View.GONE);

        maybeLoadMore(position);

        return convertView;
    }

    // Asks for older messages once the top of the list is shown after the count changed
    private void maybeLoadMore(int position) {
        // For example, with 20 messages the top row fires onLoadMore and stores 20. Scrolling back
        // to the top with still 20 messages does nothing, until the count changes, say to 40.
        if (position == 0&& getCount()!=lastItemCount) {
            pagingListener.onLoadMore();
            lastItemCount = getCount();
        }
    }


    public void setPagingListener(AdapterListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.view_chat_message_header, parent, false);
            holder.dateText = (TextView) convertView.findViewById(R.id.header_date_textview);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        QBChatMessage chatMessage = getItem(position);

        // getDateSent is multiplied by 1000 to give milliseconds.
        holder.dateText.setText(DateUtils.formatDate(chatMessage.getDateSent()*1000));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dateText.getLayoutParams();

        // Only the first header gets the extra top margin. Others reset it to 0 because recycled
        // header views may carry the larger margin.
        if(position ==0){
            params.topMargin = (int) activity.getResources().getDimension(R.dimen.chat_date_header_top_margin);
        }else{
            params.topMargin=0;
        }

        holder.dateText.setLayoutParams(params);
        
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        QBChatMessage qbChatMessage = getItem(position);
        // Messages whose send times map to the same id share one sticky header.
        return DateUtils.toHeaderId(qbChatMessage.getDateSent()*1000);
    }

    private void bindBody(final MessageViewHolder holder, QBChatMessage chatMessage) {

        holder.messageText.setText(chatMessage.getBody());
        holder.messageText.setVisibility(View.VISIBLE);
    }

    private void bindAuthor(final MessageViewHolder holder, QBChatMessage chatMessage) {
        if (isIncoming(chatMessage)) {
            holder.authorName.setVisibility(View.GONE);
        } else {
            holder.authorName.setVisibility(View.GONE);
        }
    }

    private void bindInfo(QBChatMessage chatMessage,MessageViewHolder holder) {
        long time = chatMessage.getDateSent() * 1000;

        // The pattern asks for a 12-hour time with an AM/PM marker.
        String timeText = DateFormatter.format("hh:mm aa", time);

        holder.messageInfo.setText(timeText);
    }

    @SuppressLint("RtlHardcoded")
    private void bindStyle(final MessageViewHolder holder, QBChatMessage chatMessage) {
        boolean isIncoming = isIncoming(chatMessage);

        // Incoming messages sit on the left and outgoing ones on the right.
        int gravity = isIncoming ? Gravity.LEFT : Gravity.RIGHT;
        holder.containerLayout.setGravity(gravity);

        holder.messageInfo.setGravity(gravity);

        int background = isIncoming ? R.drawable.incoming_message_bg : R.drawable.outgoing_message_bg;
        holder.contentLayout.setBackgroundResource(background);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.authorName.getLayoutParams();

        // Only incoming messages set the author margins.
        if (isIncoming) {
            params.leftMargin = (int) activity.getResources().getDimension(R.dimen.chat_message_username_margin);
            params.topMargin = 0;
        }

        holder.authorName.setLayoutParams(params);

        // Black text goes on the incoming background and white text on the outgoing one.
        int textColor = isIncoming ? R.color.black : R.color.white;
        holder.messageText.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    private boolean isIncoming(QBChatMessage chatMessage) {
        FFApplication application = (FFApplication) activity.getApplication();
        QBUser currentUser = application.getCurrentUser();
        // A null sender id counts as outgoing. The application must hold a current user whenever a
        // message has a sender id, or getId fails.
        return chatMessage.getSenderId() != null && !chatMessage.getSenderId().equals(currentUser.getId());
    }


    private static class MessageViewHolder {
        public TextView messageText;
        public TextView authorName;
        public LinearLayout containerLayout;
        public RelativeLayout contentLayout;
        public TextView messageInfo;
    }

    private static class HeaderViewHolder {
        public TextView dateText;
    }
}
