/*
 * Builds a shareable card for one topic: the creator's avatar, name and post time, the topic text,
 * a block that depends on the topic type, and a QR code fetched from a share link. Callers use
 * setData once after construction. It fills the header and text, then setContent appends
 * type-specific views to the inner container, then setQRCodeUrl starts the asynchronous QR
 * request. Image layout needs layoutWidth, which a layout listener on the container records on its
 * first non-zero layout, so image building retries until that width exists. The isPremium flag set
 * in setData is read later by buildImageList to request blurred images.
 */
package com.zalnera.social.ui.topic.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.topic.article.FreeArticleCard;
import com.zalnera.social.ui.topic.article.PremiumArticleCard;
import com.zalnera.social.util.TopicLinkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ClipboardUtil;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.FileGlideModel;
import unnamed.ImageUrls;
import unnamed.QrCodeGenerator;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;
import unnamed.ShareLinkApi;
import unnamed.ToastUtil;

public class TopicShareCardView extends LinearLayout {
    public static final String TAG = "TopicShareCardView";
    /**
     * Cap, in pixels, on the running sum of scaled image heights; buildImageList stops adding
     * images once the total passes it.
     */
    public static final int MAX_IMAGE_HEIGHT = 10000;
    private WitsCircleImageView avatarView;
    private TextView titleView;
    private TextView timeView;
    private LinearLayout contentContainer;
    private TextView contentView;
    private ImageView qrCodeView;
    private TextView sourceView;
    private TopicDetailEntity topicEntity;

    /**
     * Set in setData before setContent runs, so buildImageList already sees it when it picks
     * blurred 100x100 images.
     */
    boolean isPremium = false;

    public TopicShareCardView(Context context) {
        this(context, null);
    }

