/*
 * Runs the real-name verification screen, which takes a name, an 18-character ID number and photos
 * of the front and back of the ID card. initView sizes the photo slots and checks the status of
 * the RealNameCertification passed in the intent: status 2 locks the form as verified, and status
 * 3 offers a retry. Tapping a slot checks permissions and opens CertificationTakePhotoActivity,
 * and onActivityResult stores the returned path for that side. Submit runs checkData, then passes
 * the form data and both images to CertificationPresenter, which reports back through
 * showCertification and showUploadResult. The certificationSuccess flag, set only by
 * showCertification, blocks both resubmission and rebinding of the photo slots.
 */
package com.zalnera.social.ui.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.resizeOnDraw
import com.zalnera.android.basic.extension.toast
import com.zalnera.social.R
import com.zalnera.social.bean.certification.RealNameCertification
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.bean.post.PostCertificationRealNameData
import com.zalnera.social.util.DialogUtil
import kotlinx.android.synthetic.main.name_certification_new_activity.*
import unnamed.CertificationPresenter
import unnamed.ConfirmDialog
import io.reactivex.functions.Consumer
import unnamed.DensityUtil
import unnamed.PermissionRequest
import unnamed.PreferenceStore
import unnamed.Route
import unnamed.SchedulerProvider
import unnamed.ToastUtil

@Route("wits://localhost/real_name_auth_apply", "wits://localhost/me/account/info/identification")
class NameCertificationNewActivity : WitsActivity(), View.OnClickListener, CertificationPresenter.CertificationView {

    /**
     * Rebuilt on every valid submit with exactly two entries, front then back.
     */
    internal var imageInfos: MutableList<WitsImageInfo> = mutableListOf()
    /**
     * Set only in onActivityResult when the front photo returns; checkData rejects submission
     * while it is empty.
     */
    var fountPath: String? = null
    var reversePath: String? = null

    /**
     * One request code serves both photo slots; the returned result code, not this value, tells
     * the front from the back.
     */
    val CERTIFICATION_REQUEST_CODE: Int = 10000
    /**
     * Read once, on first access in initView; it is null when the extra is absent or is not a
     * RealNameCertification.
     */
    val mrealNameCertification by lazy { intent.getParcelableExtra<Parcelable>("mrealNameCertification") as? RealNameCertification }
    private var certificationSuccess = false

    private lateinit var certificationRealNamePresenter: CertificationPresenter

    /**
     * Returns the first failing message in a fixed order, or null when every check passes. For
     * example, a 17-character ID number reports the ID error even if no photos were taken yet.
     */
    private fun checkData(): String? {
        return when {
            realname_edittext.text == null || TextUtils.isEmpty(realname_edittext.text.toString()) -> "请填写真实姓名"
            // Only the length is checked, so any 18 characters pass.
            idcard_edittext.text == null || TextUtils.isEmpty(idcard_edittext.text.toString()) || idcard_edittext.text.toString().length != 18 -> "请填写正确的身份证号码"
            TextUtils.isEmpty(fountPath) -> "请上传身份证正面照片"
            TextUtils.isEmpty(reversePath) -> "请上传身份证背面照片"
            else -> null
        }
    }

    override fun getContentViewRes(): Int {
        return R.layout.name_certification_new_activity
    }

    override fun initView() {

        certificationRealNamePresenter = CertificationPresenter(this)
        toolbar.setToolbarTitle(this, "实名认证")

        // Fits two slots across the screen. With a width of 1080 and dp2px giving 150 for 50dp and
        // 90 for 30dp, the result is (1080 - 150) / 2 - 90 = 375, and the height is 375 * 72 / 112
        // ≈ 241.
        val imageSize = (DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 10f * 5f)) / 2 - DensityUtil.dp2px(this, 3f * 10f)
        val height = (imageSize * 72f / 112f).toInt()
        resizeOnDraw(image_fount, imageSize, height)
        resizeOnDraw(image_back, imageSize, height)
        idcard_fount_layout.setOnClickListener(this)
        idcard_back_layout.setOnClickListener(this)

        certification_submit_button.setOnClickListener(this)

