/*
 * Wraps an IM SDK file element as a chat message. One constructor wraps a received TIMMessage, and
 * the other builds an outgoing message from a local path. showMessage renders the file name as
 * text inside the bubble, and getSummary gives the revoke summary or a generic file label. save
 * downloads the file to a cache path, unless a file with the same short name already exists in the
 * downloads directory.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalnera.android.basic.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.ChatAppDelegate;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.FileUtil;

import unnamed.ToastUtil;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message){
        this.message = message;
    }
    public FileMessage(final String filePath) {

        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // The name is the text after the last slash, so "/sdcard/a/b.pdf" gives "b.pdf". A path
        // with no slash keeps the whole string, because lastIndexOf returns -1 and substring
        // starts at 0.
        elem.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        message.addElement(elem);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, Context context) {

        clearView(holder);

        // The holder is reset first, so a revoked message returns here without adding the
        // file-name view.
        if (checkRevoke(holder)) return;

        // Assumes the first element is a TIMFileElem; any other element type makes this cast
        // throw.
        final TIMFileElem e = (TIMFileElem) message.getElement(0);

        //开始展示
        TextView textView = new TextView(ChatAppDelegate.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        // White text on the user's own messages, black on others'.
        textView.setTextColor(ChatAppDelegate.getContext().getResources().getColor(isSelf()?R.color.white:R.color.black));
        textView.setText(e.getFileName());
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {

        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;

        return ChatAppDelegate.getContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if (message == null){
            return;
        }
        TIMFileElem e = (TIMFileElem) message.getElement(0);
        final String fileName = e.getFileName();
        // Only the last slash-separated segment is kept, so a name carrying a path becomes a bare
        // file name.
        String[] splits = fileName.split("/");

        final String shortName = splits[splits.length - 1];
        // If the short name is already present in the public downloads directory, the user is
        // shown a toast and nothing is downloaded.
        boolean exitFil = FileUtil.isFileExist(shortName,Environment.DIRECTORY_DOWNLOADS);
        //如果存在则提示文件已存在保存失败
        if(exitFil){
            ToastUtil.show(com.tencent.qcloud.timchat.ChatAppDelegate.getContext(),R.string.save_exist);
            return;
        }
        final String to = FileUtil.getCacheFilePath(shortName);
        // Downloads asynchronously to the cache path. A failure is only logged, and success shows
        // nothing.
        e.getToFile(to, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //下载失败

                Logger.error("Message","getFile failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                //下载不提示成功
            }
        });
    }
}
