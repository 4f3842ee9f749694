/*
 * Turns topics, circles, articles, plain links and circle invitations into share payloads and
 * sends them to a chosen SocializeMedia target through ShareBuilder. The show methods build a
 * bottom-sheet dialog of share targets; each item click maps the view id to a SocializeMedia
 * value, calls a share method, then dismisses the sheet. shareTopic and shareCircle compose
 * different title and content text per target, while shareInvite first asks the server for an
 * invite link and shares only once it arrives. After sharing, topic, circle and article shares are
 * recorded with ShareTracker when they have a usable id. The class holds no state; every method is
 * static.
 */
package com.zalnera.social;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.invite.InviteData;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.topic.share.SharePreviewActivity;
import com.zalnera.social.util.TopicLinkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ArticleShareInfo;
import unnamed.CircleApi;
import unnamed.CollectionUtils;
import unnamed.DateFormatter;
import unnamed.RequestTransformer;
import unnamed.ShareBuilder;
import unnamed.ShareInfo;
import unnamed.ShareProvider;
import unnamed.ShareTracker;

public class ShareHelper {

  /**
   * Shows a sheet with three share targets plus an image item, for a single topic.
   */
  public static void showTopicShareDialog(FragmentActivity activity,
      TopicDetailEntity topicDetailEntity) {
    BottomDialog.Builder builder = new BottomDialog.Builder(activity);
    builder.setTitle("分享到")
        .addItemWithId(R.id.action_share_wechat, activity.getString(R.string.icon_share_wechat), "微信",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_moment, activity.getString(R.string.icon_share_moment), "朋友圈",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_weibo, activity.getString(R.string.icon_share_weibo), "微博",
            ContextCompat.getColor(activity, R.color.weibo_red));
    builder.addItemWithId(R.id.action_share_image, activity.getString(R.string.icon_share_image), "生成图片",
        ContextCompat.getColor(activity, R.color.link_blue));
    builder.setListener((bottomDialog, which) -> {
      switch (which.getId()) {
        // The image item does not share directly; it opens SharePreviewActivity with the same
        // topic instead.
        case R.id.action_share_image:
          SharePreviewActivity
              .start(activity, topicDetailEntity);
          break;
        case R.id.action_share_wechat:
          shareTopic(activity, topicDetailEntity, SocializeMedia.WEIXIN);
          break;
        case R.id.action_share_moment:
          shareTopic(activity, topicDetailEntity, SocializeMedia.WEIXIN_MONMENT);
          break;
        case R.id.action_share_weibo:
          shareTopic(activity, topicDetailEntity, SocializeMedia.SINA);
          break;
        default:
          break;
      }
      // Runs after every click, including unmatched ids, so the sheet closes whichever item was
      // tapped.
      bottomDialog.dismiss();
    });
    BottomDialog dialog = builder.build();
    dialog.show();
  }

  /**
   * Same sheet as for topics but without the image item; each target goes to shareCircle, which
   * builds target-specific text and records the share.
   */
  public static void showCircleShareDialog(FragmentActivity activity,
      CircleDetail circleDetail) {
    BottomDialog.Builder builder = new BottomDialog.Builder(activity);
    builder.setTitle("分享到")
        .addItemWithId(R.id.action_share_wechat, activity.getString(R.string.icon_share_wechat), "微信",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_moment, activity.getString(R.string.icon_share_moment), "朋友圈",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_weibo, activity.getString(R.string.icon_share_weibo), "微博",
            ContextCompat.getColor(activity, R.color.weibo_red));
    builder.setListener((bottomDialog, which) -> {
      switch (which.getId()) {
        case R.id.action_share_wechat:
          shareCircle(activity, circleDetail, SocializeMedia.WEIXIN);
          break;
        case R.id.action_share_moment:
          shareCircle(activity, circleDetail, SocializeMedia.WEIXIN_MONMENT);
          break;
        case R.id.action_share_weibo:
          shareCircle(activity, circleDetail, SocializeMedia.SINA);
          break;
        default:
          break;
      }
      bottomDialog.dismiss();
    });
    BottomDialog dialog = builder.build();
    dialog.show();
  }