    public TopicShareCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicShareCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_share_topic_card, this);
        avatarView = findViewById(R.id.iv_user_logo);
        titleView = findViewById(R.id.tv_username);
        timeView = findViewById(R.id.tv_time);
        qrCodeView = findViewById(R.id.img_qr_code);
        contentContainer = findViewById(R.id.container);
        contentView = findViewById(R.id.tv_content);
        sourceView = findViewById(R.id.tv_me);
        contentContainer.addOnLayoutChangeListener(layoutChangeListener);

    }

    /**
     * Calls the share-link API with jumpUrl as its base URL, reads the "uri" field of the JSON
     * reply and encodes it as a QR bitmap with the launcher icon as logo. Parsing and encoding run
     * on the io scheduler; only setImageBitmap runs on the main thread. Errors go to
     * EntitySubscriber's own handling, since only onNext is overridden.
     */
    public void setQRCodeUrl(String jumpUrl) {
        ApiClient.create(ShareLinkApi.class)
                .setBaseUrl(jumpUrl)
                .compose(new RequestTransformer<String>(false))
                .map(json -> {
                    String url = JSON.parseObject(json).getString("uri");
                    return QrCodeGenerator.Builder.create().setContent(url).setLogoResource(getResources(), R.mipmap.ic_launcher).build();
                }).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new EntitySubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        qrCodeView.setImageBitmap(bitmap);
                    }
                });

    }

    /**
     * Any exception while filling is printed and ends the remaining steps, so a failure partway
     * leaves the card partly filled and may skip the QR request.
     */
    public void setData(TopicDetailEntity entity) {
        try {
            // A null circle counts as not premium.
            boolean isCirclePremium = entity.circle != null && entity.circle.is_premium;
            isPremium = entity.is_premium || isCirclePremium;
            avatarView.setImageUrl(entity.creator.getAvatar());
            titleView.setText(entity.creator.getDisplay_name() + "的话题");
            // created_at is in seconds; multiplying by the long 1000L gives the milliseconds Date
            // expects without int overflow.
            timeView.setText(DateFormatter.formatTime(new Date(entity.created_at * 1000L)));
            // Premium topics with a positive preview length show only the range 0 to
            // previewable_words_count of the content, then an ellipsis, a dashed divider and a
            // prompt to long-press the QR code. With a zero count the full text is shown with its
            // links replaced.
            if (isPremium && entity.previewable_words_count > 0) {
                String content = ClipboardUtil.substringRange(entity.content, 0, entity.previewable_words_count);
                contentView.setText(content);
                contentView.append("...\n");
                contentView.append("\n");
                contentView.append("-------------------");
                contentView.append("\n");
                contentView.append("长按识别二维码查看全文");
            } else {
                contentView.setText(TopicLinkUtil.replaceLinkText(entity.content, entity.content_args));
            }

            if (entity.isFromUserPage()) {
                sourceView.setVisibility(GONE);
            } else {
                sourceView.setText("来自 " + entity.circle.name);
            }
            // The quote block appears only for topics that answer a question with a non-zero id.
            if (entity.question != null && entity.question.id != 0) {
                setQuestionContent(entity);
            }
            // Runs after contentView is filled, because the image, file and voice handlers add
            // their placeholder text only when contentView is still empty.
            setContent(entity);
            setQRCodeUrl(entity.share_topic_url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reveals the quote layout and fills it with the asker's name and the question text.
     * String.format reads the linked CharSequence through toString, so only its plain characters
     * reach the view.
     */
    public void setQuestionContent(TopicDetailEntity entity) {
        findViewById(R.id.layout_quoard_content).setVisibility(VISIBLE);
        TextView question = findViewById(R.id.txt_question);
        TextView userName = findViewById(R.id.txt_answer_user);
        CharSequence content = TopicLinkUtil.buildLinkedText(getContext(), -1, entity.question.content, entity.question.content_args);
        question.setText(String.format("回答了%s的提问:\"%s\"", entity.question.creator.getDisplay_name(), content));
        userName.setText(entity.creator.getDisplay_name() + ":");
    }

    /**
     * Stores the topic and dispatches on its type string. "text" adds nothing beyond contentView,
     * and any unlisted type goes to addUnsupportedView.
     */
    public void setContent(TopicDetailEntity topic) {
        topicEntity = topic;
        String type = topic.type;
        switch (type) {
            case "image":
                // Resets the counter so each image topic gets its own three deferred attempts
                // while the layout width is still unknown.
                retryCount = 0;
                addImageViews(topic);
                break;
            case "article":
                addArticleView(topic);
                break;
            case "doc":
                addFileViews(topic);
                break;
            case "text":
                break;
            case "voice":
                addVoiceView(topic);
                break;
            default:
                addUnsupportedView(topic);
        }
    }

    /**
     * Adds one blue, link-styled TextView per file, each at least 30dp tall and showing the
     * filename. When the topic has no text, contentView gets a count instead, e.g. two files give
     * "发送了2个文件".
     */
    private View addFileViews(TopicDetailEntity topic) {
        if (TextUtils.isEmpty(contentView.getText())) {
            contentView.setText(String.format("发送了%s个文件", topic.files.size()));
        }
        for (FileData file : topic.files) {
            TextView textview = new TextView(getContext());
            textview.setTextColor(ContextCompat.getColor(getContext(), R.color.color_lightishBlue));
            textview.setText(TopicLinkUtil.buildLinkedText(getContext(), R.mipmap.ic_share_text_link, file.extras.filename, null));
            textview.setMinHeight(DensityUtil.dp2px(getContext(), 30));
            contentContainer.addView(textview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return contentContainer;
    }

    /**
     * Counts how many times addImageViews has re-posted itself while waiting for layoutWidth.
     */
    int retryCount = 0;

    /**
     * Needs layoutWidth to scale images. While it is still zero, the method posts itself to a
     * Handler on the current thread and returns null. Counts 0, 1 and 2 post again and count 3
     * stops, so without a layout after three posts no images are added.
     */
    private View addImageViews(TopicDetailEntity topic) {
        if (layoutWidth <= 0) {
            if (retryCount++ < 3) {
                new Handler().post(() -> {
                    addImageViews(topic);
                });

            }
            return null;
        }
        if (TextUtils.isEmpty(contentView.getText())) {
            // The shown count comes from the "image_count" field of content_preview, so it can
            // exceed the number of images actually added when buildImageList stops early.
            int count = JSON.parseObject(topic.content_preview).getIntValue("image_count");
            contentView.setText(String.format("发送了%d张图片", count));
        }
        List<FileGlideModel> fileList = buildImageList(topic.files);

        LinearLayout parent = contentContainer;

        // One LayoutParams with a 5dp top margin is shared by every image view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DensityUtil.dp2px(getContext(), 5), 0, 0);
        for (FileGlideModel file : fileList) {
            ImageView imageView = new WitImageView(getContext());
            imageView.setAdjustViewBounds(true);
            parent.addView(imageView, lp);
            // Each FileGlideModel, built in buildImageList, is fit-centered into its view, and the
            // source data is kept in Glide's disk cache.
            Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)).load(file).into(imageView);
        }
        return parent;
    }


    /**
     * With no text the card says a voice message was sent; otherwise a "+[语音]" marker is appended.
     * A grey hint below points readers to the QR code.
     */
    private View addVoiceView(TopicDetailEntity topic) {
        if (TextUtils.isEmpty(contentView.getText())) {
            contentView.setText("发送了一段语音");
        } else {
            contentView.append("+[语音]");
        }
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_AB));
        textView.setText("微信扫描二维码进入见识圈查看");
        contentContainer.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Does nothing without an article. It replaces the text from setData with the topic content or
     * a placeholder. It then adds a PremiumArticleCard when the topic itself is premium, with the
     * circle's premium flag not counting here, or a FreeArticleCard otherwise.
     */
    private View addArticleView(TopicDetailEntity topic) {

        if(topic.article == null){
            return contentContainer;
        }
        if (TextUtils.isEmpty(topic.content)) {
            contentView.setText("发送了一篇文章");
        } else {
            contentView.setText(topic.content);
        }


        View view;


        if (topic.is_premium) {
            PremiumArticleCard articleCard = new PremiumArticleCard(getContext());
            articleCard.setTopic(topic);
            view = articleCard;
        } else {
            FreeArticleCard articleCard = new FreeArticleCard(getContext());
            articleCard.setData(topic);
            view = articleCard;
        }
        contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return contentContainer;
    }

    private View addUnsupportedView(TopicDetailEntity topic) {
        return null;
    }


    /**
     * 布局宽度
     */
    int layoutWidth = 0;
    /**
     * Records the container's laid-out width and removes itself after the first non-zero width, so
     * later layout passes never change layoutWidth.
     */
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            layoutWidth = Math.abs(left - right);
            Logger.log(TAG, "布局宽度:" + layoutWidth);
            if (layoutWidth > 0) {
                contentContainer.removeOnLayoutChangeListener(this);
            }

        }
    };

    /**
     * Turns files into Glide models, scaling each to layoutWidth and summing the scaled heights.
     * Once the total passes MAX_IMAGE_HEIGHT the loop stops, with a toast giving the count if some
     * images were accepted. If none were accepted, every file is listed as an 80dp fit thumbnail
     * instead.
     */
    private List<FileGlideModel> buildImageList(List<FileData> files) {
        /*
         * 图片总高度
         */
        int imageTotalHeight = 0;
        /**
         * 图片个数
         */
        int imageCount = 0;

        List<FileGlideModel> fileGlideModels = new ArrayList<>();
        // 布局宽度
        int screenWidth = layoutWidth;
        Logger.log(TAG,"" + screenWidth);
        for (FileData fileData : files) {
            FileGlideModel fileGlideModel = new FileGlideModel(fileData.file_id, fileData.file_token);

            int fileWidth = fileData.getExtras().width;
            int fileHeight = fileData.getExtras().height;

            String suffix = "";
            if (isPremium) {
                suffix = ImageUrls.defaultBlurUrl();
                // Premium images are treated as 100x100, so each scales to a square as tall as
                // layoutWidth. With a 1000px width, ten fit exactly under the cap and the eleventh
                // ends the loop.
                fileWidth = 100;
                fileHeight = 100;
            }
            int newHeight;
            // An image with zero width or height is added as constructed, with no URL suffix, and
            // adds nothing to the running height.
            if (fileWidth * fileHeight == 0) {
                fileGlideModels.add(fileGlideModel);
                imageCount++;
                continue;
            }
            // Height scaled to the layout width: a 2000x1000 image in a 1080px layout gives
            // 1080*1000/2000 = 540.
            newHeight = (int) (screenWidth * fileHeight / (float) fileWidth);
            // Only images wider than the layout get a thumbnail suffix; narrower ones keep the
            // earlier suffix, which is the blur suffix when premium.
            if (fileWidth > screenWidth) {
                suffix = ImageUrls.thumbnailUrl(screenWidth, newHeight);
            }
            Logger.log(TAG, "图片高度:" + screenWidth);

            imageTotalHeight += newHeight;
            if (imageTotalHeight <= MAX_IMAGE_HEIGHT) {
                //gif
                if (TextUtils.equals(fileData.file_ext, "gif")) {
                    // GIF files get the JPEG suffix appended after any size or blur suffix.
                    suffix = suffix + ImageUrls.jpegSuffix();
                }
                fileGlideModel.url = suffix;
                fileGlideModel.longImage = false;

                fileGlideModels.add(fileGlideModel);
                imageCount++;
            } else {
                if (imageCount > 0) {
                    ToastUtil.show("图片尺寸太大,最多只可添加" + imageCount + "张图片");
                }
                // The first image that crosses the cap ends the loop, so later files are dropped
                // even if small.
                break;
            }
        }
        // Reached only when the list is non-empty and nothing was accepted, e.g. a lone image
        // whose scaled height alone passes the cap. Zero-size images count as accepted and so
        // prevent this fallback.
        if (imageCount == 0 && files.size() > 0) {
            ToastUtil.show("图片尺寸太大,转化为缩略图");
            for (FileData fileData : files) {
                int length = DensityUtil.dp2px(getContext(), 80);
                String suffix = ImageUrls.fitUrl(length, length);
                if (TextUtils.equals(fileData.file_ext, "gif")) {
                    suffix = suffix + ImageUrls.jpegSuffix();
                }
                FileGlideModel fileGlideModel = new FileGlideModel(fileData.file_id, fileData.file_token, suffix);
                fileGlideModel.url = suffix;
                fileGlideModel.longImage = false;
                fileGlideModels.add(fileGlideModel);
            }
        }

        return fileGlideModels;
    }
}
