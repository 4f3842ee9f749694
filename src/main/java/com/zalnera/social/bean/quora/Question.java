/*
 * Carries a paid question that is exchanged with the server as JSON and passed between Android
 * components as a Parcel. The outer Question holds the question text, prices, timestamps, the
 * asking and answering users, the paid, premium and private flags, the answer and its circle.
 * Create carries the fields of a new question, ViewAnswer names a topic and a channel, and
 * QuestionData pairs an id with a PayResult. In every Parcelable class here, the constructor that
 * takes a Parcel must read fields in exactly the order writeToParcel writes them, because a Parcel
 * is an untagged sequential stream.
 */
package com.zalnera.social.bean.quora;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.topic.TopicDetailEntity;

/**
 * 提问Bean
 */

public class Question implements android.os.Parcelable {
    public int id;
    public String content;
    public String content_args;
    public int price;
    public int view_answer_price;
    public long created_at;
    public User creator;
    public User answerer;
    public boolean has_paid;
    public boolean is_premium;
    public boolean is_private;
    public TopicDetailEntity answer;
    public CircleDetail circle;

    /**
     * fastjson fills this field from the JSON key paying_answer_remaining_time, so the Java name
     * and the wire name differ; renaming the field leaves the key unchanged.
     */
    @JSONField(name = "paying_answer_remaining_time")
    public long overdue_time;

    public long topic_id;

    public Question() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire layout: id, content, content_args, price, view_answer_price,
        // created_at, overdue_time, the two users, three flag bytes, answer and circle.
        // Question(Parcel) mirrors this order, so any new field must go in at the same position in
        // both.
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(content_args);
        dest.writeInt(price);
        dest.writeInt(view_answer_price);
        dest.writeLong(created_at);
        dest.writeLong(overdue_time);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(answerer, flags);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.has_paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_private ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.answer, flags);
        dest.writeParcelable(circle, flags);
    }

    protected Question(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.content_args = in.readString();
        this.price = in.readInt();
        this.view_answer_price = in.readInt();
        this.created_at = in.readLong();
        this.overdue_time = in.readLong();
        // Each nested Parcelable is read with a class loader that can find its CREATOR; creator
        // and answerer both use User's loader.
        this.creator = in.readParcelable(User.class.getClassLoader());
        this.answerer = in.readParcelable(User.class.getClassLoader());
        this.has_paid = in.readByte() != 0;
        this.is_premium = in.readByte() != 0;
        this.is_private = in.readByte() != 0;
        this.answer = in.readParcelable(TopicDetailEntity.class.getClassLoader());
        this.circle = in.readParcelable(CircleDetail.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a Question from a Parcel or to
     * allocate an array of them.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * The constructor sets only topic_id and channel; extras stays null until it is assigned
     * directly.
     */
    public static class ViewAnswer {
        public int topic_id;
        public String extras;
        public String channel;

        public ViewAnswer(int topic_id, String channel) {
            this.topic_id = topic_id;
            this.channel = channel;
        }
    }

    /**
     * Here answerer is a long identifier, not a User as in the outer class.
     */
    public static class Create implements android.os.Parcelable {
        public String channel;
        public int circle_id;
        public String client_ip;
        public String content;
        public String extras;
        public boolean is_premium;
        public boolean is_private;
        public int price;
        public long answerer;
        public boolean for_public;

        public Create() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The layout is channel, circle_id, client_ip, content and extras, then is_premium,
            // is_private and for_public as bytes, then price and answerer; Create(Parcel) reads
            // the same sequence.
            dest.writeString(this.channel);
            dest.writeInt(this.circle_id);
            dest.writeString(this.client_ip);
            dest.writeString(this.content);
            dest.writeString(this.extras);
            dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_private ? (byte) 1 : (byte) 0);
            dest.writeByte(this.for_public ? (byte) 1 : (byte) 0);
            dest.writeInt(this.price);
            dest.writeLong(this.answerer);
        }

        protected Create(Parcel in) {
            this.channel = in.readString();
            this.circle_id = in.readInt();
            this.client_ip = in.readString();
            this.content = in.readString();
            this.extras = in.readString();
            this.is_premium = in.readByte() != 0;
            this.is_private = in.readByte() != 0;
            this.for_public = in.readByte() != 0;
            this.price = in.readInt();
            this.answerer = in.readLong();
        }

        public static final Creator<Create> CREATOR = new Creator<Create>() {
            @Override
            public Create createFromParcel(Parcel source) {
                return new Create(source);
            }

            @Override
            public Create[] newArray(int size) {
                return new Create[size];
            }
        };
    }

    /**
     * Pairs a question id with a PayResult; unlike its siblings it is not Parcelable.
     */
    public static class QuestionData {
        public int id;
        public PayResult pay;
    }
}
