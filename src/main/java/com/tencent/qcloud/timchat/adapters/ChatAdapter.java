/*
 * Binds a list of Message objects to rows of the item_message layout. Each row's views are looked
 * up once into a ViewHolder, which is kept as the view's tag. The message itself then decides
 * which panel, bubble and status views show. Rows are recycled, so every Message must reset each
 * view it touches.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.Message;

import java.util.List;

/**
 * The messages of a conversation, oldest first; each message fills its own row.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    public ChatAdapter(Context context, List<Message> objects) {
        super(context, R.layout.item_message, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_message, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Message data = getItem(position);
        // A null item skips binding, and the row is returned as it came in.
        if (data != null) {
            data.showMessage(viewHolder, getContext());
        }
        return view;
    }

    /**
     * Views of one row, kept in public fields so that Message and its subclasses can write them
     * directly.
     */
    public static class ViewHolder {
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;
        public TextView systemMessage;

        ViewHolder(View view) {
            leftPanel = view.findViewById(R.id.leftPanel);
            rightPanel = view.findViewById(R.id.rightPanel);
            leftMessage = view.findViewById(R.id.leftMessage);
            rightMessage = view.findViewById(R.id.rightMessage);
            sending = view.findViewById(R.id.sending);
            error = view.findViewById(R.id.sendError);
            systemMessage = view.findViewById(R.id.systemMessage);
        }
    }
}