        // Statuses other than 2 and 3 leave the form editable with no dialog.
        mrealNameCertification?.apply {
            if (status == 2) {
                // The flag is stored as true right after the first display, so the success dialog
                // appears only once.
                if (!PreferenceStore.getBoolean("mrealNameCertification_success_only_one", false)) {
                    DialogUtil.showCircleAuthDialog(this@NameCertificationNewActivity, R.drawable.view_authorize_success, "认证成功！", "可提现超过5000元\n更多特权即将上线", "我知道了", "", NoOpDialogCallback())
                    PreferenceStore.putBoolean("mrealNameCertification_success_only_one", true)
                }

                // Shows the intent's data at once; the fetch then refreshes it through the
                // showCertification callback.
                showCertification(this)
                certificationRealNamePresenter.fetchCertification()
            } else if (status == 3) {
                // "Confirm" (重新认证) leaves the form open for a new submission; cancel (稍后认证)
                // closes this screen.
                DialogUtil.showCircleAuthDialog(this@NameCertificationNewActivity, R.drawable.view_authorize_failed, "认证失败！", "身份证未拍摄完整，建议重新提交", "重新认证", "稍后认证", object : DialogUtil.ConfirmDialogListener {
                    override fun onConfirm(v: View?) {

                    }

                    override fun onCancel(v: View?) {
                        finish()
                    }
                })
            }
        }
    }

    /**
     * Asks the presenter to reload the certification; the result arrives in showCertification.
     */
    fun getData() {
        certificationRealNamePresenter.fetchCertification()
    }

    /**
     * Only status 2 changes the screen, disabling both inputs and swapping the photo and submit
     * area for success_layout.
     */
    override fun showCertification(realNameCertification: RealNameCertification?) {
        realNameCertification?.apply {
            if (status == 2) {
                certificationSuccess = true
                realname_edittext.setText(realNameCertification.real_name)
                // Masks all but the first and last characters with 16 stars, so "1…X" shows as
                // "1****************X". An empty number throws on index 0, and the catch leaves
                // the field as it was.
                try {
                    val idCard = id_card_number
                    idcard_edittext.setText(idCard[0].toString() + "****************" + idCard[idCard.length - 1])
                } catch (ex: Exception) {
                }

                realname_edittext.isEnabled = false
                idcard_edittext.isEnabled = false
                image_layout.visibility = View.GONE
                certification_submit_button.visibility = View.GONE
                certification_desc.visibility = View.GONE
                image_layout.visibility = View.GONE
                success_layout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The response text is not used; any reported upload result shows a toast and closes the
     * screen.
     */
    override fun showUploadResult(response: String?) {
        toast(this@NameCertificationNewActivity, "提交成功")
        finish()
    }

    @SuppressLint("CheckResult")
    fun gotoTakePhoto(resultcode: Int) {

        PermissionRequest(this).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(Consumer<Boolean> { aBoolean ->
                    when (aBoolean!!) {
                        // A false emission from the permission request only shows a toast, so no
                        // camera screen opens.
                        false -> DensityUtil.showToast(this@NameCertificationNewActivity, "运行必要权限,拜托客官打开")
                        true -> {
                            var intent = Intent(this@NameCertificationNewActivity, CertificationTakePhotoActivity::class.java)
                            // Tells the photo screen which side it is capturing.
                            intent.putExtra("resultCode", resultcode)
                            startActivityForResult(intent, CERTIFICATION_REQUEST_CODE)
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled capture, is ignored, and the previous path is
        // kept.
        if (requestCode == CERTIFICATION_REQUEST_CODE && data != null) {
            val path = data.getStringExtra("path")
            // The photo activity echoes back the code it was started with, so FRONT_CODE stores the
            // front image and REVERSE_CODE the back; any other result code is ignored.
            if (resultCode == CertificationRequestCodes.FRONT_CODE) {
                fountPath = path
                image_fount.load("file://$fountPath")
                // Replaces the slot's click listener, so later taps preview the photo instead of
                // opening the camera directly.
                setImageClick(idcard_fount_layout, fountPath, CertificationRequestCodes.FRONT_CODE)
            }
            if (resultCode == CertificationRequestCodes.REVERSE_CODE) {
                reversePath = path
                image_back.load("file://$reversePath")
                setImageClick(idcard_back_layout, reversePath, CertificationRequestCodes.REVERSE_CODE)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.idcard_fount_layout -> gotoTakePhoto(CertificationRequestCodes.FRONT_CODE)
            R.id.idcard_back_layout -> gotoTakePhoto(CertificationRequestCodes.REVERSE_CODE)
            R.id.certification_submit_button -> {
                // Once verified, submit only shows a notice and sends nothing.
                if (certificationSuccess) {
                    ToastUtil.show("已完成实名认证")
                } else {

                    var checkDataResult = checkData()
                    if (checkDataResult != null) {
                        toast(this@NameCertificationNewActivity, checkDataResult)
                    } else {

                        // Cleared first so that repeated submits do not add duplicate images.
                        imageInfos.clear()

                        // 加载图片列表
                        run {
                            val info = WitsImageInfo()
                            info.filePath = fountPath

                            // 排序的顺序使用从1开始
                            info.sortAt = 1

                            imageInfos.add(info)
                        }

                        // 加载图片列表
                        run {
                            val info = WitsImageInfo()
                            info.filePath = reversePath

                            // 排序的顺序使用从1开始
                            info.sortAt = 2

                            imageInfos.add(info)
                        }

                        var data = PostCertificationRealNameData()
                        // The typed number is sent as entered; masking happens only when a
                        // verified certification is displayed.
                        data.id_card_number = idcard_edittext.text.toString()
                        data.real_name = realname_edittext.text.toString()

                        // The presenter's success callback, showUploadResult, closes this screen.
                        certificationRealNamePresenter.submitCertification(data, imageInfos)
                    }
                }
            }

        }
    }

    /**
     * Does nothing after verification, so the slots keep their current listener.
     */
    fun setImageClick(img: View, path: String?, resultcode: Int) {
        if (certificationSuccess)
            return
        img.setOnClickListener(ImageClickListener(path, resultcode))
    }

    /**
     * Holds the path captured when it was bound; a new photo binds a new listener, so the preview
     * stays current.
     */
    private inner class ImageClickListener(private val path: String?, private val resultcode: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            val window = ConfirmDialog()
            window.setPhotoPath(path)
            window.setListener(DialogCallback(window))
            window.show(supportFragmentManager, ConfirmDialog::class.java.name)
        }

        private inner class DialogCallback(private val window: ConfirmDialog) : ConfirmDialog.TakePhotoListener {

            /**
             * Keeping the photo just closes the dialog; the stored path is unchanged.
             */
            override fun onUsePhoto(path: String) {
                window.dismiss()
            }

            override fun onRetake() {
                window.dismiss()
                // Retakes with the same side's code, so the new result replaces that side's photo.
                gotoTakePhoto(resultcode)
            }
        }
    }

    /**
     * Used for the one-time success dialog, where neither button triggers any action here.
     */
    private class NoOpDialogCallback : DialogUtil.ConfirmDialogListener {
        override fun onConfirm(view: View?) {

        }

        override fun onCancel(view: View?) {

        }
    }
}