  /**
   * Shares an article with its URL tagged by a per-target source parameter, unlike
   * showArticleShareSheet, which shares the URL unchanged and records the share.
   */
  public static void showArticleShareDialog(FragmentActivity activity, ArticleShareInfo article) {
    BottomDialog.Builder builder = new BottomDialog.Builder(activity);
    builder.setTitle("分享到")
        .addItemWithId(R.id.action_share_wechat, activity.getString(R.string.icon_share_wechat), "微信",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_moment, activity.getString(R.string.icon_share_moment), "朋友圈",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_weibo, activity.getString(R.string.icon_share_weibo), "微博",
            ContextCompat.getColor(activity, R.color.weibo_red));
    builder.setListener(new BottomDialog.OnItemClickListener() {
      @Override
      public void onItemClick(BottomDialog bottomDialog, View view) {
        SocializeMedia socializeMedia = null;
        // Starts from the article URL so each case can append its own source tag; only the matched
        // case changes it.
        String url = article.getUrl();
        switch (view.getId()) {
          case R.id.action_share_wechat:
            socializeMedia = SocializeMedia.WEIXIN;
            url = appendSource(url, "wechat");
            break;
          case R.id.action_share_moment:
            socializeMedia = SocializeMedia.WEIXIN_MONMENT;
            url = appendSource(url, "timeline");
            break;
          case R.id.action_share_weibo:
            socializeMedia = SocializeMedia.SINA;
            url = appendSource(url, "sina");
            break;
          default:
            break;

        }

        // Shares directly from the listener, so this path makes no ShareTracker call.
        ShareBuilder.Builder.with(activity)
            .setTitle(article.getTitle())
            .setContent(article.getDescription())
            .setImage(new ShareImage(article.getImageUrl()))
            .setTargetUrl(url)
            .setShareType(2)
            .build()
            .shareTo(socializeMedia);
        bottomDialog.dismiss();
      }
    });
    BottomDialog dialog = builder.build();
    dialog.show();
  }


  /**
   * Shares a bare title and link using the shared three-target sheet from createShareDialog.
   */
  public static void showShareSheet(FragmentActivity activity, String title, String url) {
    BottomDialog.Builder builder = createShareDialog(activity);
    builder.setListener((bottomDialog, which) -> {
      switch (which.getId()) {
        case R.id.action_share_wechat:
          shareLink(activity, title, url, SocializeMedia.WEIXIN);
          break;
        case R.id.action_share_moment:
          shareLink(activity, title, url, SocializeMedia.WEIXIN_MONMENT);
          break;
        case R.id.action_share_weibo:
          shareLink(activity, title, url, SocializeMedia.SINA);
          break;
        default:
          break;
      }
      bottomDialog.dismiss();
    });
    BottomDialog dialog = builder.build();
    dialog.show();
  }

  /**
   * Routes each target to shareArticle, which shares the untagged article URL and then records the
   * share by that URL.
   */
  public static void showArticleShareSheet(FragmentActivity activity, ArticleShareInfo article) {
    BottomDialog.Builder builder = createShareDialog(activity);
    builder.setListener((bottomDialog, which) -> {
      switch (which.getId()) {
        case R.id.action_share_wechat:
          shareArticle(activity, article, SocializeMedia.WEIXIN);
          break;
        case R.id.action_share_moment:
          shareArticle(activity, article, SocializeMedia.WEIXIN_MONMENT);
          break;
        case R.id.action_share_weibo:
          shareArticle(activity, article, SocializeMedia.SINA);
          break;
        default:
          break;
      }
      bottomDialog.dismiss();
    });
    BottomDialog dialog = builder.build();
    dialog.show();
  }

  /**
   * Shares a web page by the share info it carries, on the same sheet as an article.
   */
  public static void shareWebPage(FragmentActivity activity, ShareProvider page) {
    // Copies the provider's title, URL, image URL and content, in that order, into a ShareInfo so
    // the page follows the article path, including its tracking.
    showArticleShareSheet(activity,
        new ShareInfo(page.ShareTitle(), page.ShareUrl(), page.ShareImgUrl(), page.ShareContent()));
  }

  /**
   * Returns the builder without a listener; callers must set one before build so item clicks do
   * anything.
   */
  private static BottomDialog.Builder createShareDialog(FragmentActivity activity) {
    BottomDialog.Builder builder = new BottomDialog.Builder(activity);
    builder.setTitle("分享到")
        .addItemWithId(R.id.action_share_wechat, activity.getString(R.string.icon_share_wechat), "微信",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_moment, activity.getString(R.string.icon_share_moment), "朋友圈",
            ContextCompat.getColor(activity, R.color.wx_green))
        .addItemWithId(R.id.action_share_weibo, activity.getString(R.string.icon_share_weibo), "微博",
            ContextCompat.getColor(activity, R.color.weibo_red));
    return builder;
  }

