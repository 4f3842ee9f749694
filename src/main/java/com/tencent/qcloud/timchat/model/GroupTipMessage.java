/*
 * Renders group tip events as a single system line in place of a chat bubble. getSummary builds
 * that text from the tips element. Join and member-change tips list each changed member's name
 * card, or the user id when the card is empty, followed by a resource suffix. Kick and quit tips
 * name one user, info and admin changes use a fixed resource string, and other types give empty
 * text. save does nothing for these messages.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.ChatAppDelegate;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.util.Iterator;
import java.util.Map;

/**
 * 群Tips消息
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message){
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Both bubble panels are hidden so that only the system line is visible.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        StringBuilder text = new StringBuilder();
        // Built for every type but read only by the Join and ModifyMemberInfo cases.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iter = e.getChangedGroupMemberInfo().entrySet().iterator();
        switch ((e.getTipsType())){
            case Join: //加群
                 // Each name is followed by a space, so members "A" and "B" give "A B " followed
                 // by the join suffix.
                 while (iter.hasNext()){
                     Map.Entry<String, TIMGroupMemberInfo> entry = iter.next();
                     text.append(getName(entry.getValue()));
                     text.append(" ");
                 }
                 text.append(ChatAppDelegate.getContext().getString(R.string.summary_group_mem_add));
                 break;
            case Kick: //踢出群
                // Only the first kicked user is named; an empty user list makes get(0) throw.
                text.append(e.getUserList().get(0));
                text.append(ChatAppDelegate.getContext().getString(R.string.summary_group_mem_kick));
                break;
            case Quit: //退出群
                // For a quit tip, the operator is the user who left.
                text.append(e.getOpUser());
                text.append(ChatAppDelegate.getContext().getString(R.string.summary_group_mem_quit));
                break;
            case ModifyMemberInfo: //修改群成员信息
                while (iter.hasNext()){
                    Map.Entry<String, TIMGroupMemberInfo> entry = iter.next();
                    text.append(getName(entry.getValue()));
                    text.append(" ");
                }
                text.append(ChatAppDelegate.getContext().getString(R.string.summary_group_mem_modify));
                break;
            case ModifyGroupInfo: //修改群资料
                // Returns directly, bypassing the builder.
                return ChatAppDelegate.getContext().getString(R.string.summary_group_info_change);
            case SetAdmin: //设置管理员
            case CancelAdmin: //取消管理员
                return ChatAppDelegate.getContext().getString(R.string.summary_group_admin_change);

                // Any other tip type yields an empty string, which showMessage displays as a blank
                // system line.
                default:
                    return "";

        }
        return text.toString();
    }

    @Override
    public void save() {

    }

    private String getName(TIMGroupMemberInfo info){

        // An empty name card falls back to the user id.
        if (info.getNameCard().equals("")){
            return info.getUser();
        }
            return info.getNameCard();
    }
}
