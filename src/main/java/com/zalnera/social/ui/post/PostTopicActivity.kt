/*
 * Lets a user compose a post for a circle, for their own page, or as an answer to a question, and
 * hands it to WitsPostService. A post combines text, photos and files under one shared limit of
 * nine attachments, plus paid and privacy settings. handleNewIntent reads the circle, the question
 * and any saved draft from the intent, and initData wires the toolbar, the photo grid with drag
 * reordering, the file list and the keyboard/emoji panel. onActivityResult feeds picked files,
 * returned settings and chosen hashtags back into the activity's fields. The flags
 * hasPhoto/hasFile and the settings map are that shared state: updateUiState refreshes the flags,
 * generateTopicData reads the map, and publishPost picks a doc, image or text post from them.
 */
package com.zalnera.social.ui.post

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout

import com.alibaba.fastjson.JSON
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.android.basic.explorer.data.model.FileBean
import com.zalnera.android.basic.explorer.file.FilePicker
import com.zalnera.android.basic.explorer.photo.PhotoPicker
import com.zalnera.android.basic.extension.intentForResult
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.recyclerhelper.gesture.DragItemTouchCallback
import com.zalnera.android.basic.recyclerhelper.gesture.ItemDragStarter
import com.zalnera.android.basic.recyclerhelper.itemdecoration.GridSpacingItemDecoration
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.WitsEditText
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.tiast.Tiast
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.bean.post.PostTopicData
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.post.DraftStorage
import com.zalnera.social.post.WitsPostService
import com.zalnera.social.ui.MainTabActivity
import com.zalnera.social.ui.gallery.GalleryActivity
import com.zalnera.social.ui.post.label.LabelWatcher
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity
import com.zalnera.social.ui.search.hashtag.SearchHashTagActivity
import com.zalnera.social.ui.topic.detail.holder.TopicQuoardHeader
import com.zalnera.social.ui.topic.widget.input.emoj.EmojPanel
import com.zalnera.social.util.ImagePickResultHandler
import com.qualeno.robin.Router

import unnamed.ActivityStack
import unnamed.BundleHelper
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.ItemClickListener
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import unnamed.PermissionUtils
import unnamed.PreferenceStore
import unnamed.Route
import unnamed.ToastUtil

/**
 * The placeholder names in this route match the extras extra_circle_id and extra_question_id that
 * handleNewIntent reads.
 */
@Route("wits://localhost/post/normal/:i{extra_circle_id}/:i{extra_question_id}")
class PostTopicActivity : WitsActivity(), ImagePickResultHandler.ResultListener {

    /**
     * selectPhoto and selectFile both subtract the photo count and the file count from these
     * limits, so photos and files share one budget: with 4 photos and 3 files, either picker may
     * still add 2.
     */
    private val photoMax = 9
    private val fileMax = 9
    /**
     * 32 * 1024 * 1024 = 33,554,432 bytes; handleFile keeps only files strictly smaller than this.
     */
    private val fileSizeLimit = 32 * 1024 * 1024

    private var publishBtn: TextView? = null
    private var detail: CircleDetail? = null
    /**
     * updateUiState refreshes these flags; contentEmpty and publishPost read hasFile as stored, so
     * it lags behind the file adapter until the next refresh.
     */
    private var hasContent = false
    private var hasPhoto = false
    private var hasFile = false
    override fun getContentViewRes() = R.layout.activity_publish_topic

    var status: Int = 0

    /**
     * After handleNewIntent, a circleId of 0 means no circle and sets forPublic; a questionId of 0
     * means the user is not answering a question. isQuestion becomes true only when a Question
     * extra arrives.
     */
    private var circleId = 0
    private var questionId = 0
    private var isQuestion = false
    private var forPublic = false

    override fun statusBarTranslucent(): Boolean = false

    override fun useResize() = false