  /**
   * The title doubles as the content, and no image is set.
   */
  private static void shareLink(FragmentActivity activity, String title, String url,
      SocializeMedia socializeMedia) {
    ShareBuilder.Builder.with(activity)
        .setTitle(title)
        .setContent(title)
        .setTargetUrl(url)
        .setShareType(2)
        .build()
        .shareTo(socializeMedia);
  }

  /**
   * Composes text from the topic content, a title naming the creator and circle, and a suffix for
   * the topic type, then adapts both to the target before sharing and recording the share.
   */
  public static void shareTopic(FragmentActivity activity, TopicDetailEntity topicDetailEntity,
      SocializeMedia socializeMedia) {
    String textField = TopicLinkUtil
        .replaceLinkText(topicDetailEntity.content,
            topicDetailEntity.content_args);
    // Normalises an empty or null result to an empty string so the concatenations below never
    // produce the text "null".
    if (TextUtils.isEmpty(textField)) {
      textField = "";
    }
    String titleField;
    Question question = topicDetailEntity.question;
    // A question with a non-zero id marks the topic as an answer; a missing question or id 0 marks
    // it as a plain posted topic.
    if (question != null && question.id != 0) {
      titleField =
          topicDetailEntity.creator.getDisplay_name() + " 在 「"
              + topicDetailEntity.circle.name + "」 的回答";
    } else {
      titleField =
          topicDetailEntity.creator.getDisplay_name() + " 在 「"
              + topicDetailEntity.circle.name + "」 发表的话题";
    }

    int imageCount;
    // Takes the larger of the count stored in the content preview JSON and the number of attached
    // files, e.g. a preview count of 3 with one file gives 3.
    imageCount = Math.max(
        JSON.parseObject(topicDetailEntity.content_preview)
            .getIntValue("image_count"),
        CollectionUtils.size(topicDetailEntity.files));
    switch (topicDetailEntity.type) {
      case "article":
        if (TextUtils.isEmpty(textField)) {
          textField = "发表一篇长文章";
        }
        // For articles with no text, a fixed phrase stands in before the bracketed article title
        // is appended.
        textField = textField + "[" + topicDetailEntity.article.title + "]";
        break;
      case "image":
        textField = textField + "[" + imageCount + "张图片]";
        break;
      case "voice":
        textField = textField + "[语音]";
        break;
      case "doc":
        textField = textField + "[" + imageCount + "个文件]";
        break;
      default:
        // Other topic types are described by the question they answer, if any
        if (topicDetailEntity.question != null
            && topicDetailEntity.question.id != 0) {
          // Unlike the other cases this replaces the text rather than appending, so an answer is
          // described only by its question's asker and content.
          textField =
              "[" + topicDetailEntity.question.creator.getDisplay_name() + "提问："
                  + topicDetailEntity.question.content + "] ";
        }
        break;
    }

    ShareBuilder.Builder builder = ShareBuilder.Builder
        .with(activity);

    switch (socializeMedia) {
      case SINA:
        // For SINA the topic text is folded into the title string, followed by a fixed
        // call-to-view phrase and colon.
        titleField =
            titleField + ":" + textField + "到见识圈查看:";
        break;
      case WEIXIN_MONMENT:
        textField = textField + "  " + topicDetailEntity.creator.getDisplay_name() + "发表于「"
            + topicDetailEntity.circle.name + "」 ";
        // Caps the text at 100 characters after the creator and circle suffix is added, so long
        // content can cut that suffix off.
        if (textField.length() > 100) {
          textField = textField.substring(0, 100);
        }
        break;
      case WEIXIN:
        if (textField.length() > 100) {
          textField = textField.substring(0, 100);
        }
        break;
    }
    // The composed text goes in as the share title and the creator-and-circle line as the content;
    // the link falls back to the topic's uri when no share URL is set.
    builder
        .setTitle(textField)
        .setContent(titleField)
        .setImage(new ShareImage(topicDetailEntity.creator.getAvatar()))
        .setTargetUrl(
            TextUtils.isEmpty(topicDetailEntity.share_topic_url) ? topicDetailEntity.uri
                : topicDetailEntity.share_topic_url)
        .setShareType(2)
        .build()
        .shareTo(socializeMedia);

    // The share is recorded only when the topic has a non-empty id.
    if (topicDetailEntity != null) {
      String topicId = topicDetailEntity.id;
      if (!TextUtils.isEmpty(topicId)) {
        ShareTracker.trackShare("topic", topicId, socializeMedia);
      }
    }
  }

