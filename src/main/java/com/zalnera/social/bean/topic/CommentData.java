/*
 * Comment data holder that parcels itself, keeps a like flag in step with its count, and builds
 * the text shown for the comment. linkContent first adds one clickable image marker per attached
 * file, each opening the gallery at that file's position, and then appends the comment body as
 * linked text from TopicLinkUtil. Equality and hashing use id alone, so two copies of one comment
 * with different like counts are equal in sets and lists.
 */
package com.zalnera.social.bean.topic;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalnera.social.R;
import com.zalnera.social.bean.CreatorUser;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.ui.gallery.GalleryActivity;
import com.zalnera.social.util.TopicLinkUtil;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CollectionUtils;
import unnamed.SpanBuilder;

@SuppressWarnings("WeakerAccess")
public class CommentData implements Parcelable {

    public int          status;
    public String       id;
    public String       content;
    public String       content_args;
    public long         created_at;
    public CreatorUser  creator;
    public CommentData  reply_to;
    public boolean      is_deleted;
    public List<FileData> files;
    public int           favourite_num;
    public boolean        is_favourited;

    public String getId() {
        return id;
    }

    /**
     * Takes a like state set elsewhere: when it differs, the flag changes and the count goes one
     * up or down.
     */
    public void applyLike(boolean liked) {
        // Example: with is_favourited false and favourite_num 3, applyLike(true) gives true and 4.
        // A second applyLike(true) returns here and leaves the count at 4.
        if (is_favourited == liked) return;
        is_favourited = liked;
        favourite_num += liked ? 1 : -1;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public User getCreator() {
        return creator;
    }

    public String getContent_args() {
        return content_args;
    }

    public List<FileData> getFiles() {
        return files;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_args(String content_args) {
        this.content_args = content_args;
    }

    public void setCreator(CreatorUser creator) {
        this.creator = creator;
    }

    public void setFiles(List<FileData> files) {
        this.files = files;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentData)) return false;

        // Only id is compared. TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(id, ((CommentData) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone, which matches the id-only equals.
        return id.hashCode() * 31;
    }

    public CharSequence linkContent() {
        // This overload turns the file markers on. Pass false to get only the linked body text.
        return linkContent(true);
    }

    public CharSequence linkContent(boolean eventTrigger) {
        final Context  context     = AppContextHolder.getContext();
        final SpanBuilder SpanBuilder = new SpanBuilder();
        int index = 0;
        if (eventTrigger && !CollectionUtils.isEmpty(files)) {
            for (FileData file : files) {
                // A final copy is needed because index keeps changing while the click handler is
                // built. This way each handler opens the gallery at its own file; for example, the
                // third file's marker opens position 2.
                final int position = index;
                // Each file adds an empty string, an icon span built from the picture mipmap, and
                // a clickable label ending in a tab. With two files, the text begins with two
                // icon-and-label pairs before the body.
                SpanBuilder.append("")
                           .append(TopicLinkUtil.buildDrawableSpan(context, R.mipmap.ic_img_pick))
                           .appendWithSpan(" 查看图片\t", new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   GalleryActivity.start(context, files, position);
                               }

                               @Override
                               public void updateDrawState(final TextPaint ds) {
                                   super.updateDrawState(ds);
                                   // Turning off the underline and using the accent color makes
                                   // the label look like a link without the default link styling.
                                   ds.setUnderlineText(false);
                                   ds.setColor(ContextCompat.getColor(context,
                                                                      R.color.witsColorAccent));
                               }
                           });
                index++;
            }
        }

        // The body is always appended, even when files is empty or eventTrigger is false. -1 and
        // an empty argument array are passed through to TopicLinkUtil as they are.
        SpanBuilder.append(TopicLinkUtil.buildLinkedText(context, -1, content, content_args, new Object[0]));
        return SpanBuilder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeLong(this.created_at);
        dest.writeParcelable(this.creator, flags);
        // reply_to is itself a CommentData, so writing it nests its own reply_to in turn. A null
        // reply_to ends the chain.
        dest.writeParcelable(this.reply_to, flags);
        dest.writeByte(this.is_deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.content_args);
        dest.writeTypedList(this.files);
        dest.writeByte(this.is_favourited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.favourite_num);
    }

    public CommentData() {
    }

    protected CommentData(Parcel in) {
        this.status = in.readInt();
        this.id = in.readString();
        this.content = in.readString();
        this.created_at = in.readLong();
        this.creator = in.readParcelable(CreatorUser.class.getClassLoader());
        this.reply_to = in.readParcelable(CommentData.class.getClassLoader());
        this.is_deleted = in.readByte() != 0;
        this.content_args = in.readString();
        this.files = in.createTypedArrayList(FileData.CREATOR);
        this.is_favourited = in.readByte() != 0;
        this.favourite_num = in.readInt();
    }

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel source) {
            return new CommentData(source);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };
}
