/*
 * Routes a tap on a post type to the screen that creates that kind of post, but first makes sure a
 * target circle is known. Each entry method checks readiness. If no circle is set and public mode
 * is off, it stores a numeric pending action and opens sign-in or circle choice instead. The host
 * forwards results to handleActivityResult, which stores the chosen circle and replays the pending
 * action, or turns picker results into a launch of the post screen. After each launch, notifyLeave
 * clears the circle and tells leaveCallback, unless locked is set.
 */
package com.zalnera.social.ui.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.FragmentActivity

import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.bean.SimpleCallBack
import com.zalnera.android.basic.explorer.file.FilePicker
import com.zalnera.android.basic.explorer.photo.PhotoPicker
import com.zalnera.android.basic.extension.intentForResult
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.quora.QuoraContainerActivity
import com.zalnera.social.ui.quora.guest.GuestQuoraActivity
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity
import com.zalnera.social.util.DialogUtil
import com.qualeno.robin.Router

class PostLauncher(val activity: FragmentActivity) {
    /**
     * Zero means no circle is chosen; it is set from circle.id after circle choice and reset to 0
     * with circle by notifyLeave.
     */
    var circleId = 0
    var circle: CircleDetail? = null
    /**
     * When true, checkCircleReady passes without a circle; it is set only from the chooser result
     * and notifyLeave does not clear it.
     */
    var publicMode = false
    /**
     * While true, notifyLeave keeps the circle and skips the callback, so later posts keep the
     * same circle.
     */
    var locked = false
    /**
     * Action to replay after circle choice: 1 photo, 2 file, 3 text, 4 voice, 5 quora, and 0 for
     * none.
     */
    var pendingAction = 0
    val chooseCircleRequestCode = 644
    var leaveCallback: SimpleCallBack<String>? = null

    private fun notifyLeave() {
        if (locked) {
            return
        }
        circleId = 0
        circle = null
        leaveCallback?.notify("leave")
    }

    fun openOwnerQuora() {
        if (!checkCircleReady(false)) {
            pendingAction = 5
            return
        }
        // When the circle or its owner is missing, it returns without launching anything and
        // without notifying leave.
        if (circle == null || circle!!.owner == null) {
            return
        }


        // The circle owner goes to OwnerQuoraActivity. Role_id 4 goes to GuestQuoraActivity with a
        // flag that is true when new_question_count is above zero, so 3 gives true. Anyone else
        // gets QuoraContainerActivity. All three receive circleId and the banned flag.
        val intent: Intent? = circle?.let {
            (if (it.owner.isMe) {
                Intent(activity, OwnerQuoraActivity::class.java)
            } else if (it.role_id == 4) {
                Intent(activity, GuestQuoraActivity::class.java).apply {
                    putExtra("EXTRA_HAS_UN_ANSWERS", it.new_question_count > 0)
                }
            } else {
                Intent(activity, QuoraContainerActivity::class.java)
            }).apply {
                putExtra("circleId", circleId)
                putExtra("is_baned", it.is_banned)
            }
        }


        intent?.run {
            activity.startActivity(this)
        }
        notifyLeave()
    }

    fun pickFile() {
        if (!checkCircleReady(false)) {
            pendingAction = 2
            return
        }
        // At most 9 files are allowed; the result comes back under FilePicker.REQUEST_CODE in
        // handleActivityResult.
        FilePicker.startMultiplePick(activity, 9)
    }

    fun pickPhoto() {
        if (!checkCircleReady(false)) {
            pendingAction = 1
            return
        }
        // Allows 1 to 9 images with camera and preview, with GIFs and cropping turned off.
        PhotoPicker.Builder(activity).title("选中图片")
                .mode(PhotoPicker.MODE_MULTIPLE)
                .maxCount(9)
                .minCount(1)
                .showCamera(true)
                .crop(false)
                .showGif(false)
                .preview(true)
                .original(true)
                .themeColor(R.color.witsColorAccent)
                .start()
    }

    fun showWebGuide() {
        DialogUtil.showAccountPermissionDialog(activity, "在电脑上访问www.postsite.example，\n即可轻松开始写文章", null)
    }

