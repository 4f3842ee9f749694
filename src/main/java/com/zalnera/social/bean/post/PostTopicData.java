/*
 * Builds the request body for publishing a topic in a circle, optionally as the answer to a
 * question. It carries text, attached files, and sharing, preview and pricing settings. The
 * constructors and the getBodyWithTopicType factories fill the core fields, and setupMedia
 * converts WitsFile objects to FileData through FileData.transform. The object is also Parcelable,
 * with all thirteen fields written and read in one fixed order.
 */
package com.zalnera.social.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.android.basic.bean.WitsFile;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * 发布 话题
 */

public class PostTopicData implements Parcelable {

    public int allow_comment;
    public int allow_share;
    public @TopicType
    String type;
    /**
     * Defaults are previewable true, not public and zero comment_to_read. The no-arg constructor
     * keeps these defaults and leaves type null.
     */
    public boolean is_previewable = true;
    public boolean is_premium;
    public boolean for_public = false;
    public int previewable_words_count;

    public List<FileData> files;
    public int circle_id;
    public int question_id;
    public String content;
    public int comment_to_read = 0;
    public long price;

    public PostTopicData() {
    }

    /**
     * Both short constructors set type to text, and question_id stays 0 unless it is passed in.
     */
    public PostTopicData(int circle_id, String content) {
        this.circle_id = circle_id;
        this.content = content;
        this.type = TopicType.TEXT;
    }

    public PostTopicData(int circle_id, String content, int question_id) {
        this.circle_id = circle_id;
        this.content = content;
        this.question_id = question_id;
        this.type = TopicType.TEXT;
    }

    @Deprecated
    public static PostTopicData getBodyWithTopicType(int circleId, int remoteTaskId, String content,
                                                     List<? extends WitsFile> list,
                                                     @TopicType String topicType) {
        // Sets the core fields and then lets setupMedia replace files, so files is a non-null list
        // after this call.
        PostTopicData topic = new PostTopicData();
        topic.circle_id = circleId;
        topic.question_id = remoteTaskId;
        topic.content = content;
        topic.type = topicType;
        topic.setupMedia(list);
        return topic;
    }

    public static PostTopicData getBodyWithTopicType(int circleId, String content, List<? extends WitsFile> list, String taskId) {
        // Forwards with question_id 0 and passes its last argument, taskId, as the topic type.
        return getBodyWithTopicType(circleId, 0, content, list, taskId);
    }

    public void setupMedia(List<? extends WitsFile> list) {
        List<FileData> fileDatas = new ArrayList<>();
        // A list that CollectionUtils deems empty leaves files as an empty list rather than null.
        // Otherwise each entry maps in order, so three images give three FileData entries.
        if (!CollectionUtils.isEmpty(list)) {

            for (WitsFile witsFile : list) {
                fileDatas.add(FileData.transform(witsFile));
            }
        }
        files = fileDatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and files as a typed list. The Parcel constructor
        // reads every field back in this same order.
        dest.writeInt(this.circle_id);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeTypedList(this.files);
        dest.writeInt(this.question_id);
        dest.writeByte(this.is_previewable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
        dest.writeLong(this.price);
        dest.writeInt(this.allow_share);
        dest.writeInt(this.allow_comment);
        dest.writeInt(this.comment_to_read);
        dest.writeByte(this.for_public ? (byte) 1 : (byte) 0);
        dest.writeInt(this.previewable_words_count);
    }

    protected PostTopicData(Parcel in) {
        this.circle_id = in.readInt();
        this.content = in.readString();
        this.type = in.readString();
        // Rebuilds the typed list with FileData.CREATOR, matching writeTypedList.
        this.files = in.createTypedArrayList(FileData.CREATOR);
        this.question_id = in.readInt();
        this.is_previewable = in.readByte() != 0;
        this.is_premium = in.readByte() != 0;
        this.price = in.readLong();
        this.allow_share = in.readInt();
        this.allow_comment = in.readInt();
        this.comment_to_read = in.readInt();
        this.for_public = in.readByte() != 0;
        this.previewable_words_count = in.readInt();
    }

    public static final Creator<PostTopicData> CREATOR = new Creator<PostTopicData>() {
        @Override
        public PostTopicData createFromParcel(Parcel source) {
            return new PostTopicData(source);
        }

        @Override
        public PostTopicData[] newArray(int size) {
            return new PostTopicData[size];
        }
    };
}