    /**
     * Holds either the draft loaded in handleNewIntent or the text captured in onPause.
     */
    var lastPostContent: String? = null

    /**
     * Post settings keyed by name. initData seeds only allow_share, a settings result (request
     * 132) replaces the whole map, and generateTopicData reads every key with a fallback.
     */
    var map = emptyMap<String, Any>()

    val labelWatcher = LabelWatcher()

    /**
     * Lazy creation defers construction until initData first touches the adapter, when the
     * activity is fully created; photoMax becomes the adapter's pick limit.
     */
    private val photoAdapter: PostPhotoAdapter by lazy {
        PostPhotoAdapter(this).apply { setMAX_PICK(photoMax) }
    }

    /**
     * The activity is both the context and the ResultListener, so images it extracts arrive in
     * onImageSelected.
     */
    private val photoHelper: ImagePickResultHandler by lazy {
        ImagePickResultHandler(this, this)
    }

    private val fileAdapter: PostFileAdapter by lazy {
        PostFileAdapter(this)
    }

    /**
     * On every text change the publish button's state is recomputed. Blank text deletes the stored
     * draft for this circle and mode, because onPause saves only non-empty text and would
     * otherwise leave the old draft behind.
     */
    var watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updatePublishState(contentEmpty(s))
            if (s.isBlank()) {
                DraftStorage.delete(circleId, isQuestion)
            }
        }
    }

    /**
     * Runs last in initData, after handleNewIntent, so isQuestion and questionId are already set:
     * question mode hides the file button, and the one-time settings tip is offered only when not
     * answering.
     */
    private fun initInputPanel() {
        val panel = find<EmojPanel>(R.id.panel_emoji)
        val text = find<WitsEditText>(R.id.edit_topic)
        panel.bindEditText(text)
        find<IconView>(R.id.ic_File).setOnClickListener {
            selectFile()
        }
        find<IconView>(R.id.ic_Photo).setOnClickListener {
            selectPhoto()
        }

        if (isQuestion) {
            val view = find<IconView>(R.id.ic_File)
            view.visibility = View.GONE
        }

        if (questionId == 0) {
            // The idle handler runs once the main queue is idle, after the first layout, so the
            // tip anchors to a laid-out btnSetting. Returning false removes the handler, and once
            // the stored flag is true the tip is never shown again.
            Looper.myQueue().addIdleHandler {
                if (!PreferenceStore.getBoolean("show_setting_tip", false)) {
                    PreferenceStore.putBoolean("show_setting_tip", true)

                    val tiast = Tiast.make(this, "这里可以设置付费话题和话题隐私", 6000)
                    val view = find<IconView>(R.id.btnSetting)
                    tiast.anchorTo(view).show()
                }
                false
            }
        }

        val layout = find<KPSwitchPanelLinearLayout>(R.id.container)
        val view = find<View>(R.id.panel_emoji)
        val editText = find<EditText>(R.id.edit_topic)
        KeyboardUtil.attach(this, layout, object : KeyboardUtil.OnKeyboardShowingListener {
            override fun onKeyboardShowing(isShowing: Boolean) {
                // the formatted state is computed but not used
                localClassName
                String.format("Keyboard is %s", if (isShowing) "showing" else "hiding")
            }
        })
        // Toggles between the soft keyboard and the emoji panel. Opening the panel clears the text
        // focus and swaps the toggle icon; closing it restores the icon and requests focus on the
        // text again.
        KPSwitchConflictUtil.attach(layout, view, editText, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(switchToPanel: Boolean) {
                if (switchToPanel) {
                    editText.clearFocus()

                    find<IconView>(R.id.ic_Emoj).setText(R.string.icon_approval)
                } else {
                    find<IconView>(R.id.ic_Emoj).setText(R.string.icon_ip_emoj)
                    editText.requestFocus()
                }
            }
        })
    }

    /**
     * Builds a fresh PostTopicData on each call from the ids, forPublic, the current text and map.
     * Missing boolean keys fall back to false, previewable_words_count falls back to 20, and the
     * other numeric keys take whatever BundleHelper.toLong gives for null. For example, a map
     * holding is_premium=true and price=500 yields a premium post priced 500.
     */
    private fun generateTopicData(): PostTopicData {
        val data = PostTopicData()
        data.circle_id = circleId

        val text = find<EditText>(R.id.edit_topic)
        data.content = text.text.toString()

        data.question_id = questionId

        data.is_premium = BundleHelper.toBoolean(map["is_premium"], false)

        data.price = BundleHelper.toLong(map["price"])

        data.is_previewable = BundleHelper.toBoolean(map["is_previewable"], false)

        data.allow_comment = BundleHelper.toLong(map["allow_comment"]).toInt()
        data.allow_share = BundleHelper.toLong(map["allow_share"]).toInt()
        data.comment_to_read = BundleHelper.toLong(map["comment_to_read"]).toInt()
        // The map seeded in initData has no such key, so 20 applies until the settings screen
        // returns a value.
        data.previewable_words_count = if (map.containsKey("previewable_words_count")) BundleHelper.toLong(map["previewable_words_count"]).toInt() else 20

        data.for_public = forPublic
        return data
    }

    /**
     * Free slots = fileMax minus files minus photos. At zero or below a toast is shown and the
     * picker is not opened; otherwise the picker is capped at the free count, and its result
     * arrives in onActivityResult under FilePicker.REQUEST_CODE.
     */
    private fun selectFile() {
        val num = fileMax - fileAdapter.itemCount - photoAdapter.realCount
        if (num <= 0) {
            ToastUtil.show("最多支持${photoMax}个文件")
            return
        }
        FilePicker.startMultiplePick(this, num)
    }

    /**
     * Uses the same combined budget as selectFile. The picker's result reaches photoHelper in
     * onActivityResult, which calls back into onImageSelected.
     */
    private fun selectPhoto() {
        val num = photoMax - photoAdapter.realCount - fileAdapter.itemCount
        if (num <= 0) {
            ToastUtil.show("最多支持${photoMax}个文件")
            return
        }
        PhotoPicker.Builder(this)
                .title("选中图片")
                .mode(PhotoPicker.MODE_MULTIPLE)
                .maxCount(num)
                .minCount(1)
                .showCamera(true)
                .preview(false)
                .crop(false)
                .multiSelect(true)
                .compress(true)
                .themeColor(R.color.witsColorAccent)
                .start()
    }

    /**
     * Chooses one of three labels: premium and previewable, premium only, or the plain setting
     * label. Each span covers only range [0,1), the first character, where the icon string is
     * placed: it is enlarged 1.2× and, for the premium labels, also tinted.
     */
    private fun updateSettingText() {
        var string = SpannableString("")
        var data = generateTopicData()
        if (data.is_premium) {
            if (data.is_previewable) {
                string = SpannableString(getString(R.string.icon_money_topic) + " 付费话题，所有人可见")
                string.setSpan(RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                string.setSpan(ForegroundColorSpan(contextColor(getContext(), R.color.blue_4d70ff)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            } else {
                string = SpannableString(getString(R.string.icon_money_topic) + " 付费话题，成员可见")
                string.setSpan(RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                string.setSpan(ForegroundColorSpan(contextColor(getContext(), R.color.blue_4d70ff)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            string = SpannableString(getString(R.string.icon_setting) + " 设置")
            string.setSpan(RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        find<IconView>(R.id.btnSetting).text = string
    }

    /**
     * Recomputes the content flags, shows each list only when it has items, and updates the
     * publish button. It is called from onResume, addPhotos, and the removal of the last photo or
     * of any file.
     */
    private fun updateUiState() {
        val text = find<EditText>(R.id.edit_topic)
        hasContent = !TextUtils.isEmpty(text?.text.toString())
        hasPhoto = photoAdapter.realCount > 0
        hasFile = fileAdapter.itemCount > 0
        find<RecyclerView>(R.id.recyler_photo).visibility = if (hasPhoto) View.VISIBLE else View.GONE

        find<RecyclerView>(R.id.recyler_file).visibility = if (hasFile) View.VISIBLE else View.GONE

        val text1 = find<EditText>(R.id.edit_topic)

        updatePublishState(contentEmpty(text1?.text.toString()))
    }

    /**
     * Opens the record screen with the same circle and question ids and finishes this one;
     * finishing runs onPause, which saves the current text as a draft.
     */
    private fun openPostRecord() {
        Router.openUrl("wits://localhost/post/record/$circleId/$questionId")
        finish()
    }

    /**
     * Refuses empty content, then disables the toolbar's first child so a second tap cannot post
     * twice. Any file makes a doc post that carries photos followed by files; otherwise photos
     * make an image post, and plain text makes a text post. An exception anywhere in the block
     * ends in finish().
     */
    private fun publishPost(s: String) {
        try {
            if (contentEmpty(s)) {
                ToastUtil.show("请输入内容")
                return
            }
            val layout = find<FrameLayout>(R.id.toolbar)
            val childAt = layout.getChildAt(0)
            childAt.isEnabled = false

            val data = generateTopicData()
            if (hasFile) {// file
                val files = ArrayList<WitsFile>()
                if (hasPhoto) {
                    files.addAll(photoAdapter.getData())
                }
                files.addAll(fileAdapter.getFiles())
                data.type = "doc"
                WitsPostService.startFilePost(this, data, files)
            }
            // text photo
            else if (!hasFile && photoAdapter.realCount > 0) {
                data.type = "image"
                // This cast only works while getData returns an ArrayList of
                // WitsImageInfo; any other list type throws here, and the catch then just finishes
                // the activity.
                val list = photoAdapter.getData() as ArrayList<WitsImageInfo>
                WitsPostService.startPhotoPost(this, data, list)
            } else {
                data.type = "text"
                WitsPostService.startTextPost(this, data)
            }
            ToastUtil.show(if (!isQuestion) "发送中..." else "您的回答已提交")

            // If ActivityStack reports an UnAnswerDetailActivity as current, that screen is closed
            // too. If it reports MainTabActivity, the app navigates to the user's page for a
            // public post or to the circle's page otherwise.
            val stack = ActivityStack.getInstance()
            val activity = stack.currentActivity()
            if (activity is UnAnswerDetailActivity) {
                activity.finish()
            } else if (activity is MainTabActivity) {
                if (forPublic) {
                    Router.navigate(this, "/users/" + AccountHelper.getUserId())
                } else {
                    Router.navigate(this, "/circles/" + circleId)
                }
            }
            finish()

        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Runs on every keystroke and after every UI refresh. Outside question mode it also rewrites
     * the toolbar title, using the circle's name as the subtitle or a fixed fallback when there is
     * no circle.
     */
    private fun updatePublishState(isEmpty: Boolean) {
        if (isEmpty) {
            publishBtn?.isEnabled = false
            publishBtn?.setTextColor(0xFFC2C2C2.toInt())
        } else {
            publishBtn?.isEnabled = true
            publishBtn?.setTextColor(0xFF5075FB.toInt())
        }

        if (questionId == 0) {

            find<WitsToolBar>(R.id.toolbar).setTitle("发至")
            find<WitsToolBar>(R.id.toolbar).setSubTitle(detail?.name ?: "我的主页")
        }
    }

    /**
     * Order matters here. The text watcher is attached before handleNewIntent, so a restored draft
     * passes through it and sets the publish state. The settings map is built after
     * handleNewIntent because it reads detail. initInputPanel comes last because it depends on
     * isQuestion and questionId.
     */
    override fun initData() {
        val toolbar = find<WitsToolBar>(R.id.toolbar)
        toolbar.setToolbarTitle(this, "")
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)
        toolbar.addActions("发布")
        // The publish action starts disabled with the grey color, matching
        // updatePublishState(true).
        publishBtn = toolbar.getActionItem(0) as TextView
        publishBtn?.isEnabled = false
        publishBtn?.setTextColor(0xFFC2C2C2.toInt())
        toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
            override fun onOptionItemClick(view: View?, position: Int) {
                Logger.debug("@@@", "发布按钮被点击")
                val s = find<EditText>(R.id.edit_topic).text.toString()
                publishPost(s)
            }
        })
        // The file list is laid out vertically with nested scrolling disabled, and the decoration
        // gives each item a 6dp top offset.
        find<RecyclerView>(R.id.recyler_file).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id.recyler_file).adapter = fileAdapter
        find<RecyclerView>(R.id.recyler_file).setHasFixedSize(true)
        find<RecyclerView>(R.id.recyler_file).isNestedScrollingEnabled = false
        find<RecyclerView>(R.id.recyler_file).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                outRect.top = DensityUtil.dip2px(getContext(), 6f)
            }
        })

        // The photo grid has three columns with 8dp spacing; its layout manager is also handed to
        // the drag callback below.
        val layoutManager = GridLayoutManager(this, 3)
        find<RecyclerView>(R.id.recyler_photo).setHasFixedSize(true)
        find<RecyclerView>(R.id.recyler_photo).layoutManager = layoutManager
        find<RecyclerView>(R.id.recyler_photo).adapter = photoAdapter
        find<RecyclerView>(R.id.recyler_photo).clipChildren = true

        find<RecyclerView>(R.id.recyler_photo)
                .addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(this, 8f), 3))
        photoAdapter.setListener(object : PostPhotoAdapter.PhotoSelectedListener {
            override fun onAddClick(max: Int) {
                selectPhoto()
            }

            override fun onDataChanged() {
            }

            // Only removing the last photo triggers a refresh, which hides the grid; other
            // removals leave the flags and the publish state as they were.
            override fun onPhotoRemove(position: Int) {
                photoAdapter.removePhoto(position)
                if (photoAdapter.realCount == 0) {
                    updateUiState()
                }
            }

            // Copies the adapter's items into a new ArrayList for the gallery, which opens at the
            // tapped position.
            override fun onPhotoClick(position: Int) {
                val list = ArrayList<WitsImageInfo>()
                photoAdapter.getData().forEach { list.add(it) }
                GalleryActivity.startWithLocalImages(this@PostTopicActivity, list, position)
            }
        }
        )

        // Enables drag reordering in the grid: ItemDragStarter lets the adapter start drags
        // through the ItemTouchHelper, and PhotoDragListener receives the moves.
        val callback = DragItemTouchCallback(photoAdapter)
        callback.setLayoutManager(find<RecyclerView>(R.id.recyler_photo).layoutManager)
        callback.setDragEnabled(true)
        val touchHelper = ItemTouchHelper(callback)
        photoAdapter.setDragStarter(ItemDragStarter(touchHelper))
        photoAdapter.setOnItemMoveListener(PhotoDragListener())
        touchHelper.attachToRecyclerView(find<RecyclerView>(R.id.recyler_photo))

        val text = find<WitsEditText>(R.id.edit_topic)
        labelWatcher.attach(this, text)
        find<WitsEditText>(R.id.edit_topic).addTextChangedListener(watcher)

        // The launch intent goes through the same path as a later new intent.
        handleNewIntent(intent)

        // allow_share is 1 when there is no circle or the circle allows sharing topics, and 2
        // otherwise; for example, a circle with allow_share_topic = false yields 2.
        map = mutableMapOf<String, Any>().apply {
            if (detail != null) {
                if (detail!!.allow_share_topic) {
                    this["allow_share"] = 1
                } else {
                    this["allow_share"] = 2
                }
                if (detail == null) this["allow_share"] = 1
            } else {
                this["allow_share"] = 1
            }
        }.toMap()

        updateSettingText()

        // Sends the current settings and questionId; the result returns under request code 132 and
        // replaces map.
        find<IconView>(R.id.btnSetting).setOnClickListener {
            val data = generateTopicData()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            bundle.putInt("questionId", questionId)
            intentForResult(PostTopicSettingActivity::class.java, 132, bundle)
        }

        val view = find<View>(R.id.ic_Label)
        val file = find<View>(R.id.ic_voice)
        view.visibility = View.VISIBLE
        // Opens the hashtag search; a non-empty result under request code 10030 is inserted into
        // the text by labelWatcher.
        view.setOnClickListener {
            intentForResult(SearchHashTagActivity::class.java, 10030)
        }

        file.setOnClickListener { openPostRecord() }

        initInputPanel()
    }

    /**
     * Results that are not RESULT_OK, or that carry no data, are ignored. photoHelper sees every
     * accepted result first, whatever its code, before the branches below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return

        if (data == null) return

        photoHelper.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FilePicker.REQUEST_CODE) {
            handleFile(data.getParcelableArrayListExtra("data"))
        } else if (132 == requestCode) {
            // Replaces every setting at once; the defaults match generateTopicData's fallbacks,
            // including 20 words of preview.
            val map = mutableMapOf<String, Any>().apply {
                this["is_premium"] = data.getBooleanExtra("is_premium", false)
                this["price"] = data.getLongExtra("price", 0)
                this["is_previewable"] = data.getBooleanExtra("is_previewable", false)
                this["allow_comment"] = data.getIntExtra("allow_comment", 0)
                this["allow_share"] = data.getIntExtra("allow_share", 0)
                this["comment_to_read"] = data.getIntExtra("comment_to_read", 0)
                this["previewable_words_count"] = data.getIntExtra("previewable_words_count", 20)
            }
            this.map = map.toMap()
            updateSettingText()
        } else if (requestCode == 10030) {
            val stringExtra = data.getStringExtra("data")
            if (!TextUtils.isEmpty(stringExtra)) {
                labelWatcher.insert(stringExtra)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        photoAdapter.cleanup()
    }

    /**
     * Saves non-empty text as the draft, keyed by circleId and isQuestion. Empty text is not saved
     * here; the text watcher has already deleted the draft when the text went blank.
     */
    override fun onPause() {
        val text = find<EditText>(R.id.edit_topic)
        lastPostContent = text.text.toString()

        if (!TextUtils.isEmpty(lastPostContent)) {
            DraftStorage.save(circleId, isQuestion, lastPostContent!!)
        }
        super.onPause()
    }

    /**
     * An empty grantResults makes index 0 throw; the catch prints the error instead of crashing. A
     * denial shows the permission dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug("requestCode:$requestCode\npermissions:${permissions.getOrNull(0)}\ngrantResults:${grantResults.getOrNull(0)}")
        try {
            if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Logger.debug("授权成功...")
            } else {
                PermissionUtils.requestPermissionWithDialog(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Android delivers onActivityResult before onResume, so files added by handleFile are
     * reflected by this refresh.
     */
    override fun onResume() {
        super.onResume()
        updateUiState()
    }

    /**
     * Files arrive as FileBeans under "data"; an empty or missing list is skipped.
     */
    private fun handleIntentFiles(intent: Intent) {
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<FileBean>("data")
        if (!CollectionUtils.isEmpty(parcelableArrayListExtra)) {
            handleFile(parcelableArrayListExtra)
        }
    }

    /**
     * A non-null intent is required. A Question extra overrides questionId, switches to question
     * mode, shows the question header, and hides settings when the question is private. forPublic
     * is derived only after the question's circle has been applied.
     */
    override fun handleNewIntent(intent: Intent?) {
        super.handleNewIntent(intent)
        detail = intent!!.getParcelableExtra<CircleDetail>("extra_title_detail")
        status = intent.getIntExtra("extra_status", 1)
        circleId = intent.getIntExtra("extra_circle_id", 0)
        questionId = intent.getIntExtra("extra_question_id", 0)
        val parcelableExtra = intent.getParcelableExtra<Question>("extra_question")
        // Example: no extra_circle_id (0) and a question in circle 7 gives circleId 7, so
        // forPublic becomes false.
        if (circleId == 0 && parcelableExtra != null) {
            circleId = parcelableExtra.circle?.id ?: 0
        }

        forPublic = circleId == 0

        // question not null, mark as question mode
        if (parcelableExtra != null) {
            questionId = parcelableExtra.id
            isQuestion = true

            Logger.json(JSON.toJSONString(parcelableExtra))
            find<RelativeLayout>(R.id.quora_header).visibility = View.VISIBLE
            find<TopicQuoardHeader>(R.id.quora_header).setData(parcelableExtra)
            if (parcelableExtra.is_private) {
                find<IconView>(R.id.btnSetting).visibility = View.GONE
            }
        }

        Logger.debug("Publish", "circleId: $circleId, questionId: $questionId")

        // The draft is keyed by the final circleId and isQuestion. setText passes through the text
        // watcher, and the cursor is then moved to the end.
        lastPostContent = DraftStorage.load(circleId, isQuestion)
        if (!TextUtils.isEmpty(lastPostContent)) {
            find<WitsEditText>(R.id.edit_topic).setText(lastPostContent)
            val text = find<EditText>(R.id.edit_topic)
            text?.setSelection(lastPostContent!!.length)
        }

        photoHelper.extractImages(intent)
        handleIntentFiles(intent)
    }

    /**
     * True only when the text is blank and there are no photos and no files, so a photo-only or
     * file-only post can be published.
     */
    private fun contentEmpty(sequence: CharSequence): Boolean = sequence.isBlank() && photoAdapter.realCount == 0 && !hasFile

    /**
     * Called by photoHelper for each extracted or picked image; null is ignored.
     */
    override fun onImageSelected(imageInfo: WitsImageInfo?) {
        if (imageInfo != null)
            addPhotos(imageInfo)
    }

    /**
     * Adds every image first, then refreshes the UI once.
     */
    private fun addPhotos(vararg infos: WitsImageInfo) {
        infos.forEach {
            photoAdapter.add(it)
        }
        updateUiState()
    }

    /**
     * A null list is ignored. Files of 32M or more are dropped with a single toast: of three files
     * with one at 40 MB, two are kept. The kept files are shown, their paths are queued for batch
     * upload, and the item click listener is set again on each call, so tapping ic_remove removes
     * that file and refreshes the UI.
     */
    private fun handleFile(extra: ArrayList<FileBean>?) {
        if (extra != null) {
            Logger.json(JSON.toJSONString(extra))
            val size = extra.size
            val allowBeans = ArrayList<FileBean>()
            extra.forEach {
                if (it.size < fileSizeLimit) {
                    allowBeans.add(it)
                }
            }
            if (size > allowBeans.size) {
                toast("单个文件最大支持32M")
            }
            fileAdapter.addFiles(allowBeans)
            val context = getContext()
            val files = ArrayList<WitsFile>()
            allowBeans.forEach {
                val file = WitsFile()
                file.filePath = it.filePath
                files.add(file)
            }
            UploadFileService.startBatchUpload(context, files)
            fileAdapter.setOnItemClickListener(object : ItemClickListener {
                override fun onItemChildClick(view: View?, position: Int) {
                    if (view?.id == R.id.ic_remove) {
                        fileAdapter.removeFile(position)
                        updateUiState()
                    }
                }

                override fun onItemClick(view: View?, position: Int) {

                }
            })
        }
    }
}
