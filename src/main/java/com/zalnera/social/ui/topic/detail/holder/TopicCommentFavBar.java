/*
 * A two-label bar that shows comment and like counts, switches between a comments side and a likes
 * side, and shows avatars of users who favourited the topic. Taps on the labels and ViewPager page
 * changes both go through updateColors and the shared favored flag. Taps also report the chosen
 * index, 0 for comments or 1 for likes, through the callback. setTopicId starts an avatar fetch,
 * and while the bar is attached it listens on MessageCenter for like-status events for the same
 * topic and fetches again. On detach it drops that subscription and disposes the requests held in
 * the CompositeDisposable.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.bean.SimpleCallBack;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.MultiImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.LikeStatus;
import com.zalnera.social.bean.User;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.RequestTransformer;
import unnamed.ApiClient;
import unnamed.TopicLikeApi;
import unnamed.SimpleObserver;

public class TopicCommentFavBar extends RelativeLayout implements View.OnClickListener {
    private TextView favNumView;
    private MultiImageView avatarsView;
    private TextView commentNumView;
    private SimpleCallBack<Integer> callback;
    /**
     * True while the likes side is active. Taps on the likes labels flip it, a comment tap clears
     * it, and bindPager sets it from the selected page.
     */
    private boolean favored = false;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays zero until setTopicId is called, and the message observer ignores events while it is
     * zero.
     */
    int topicId;

    public TopicCommentFavBar(Context context) {
        this(context, null);
    }

    public TopicCommentFavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setFavCount(int count) {
        favNumView.setText("赞 " + count);
    }

    public void setCommentCount(int count) {
        commentNumView.setText("评论 " + count);
    }

    /**
     * Index 0 darkens the comment label and greys the likes label, and any other index does the
     * reverse, so pages beyond 1 also read as the likes side.
     */
    private void updateColors(int index) {
        int gray = ContextCompat.getColor(getContext(), R.color.color_greyish);
        int black = ContextCompat.getColor(getContext(), R.color.black);
        if (index == 0) {
            commentNumView.setTextColor(black);
            favNumView.setTextColor(gray);
        } else {
            commentNumView.setTextColor(gray);
            favNumView.setTextColor(black);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_topic_comment_fav, this);
        commentNumView = findViewById(R.id.tv_comment_num);
        favNumView = findViewById(R.id.tv_favnum);
        favNumView.setOnClickListener(this);
        commentNumView.setOnClickListener(this);
        // The separate tv_cc and tv_fv views share this listener, so in onClick they act exactly
        // like the count labels they are paired with.
        findViewById(R.id.tv_cc).setOnClickListener(this);
        findViewById(R.id.tv_fv).setOnClickListener(this);
        avatarsView = findViewById(com.zalnera.android.push.R.id.img);
        avatarsView.setRadio(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_fv:
            case R.id.tv_favnum:
                // A likes tap toggles. From the likes side it reports 0 and returns to comments,
                // otherwise it reports 1 and moves to likes, and the flag flips afterwards to
                // match.
                if (favored) {
                    if (callback != null) {
                        callback.notify(0);
                    }
                    updateColors(0);
                } else {
                    if (callback != null) {
                        callback.notify(1);
                    }
                    updateColors(1);
                }
                favored = !favored;
                break;

            case R.id.tv_cc:
            case R.id.tv_comment_num:
                // A comment tap always reports 0 and clears the flag, so the next likes tap moves
                // to the likes side.
                if (callback != null) {
                    callback.notify(0);
                }
                updateColors(0);
                favored = false;
            default:
                break;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered with this view as its key, and that is the key
        // unsubscribe(this) removes on detach.
        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent messageEvent) {
                // The event data is cast straight to LikeStatus and a null payload is ignored.
                // Only an event whose id parses to the current topicId triggers a refetch, e.g.
                // topicId 42 matches id "42".
                LikeStatus likeStatus = (LikeStatus) messageEvent.data;
                if (likeStatus == null) {
                    return;
                }
                if (topicId != 0 && !TextUtils.isEmpty(likeStatus.id)) {
                    int id = Integer.parseInt(likeStatus.id);
                    if (topicId == id) {
                        refreshAvatars();
                    }
                }
            }
        }, 256, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageCenter.getInstance().unsubscribe(this);
        // Once disposed, the composite stays disposed, and RxJava disposes anything added to it
        // afterwards, so a refreshAvatars call after detach delivers no result.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void setCallback(SimpleCallBack<Integer> callback) {
        this.callback = callback;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
        // Setting the id starts an avatar fetch right away, without waiting for the attach-time
        // subscription.
        refreshAvatars();
    }

    private void refreshAvatars() {
        // The request is added to disposables so detach cancels it. An empty item list hides the
        // avatar strip; otherwise each user's avatar URL is passed to setCircle in list order.
        disposables.add(ApiClient.create(TopicLikeApi.class).getFavouriteTopicUsers(topicId, null, 3).compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<CommonList<User>>() {
            @Override
            public void onNext(CommonList<User> userCommonList) {
                if (CollectionUtils.isEmpty(userCommonList.getItems())) {
                    avatarsView.setVisibility(GONE);
                } else {
                    avatarsView.setVisibility(VISIBLE);
                    List<String> urls = new ArrayList<>();
                    for (User user : userCommonList.items) {
                        urls.add(user.getAvatar());
                    }
                    avatarsView.setCircle(urls);
                }
            }
        }));
    }

    public void bindPager(ViewPager vp) {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Syncing the colors and the flag with the page keeps taps consistent. After a
                // swipe to page 1 the flag is true, so the next likes tap reports 0 and goes back
                // to comments.
                updateColors(i);
                favored = i != 0;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