  /**
   * Builds title and content from the circle name, owner, creation date and member count, arranged
   * differently for each target, then shares the circle's share_uri and records the share.
   */
  public static void shareCircle(FragmentActivity activity, CircleDetail circle,
      SocializeMedia socializeMedia) {
    // created_at is in seconds; multiplying by the long literal 1000L gives milliseconds in long
    // arithmetic, e.g. 1500000000 becomes 1500000000000.
    String timeString = DateFormatter.formatDate(new Date(circle.created_at * 1000L));
    String titleField = "";
    String textField;
    // WEIXIN_MONMENT puts everything in the title with empty content; SINA leaves the title empty
    // and puts the full line with member count in the content; WEIXIN and every other target use
    // the circle name as title.
    switch (socializeMedia) {
      case WEIXIN_MONMENT:
        titleField = "「 " + circle.name + " 」 - 由" + circle.owner.getDisplay_name() + "于"
            + timeString + "创建于#见识圈#";
        textField = "";
        break;
      case SINA:
        textField = "「 " + circle.name + " 」 - 由" + circle.owner.getDisplay_name() + "于"
            + timeString + "创建于#见识圈#,已有" + circle.member_num + "人入圈。一探究竟：链接:";
        break;
      case WEIXIN:
        titleField = circle.name;
        textField = circle.owner.getDisplay_name() + "于" + timeString
            + "创建于#见识圈#,已有" + circle.member_num + "人入圈";
        break;
      default:
        titleField = circle.name;
        textField = circle.owner.getDisplay_name() + "于" + timeString
            + "创建于#见识圈#,已有" + circle.member_num + "人入圈";
        break;
    }

    // The circle image and share_uri are used for every target; only the text varies.
    ShareBuilder.Builder.with(activity)
        .setTitle(titleField)
        .setContent(textField)
        .setImage(new ShareImage(circle.image_path))
        .setTargetUrl(circle.share_uri)
        .setShareType(2)
        .build()
        .shareTo(socializeMedia);

    // The share is recorded only for a positive circle id.
    if (circle != null) {
      int id = circle.id;
      if (id > 0) {
        ShareTracker.trackShare("circle",
            String.valueOf(id),
            socializeMedia);
      }
    }
  }

  /**
   * Creates an invitation to the circle (price in cents, 0 for free; deadline in seconds; quota of
   * uses) and shares its link.
   */
  public static void shareInvite(FragmentActivity activity, CircleDetail circle,
      SocializeMedia socializeMedia, int price, long deadline, int quota) {
    // Request body fields map one to one onto the method parameters, with the circle's id
    // identifying the circle.
    Map<String, Object> body = new HashMap<>();
    body.put("circle_id", circle.id);
    body.put("price", price);
    body.put("deadline", deadline);
    body.put("quota", quota);
    // The share happens only in onNext, after the server returns the invite, so nothing is shared
    // unless an InviteData arrives, and its url becomes the target link.
    ApiClient.create(CircleApi.class).createInvite(body)
        .compose(new RequestTransformer<InviteData>())
        .subscribe(new EntitySubscriber<InviteData>() {
          @Override
          public void onNext(InviteData invite) {
            ShareBuilder.Builder.with(activity)
                .setTitle("邀请你加入「" + circle.name + "」")
                .setContent(circle.owner.getDisplay_name() + "创建于#见识圈#,已有" + circle.member_num + "人入圈")
                .setImage(new ShareImage(circle.image_path))
                .setTargetUrl(invite.url)
                .setShareType(2)
                .build()
                .shareTo(socializeMedia);
          }
        });
  }

  /**
   * Shares title, description, image and URL of the article unchanged, then records the share
   * using the article URL as its id.
   */
  private static void shareArticle(FragmentActivity activity,
      ArticleShareInfo article, SocializeMedia socializeMedia) {
    ShareBuilder.Builder.with(activity)
        .setTitle(article.getTitle())
        .setContent(article.getDescription())
        .setImage(new ShareImage(article.getImageUrl()))
        .setTargetUrl(article.getUrl())
        .setShareType(2)
        .build()
        .shareTo(socializeMedia);

    // The id stays null when there is no article, and an empty URL also skips tracking through the
    // check below.
    String articleId = null;
    if (article != null) {
      articleId = article.getUrl();
    }

    if (!TextUtils.isEmpty(articleId)) {
      ShareTracker.trackShare("article", articleId, socializeMedia);
    }
  }


  // Adds "?" when the URL has no query yet, then always appends "&from=<source>"
  private static String appendSource(String url, String source) {
    return (!url.contains("?") ? url + "?" : url) + "&from=" + source;
  }

  public static void shareTopicImage(FragmentActivity activity, TopicDetailEntity topicDetailEntity,
      SocializeMedia socializeMedia) {
  }
}
