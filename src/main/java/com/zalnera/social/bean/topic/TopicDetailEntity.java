/*
 * Holds one topic and turns it into display text. contentShow and showContent put the linked body
 * into a TextView, contentPreview builds a short summary from the body, the content_preview JSON
 * and the attachment type, and commentPreview lists the attached comments one per line. The link
 * builders get their circle id from getCircle_id, which prefers the nested circle over the stored
 * circle_id. Equality and hashing use id alone. The object is passed around as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zalnera.social.bean.topic;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.util.link.TouchableMovementMethod;
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils;
import com.zalnera.social.R;
import com.zalnera.social.bean.CreatorUser;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.util.TopicLinkUtil;
import com.qiniu.android.utils.StringUtils;

import java.util.List;
import java.util.Objects;

import unnamed.AppContextHolder;
import unnamed.ClipboardUtil;
import unnamed.CollectionUtils;
import unnamed.SpanBuilder;

public class TopicDetailEntity implements Parcelable {
    public String id;
    public String content;
    public String content_preview;//话题预览
    public int comment_num;//评论个数
    public String type;
    public long created_at;//话题创建时间
    /**
     * Used by getCircle_id only when circle is null, so a set nested circle always overrides it.
     */
    private int circle_id;//圈子id
    public boolean is_sticky;//是否置顶
    public long favourite_time;//收藏话题时间
    public boolean is_previewable;//可预览
    public CreatorUser creator;//创建者
    public List<FileData> files;//附件
    public CircleDetail circle;//圈子
    public int favourite_num;//收藏数目
    public boolean is_favourited;//是否收藏过，true：是，false：否
    public ArticleEntity article;//文章内容
    public Question question;//问答内容
    /**
     * Passed with content to TopicLinkUtil when building linked text, and used by decodeContent to
     * rewrite content.
     */
    public String content_args;
    public boolean need_pay;//是否需要付费阅读，true：是，false：否
    public long price;//付费阅读金额
    public boolean is_premium;//是否付费话题，true：是，false：否
    public String share_topic_url;//话题分享路径
    public String uri;//URI 路径
    /**
     * Both flags default to true, so data that never sets them leaves sharing and commenting
     * allowed; the Parcel constructor overwrites them.
     */
    public boolean allow_share=true;//是否允许分享话题，true：是，false：否
    public boolean allow_comment=true;//是否允许评论话题，true：是，false：否
    public int purchased_quantity;
    public boolean comment_to_read;//是否需评论后才可阅读
    public int dashang;
    public boolean is_commented;//是否已经对话题发表过评论，true：是，false：否
    public boolean need_comment_to_read;//是否需要先发表评论才可查看
    /**
     * Read by commentPreview; each entry's creator must be non-null, and so must reply_to.creator
     * when reply_to is set.
     */
    public List<CommentData> comments;//评论数据
    public int previewable_words_count;//可预览字数
    /**该话题是否进行了收藏*/
    public boolean is_collected;
    /**
     * Question topics pass the small answer icon resource; all other topics pass -1 in its place.
     */
    private CharSequence contentShow(Context context) {
        return TopicLinkUtil.buildLinkedText(context,isQuestion()? R.mipmap.ic_answer_small:-1, content, content_args, getCircle_id());
    }

    public void showContent(TextView tvComment) {
        tvComment.setText(contentShow(tvComment.getContext()));
        // The movement method is cleared when links are not clickable, so a reused TextView does
        // not keep one set by an earlier call.
        if (tvComment.getLinksClickable()) {
            tvComment.setMovementMethod(TouchableMovementMethod.getInstance());
        } else {
            tvComment.setMovementMethod(null);
        }
    }

    /**
     * Builds one line per comment: the creator name, or creator, reply marker and replied-to name
     * when reply_to is set, then ": " and the comment text. For example, two comments give "A: hi"
     * and "B (marker) C: ok" joined by one newline. With a zero count the loop is skipped and an
     * empty span is returned.
     */
    public CharSequence commentPreview(){
        SpanBuilder span = new SpanBuilder();
        Application context=AppContextHolder.getApplication();
        int primaryBlackColor = ContextCompat.getColor(context, R.color.color_black);
        int commentTwoColor =ContextCompat.getColor(context, R.color.color_greyishbrown);
        int count = CollectionUtils.size(comments);
        for (int i = 0; i < count; i++) {
            CommentData commentData=comments.get(i);
            // The newline goes before every entry except the first, so the result has no trailing
            // newline.
            if(i>0){
                span.append("\n");
            }
            if(commentData.reply_to !=null){
                span.appendWithSpan(commentData.creator.getDisplay_name(), new ForegroundColorSpan(primaryBlackColor))
                        .appendWithSpan(" 回复 ",new ForegroundColorSpan(commentTwoColor))
                        .appendWithSpan(commentData.reply_to.creator.getDisplay_name(), new ForegroundColorSpan(primaryBlackColor));
            }else {
                span.appendWithSpan(commentData.creator.getDisplay_name(), new ForegroundColorSpan(primaryBlackColor));
            }
            // The comment's linked text is cut to 50 by ClipboardUtil.truncate before it is
            // appended.
            String content = ClipboardUtil.truncate(commentData.linkContent(false).toString(), 50);
            // The placeholder replaces only blank text, and only when the comment has files; blank
            // text with no files stays blank.
            if(StringUtils.isBlank(content)&&!CollectionUtils.isEmpty(commentData.files)) {
                content="[图片]";
            }
            span.append(": ").append(content);
        }
        return span;
    }

    public TopicDetailEntity() {
    }

    /**
     * Returns null when there is no circle.
     */
    public String active_member_title(){
            if (circle == null) {
                return null;
            } else {
                return circle.active_member_title;
            }
    }

    /**
     * False when payment is needed, or when comment_to_read is set and is_commented is false. For
     * example, need_pay false, comment_to_read true and is_commented false gives false.
     * need_comment_to_read is not consulted.
     */
    public boolean isVisible() {
        return !((need_pay)||(comment_to_read&&!is_commented));
    }

    /**
     * Only when neither the topic nor its circle is premium does the copied text include
     * contentPreview; otherwise it is a fixed notice with the share line and id.
     */
    public String copyText(Context context) {
        boolean isCirclePremium = circle != null && circle.is_premium;
        if (!is_premium && !isCirclePremium) {
            return contentPreview(context) + "\n" + "来自见识圈APP https://topicshare.example/share/topics/" + id;
        } else {
            return "付费话题查看请下载见识圈APP https://topicshare.example/share/topics/" + id;
        }
    }

    /**
     * For example, circle.id 7 with circle_id 3 returns 7; with circle null it returns 3.
     */
    public int getCircle_id() {
        if (circle != null) {
            return circle.id;
        }
        return circle_id;
    }

    /**
     * Question topics start with the creator's name. A paid answer shows the content_length from
     * content_preview instead of its body; an unpaid one shows a prefix plus the linked body.
     * Other topics show the linked body only, and an attachment summary chosen by type may follow.
     */
    public CharSequence contentPreview(Context context) {
        SpanBuilder sb = new SpanBuilder();
        String currentAuthor = "";
        if(isQuestion()){
            currentAuthor=creator.getDisplay_name();
            sb.append(currentAuthor);
        }
        int imageSize = 0;
        CharSequence con = "";

        if(isQuestion()){
            if (need_pay){
                con = "回答了" + JSON.parseObject(content_preview).getIntValue("content_length") + "个字";
            } else if (!TextUtils.isEmpty(content)) {
                con = "回答了:"+TopicLinkUtil.buildLinkedText(context, -1, content, content_args, getCircle_id());
            }
        }else {
            if (!TextUtils.isEmpty(content)) {
                //动态 话题内容
                con = TopicLinkUtil.buildLinkedText(context, -1, content, content_args, getCircle_id());
            }
        }

        //图片数取预览中的数目与附件数的较大值
        com.alibaba.fastjson.JSONObject js=JSON.parseObject(content_preview);
        // imageSize is the larger of image_count and the files count. For example, image_count 3
        // with one file gives 3.
        int imageCount =js.getIntValue("image_count");
        imageSize =Math.max(imageCount, CollectionUtils.size(files));
        // The connector line is added only when there is text and at least one image, so a
        // text-only topic gets no suffix connector.
        if (!TextUtils.isEmpty(con)) {
            sb.append(con);
            //图文混排
            if(imageSize >0) sb.append("\n并");
        }

        // Maps type to a case index; any other type keeps -1 and no attachment line is added.
        int i=-1;
        switch (type){
            case "image":
                i=0;
                break;
            case "voice":
                i=1;
                break;
            case "doc":
                i=2;
                break;
            case "article":
                i=3;
                break;
        }
        switch (i){
            case 0:
                sb.append(String.format("发送了%s张图片", imageSize));
                break;
            case 1:
                String length = "";
                try {
                    // The duration comes from the first file's extras; any exception leaves length
                    // empty and the voice line is still shown.
                    length = LameTimeUtils.formatSeconds(Long.valueOf(files.get(0).extras.duration).intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SpanBuilder voiceSpan = new SpanBuilder();
                voiceSpan.append("发表了一条语音 ").appendWithSpan(length, new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_greyish)));
                // The voice case replaces sb, so the author name and text built above are dropped
                // from the result.
                sb=voiceSpan;
                break;
            case 2:
                // The file count reuses imageSize, the larger of image_count and the files size.
                sb.append(String.format("上传了%s个文件", imageSize));
                break;
            case 3:
                sb.append("发表一篇长文章");
                break;
        }
        return sb;
    }

    @Override
    public String toString() {
        return "TopicDetailEntity{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", content_preview='" + content_preview + '\'' +
                ", comment_num=" + comment_num +
                ", type='" + type + '\'' +
                ", created_at=" + created_at +
                ", circle_id=" + circle_id +
                ", is_sticky=" + is_sticky +
                ", favourite_time=" + favourite_time +
                ", is_previewable=" + is_previewable +
                ", creator=" + creator +
                ", files=" + files +
                ", circle=" + circle +
                ", favourite_num=" + favourite_num +
                ", is_favourited=" + is_favourited +
                ", article=" + article +
                ", question=" + question +
                ", content_args='" + content_args + '\'' +
                ", need_pay=" + need_pay +
                ", price=" + price +
                ", is_premium=" + is_premium +
                ", share_topic_url='" + share_topic_url + '\'' +
                ", uri='" + uri + '\'' +
                ", allow_share=" + allow_share +
                ", allow_comment=" + allow_comment +
                ", purchased_quantity=" + purchased_quantity +
                ", comment_to_read=" + comment_to_read +
                ", dashang=" + dashang +
                ", is_commented=" + is_commented +
                ", need_comment_to_read=" + need_comment_to_read +
                ", comments=" + comments +
                ", previewable_words_count=" + previewable_words_count +
                '}';
    }

    public boolean isOpenPremission() {
        return true;
    }

    /**
     * True when there is no circle or its id is 0.
     */
    public boolean isFromUserPage() {
        return circle==null||circle.id==0;
    }

    /**
     * Needs a non-null question with a non-zero id; this decides the answer icon and the preview
     * wording.
     */
    public boolean isQuestion(){
        return question!=null&&question.id!=0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only id, so two topics with null ids are equal.
        if (obj instanceof TopicDetailEntity) {
            return Objects.equals(((TopicDetailEntity) obj).id, id);
        }
        return false;
    }

    /**
     * Hashes id alone, matching equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        try {
            // Because equals compares id only, the hash uses id only.
            return Objects.hashCode(id);
        } catch (Exception e) {
            e.printStackTrace();
            return super.hashCode();
        }
    }

    /**
     * Rewrites content in place and does nothing when content_args is null.
     */
    public void decodeContent() {
        if (content_args == null) return;
        content = TopicLinkUtil.replaceLinkText(content, content_args);
    }

    public static final Creator<TopicDetailEntity> CREATOR = new Creator<TopicDetailEntity>() {
        @Override
        public TopicDetailEntity createFromParcel(Parcel source) {
            return new TopicDetailEntity(source);
        }

        @Override
        public TopicDetailEntity[] newArray(int size) {
            return new TopicDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor; each boolean is written
     * as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.content_preview);
        dest.writeInt(this.comment_num);
        dest.writeString(this.type);
        dest.writeLong(this.created_at);
        dest.writeInt(this.circle_id);
        dest.writeByte(this.is_sticky ? (byte) 1 : (byte) 0);
        dest.writeLong(this.favourite_time);
        dest.writeByte(this.is_previewable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.creator, flags);
        dest.writeTypedList(this.files);
        dest.writeParcelable(this.circle, flags);
        dest.writeInt(this.favourite_num);
        dest.writeByte(this.is_favourited ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.article, flags);
        dest.writeParcelable(this.question, flags);
        dest.writeString(this.content_args);
        dest.writeByte(this.need_pay ? (byte) 1 : (byte) 0);
        dest.writeLong(this.price);
        dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
        dest.writeString(this.share_topic_url);
        dest.writeString(this.uri);
        dest.writeByte(this.allow_share ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allow_comment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.purchased_quantity);
        dest.writeByte(this.comment_to_read ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dashang);
        dest.writeByte(this.is_commented ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_comment_to_read ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.comments);
        dest.writeInt(this.previewable_words_count);
        dest.writeByte(this.is_collected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order as writeToParcel, and any non-zero byte becomes true.
     */
    protected TopicDetailEntity(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.content_preview = in.readString();
        this.comment_num = in.readInt();
        this.type = in.readString();
        this.created_at = in.readLong();
        this.circle_id = in.readInt();
        this.is_sticky = in.readByte() != 0;
        this.favourite_time = in.readLong();
        this.is_previewable = in.readByte() != 0;
        this.creator = in.readParcelable(CreatorUser.class.getClassLoader());
        this.files = in.createTypedArrayList(FileData.CREATOR);
        this.circle = in.readParcelable(CircleDetail.class.getClassLoader());
        this.favourite_num = in.readInt();
        this.is_favourited = in.readByte() != 0;
        this.article = in.readParcelable(ArticleEntity.class.getClassLoader());
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.content_args = in.readString();
        this.need_pay = in.readByte() != 0;
        this.price = in.readLong();
        this.is_premium = in.readByte() != 0;
        this.share_topic_url = in.readString();
        this.uri = in.readString();
        this.allow_share = in.readByte() != 0;
        this.allow_comment = in.readByte() != 0;
        this.purchased_quantity = in.readInt();
        this.comment_to_read = in.readByte() != 0;
        this.dashang = in.readInt();
        this.is_commented = in.readByte() != 0;
        this.need_comment_to_read = in.readByte() != 0;
        this.comments = in.createTypedArrayList(CommentData.CREATOR);
        this.previewable_words_count = in.readInt();
        this.is_collected = in.readByte() != 0;
    }
}
