/*
 * Shows chat dialogs in a list with a photo, name, last message and an unread count. Rows reuse
 * their views through a holder kept in the view tag. The unread badge is hidden at zero and capped
 * at 99.
 */
package com.gardedex.founderforum.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quickblox.chat.model.QBDialog;
import com.kelltontech.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.utils.chat.DialogListAdapter;

import java.util.List;

public class DialogAdapter extends DialogListAdapter<QBDialog> {

    private String tag = getClass().getSimpleName();

    public DialogAdapter(Context context, List<QBDialog> dialogs) {
        super(context, dialogs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DialogViewHolder holder;

        // Only new views are inflated and get their child views looked up; recycled ones take the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_dialog, parent, false);

            holder = new DialogViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.root);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_dialog_name);
            holder.lastMessageText = (TextView) convertView.findViewById(R.id.text_dialog_last_message);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_dialog_icon);
            holder.unreadCountText = (TextView) convertView.findViewById(R.id.text_dialog_unread_count);

            convertView.setTag(holder);
        } else {
            holder = (DialogViewHolder) convertView.getTag();
        }

        QBDialog dialog = getItem(position);

        if (!StringUtils.isNullOrEmpty(dialog.getPhoto())) {
            Picasso.with(context).load(dialog.getPhoto()).error(R.drawable.user_profile).placeholder
                    (R.drawable.user_profile).into(holder.icon);
        } else {
            // With no photo URL, the default drawable is loaded directly, so a recycled row does
            // not keep another dialog's photo.
            Picasso.with(context).load(R.drawable.user_profile).into(holder.icon);
        }
        holder.nameText.setText(dialog.getName());
        holder.lastMessageText.setText(getLastMessageText(dialog));

        int unreadMessagesCount = dialog.getUnreadMessageCount();

        // Zero hides the badge. Any other count is shown up to 99; for example, 150 unread shows
        // "99".
        if(unreadMessagesCount==0){
            holder.unreadCountText.setVisibility(View.GONE);
        }else {
            holder.unreadCountText.setVisibility(View.VISIBLE);
            unreadMessagesCount = unreadMessagesCount>99?99:unreadMessagesCount;
            holder.unreadCountText.setText(String.valueOf(unreadMessagesCount));
        }

        return convertView;
    }

    private String getLastMessageText(QBDialog dialog) {

        // Returns the dialog's stored last message unchanged.
        return dialog.getLastMessage();
    }

    private static class DialogViewHolder {
        ViewGroup root;
        TextView nameText;
        TextView lastMessageText;
        ImageView icon;
        TextView unreadCountText;
    }
}