    fun openVoicePost() {
        if (!checkCircleReady(false)) {
            pendingAction = 4
            return
        }
        // Unlike the text, photo and file paths, this one sets no extra_status.
        val intent = Intent(activity, PostTopicActivity::class.java)
        intent.putExtra("extra_circle_id", circleId)
        circle?.run {
            intent.putExtra("extra_title_detail", this as Parcelable)
        }

        activity.startActivity(intent)
        notifyLeave()

    }

    fun openTextPost() {
        if (!checkCircleReady(false)) {
            pendingAction = 3
            return
        }
        val intent = Intent(activity, PostTopicActivity::class.java)
        intent.putExtra("extra_status", 1)
        intent.putExtra("extra_circle_id", circleId)

        circle?.run {
            intent.putExtra("extra_title_detail", this as Parcelable)
        }

        // The extras are written before notifyLeave, which then clears circle and circleId.
        activity.startActivity(intent)
        notifyLeave()
    }

    /**
     * Returns true only in public mode or once a circle is set. Otherwise it opens sign-in when
     * signed out, or circle choice, and returns false so the caller stores its pending action.
     */
    private fun checkCircleReady(mineOnly: Boolean = false): Boolean {
        if (!publicMode && circle == null) {
            if (!AccountHelper.isSignedIn()) {
                Router.open(this.activity, "wits://localhost/sign/signIn")
                return false
            }
            // The chooser result arrives under chooseCircleRequestCode, and only that branch
            // replays pendingAction.
            activity.intentForResult(
                    ChooseCircleActivity::class.java,
                    chooseCircleRequestCode,
                    Bundle().apply {
                        putBoolean("show_my_page", mineOnly)
                    })
            return false
        }
        return true
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // A cancelled result changes nothing, so any pending action stays stored for a later
        // chooser result.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            10607 -> {
                // When the result has a data Uri, that Uri is passed on; otherwise every result
                // extra is copied. Both cases launch the post screen with status 2.
                if (data.data != null) {
                    val intent = Intent(activity, PostTopicActivity::class.java)
                    intent.data = data.data
                    intent.putExtra("extra_status", 2)
                    intent.putExtra("extra_circle_id", circleId)

                    circle?.run {
                        intent.putExtra("extra_title_detail", this as Parcelable)
                    }
                    activity.startActivity(intent)
                    notifyLeave()
                } else {
                    val intent = Intent(activity, PostTopicActivity::class.java)
                    val bundle = Bundle()
                    if (data.extras != null) {
                        bundle.putAll(data.extras)
                    }
                    intent.putExtras(bundle)
                    intent.putExtra("extra_status", 2)
                    intent.putExtra("extra_circle_id", circleId)

                    circle?.run {
                        intent.putExtra("extra_title_detail", this as Parcelable)
                    }
                    activity.startActivity(intent)
                    notifyLeave()
                }
            }
            chooseCircleRequestCode -> {
                // In public mode the stored circle is left as it was, and only the flag changes.
                publicMode = data.getBooleanExtra("for_public", false)
                if (!publicMode) {
                    circle = data.getParcelableExtra("circle")
                    circleId = circle?.id ?: 0
                }

                // A non-public result without a circle ends here and keeps pendingAction.
                if (!publicMode && circle == null) {
                    return
                }
                // Resume the action that was interrupted by choosing a circle
                when (pendingAction) {
                    // Each replayed method now passes checkCircleReady and launches at once. For
                    // example, a chosen circle with id 12 and pendingAction 3 opens the text post
                    // with extra_circle_id 12, and then notifyLeave resets circleId to 0.
                    1 -> pickPhoto()
                    2 -> pickFile()
                    3 -> openTextPost()
                    4 -> openVoicePost()
                    5 -> openOwnerQuora()
                }
                // Cleared after the replay so that a later chooser result does not repeat the
                // action.
                pendingAction = 0
            }
            FilePicker.REQUEST_CODE -> {
                // A file pick launches the post screen with status 5 and every returned extra.
                val intent = Intent(activity, PostTopicActivity::class.java)
                val bundle = Bundle()

                if (data.extras != null) {
                    bundle.putAll(data.extras)
                }
                intent.putExtras(bundle)
                intent.putExtra("extra_status", 5)
                intent.putExtra("extra_circle_id", circleId)

                circle?.run {
                    intent.putExtra("extra_title_detail", this as Parcelable)
                }
                activity.startActivity(intent)
                notifyLeave()
            }
        }
    }
}
