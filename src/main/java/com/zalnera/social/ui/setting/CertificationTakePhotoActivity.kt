/*
 * Runs a camera screen for certification photos. The caller's result code picks the camera and is
 * echoed back as the activity result. The shutter button asks the CameraSurface to shoot using the
 * surface's own callback, and the surface reports the saved file path through success. A
 * ConfirmDialog then lets the user keep the photo, which returns its path, or retake it.
 */
package com.zalnera.social.ui.setting

import android.content.Intent
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.widget.CameraSurface
import kotlinx.android.synthetic.main.activity_certification_take_photo.*
import unnamed.ConfirmDialog

class CertificationTakePhotoActivity : WitsActivity(), CameraSurface.CameraCallBack {
    /**
     * Exposes the takeShadow view's rect to the camera surface through the CameraCallBack
     * interface.
     */
    override fun getShadowRect(): Rect {
        return takeShadow.rect
    }

    val TAG: String = "CertificationActivity"
    /**
     * Holds the caller's "resultCode" extra, where -1 means none was passed. It is later handed to
     * setResult as the result code, so the caller gets back the same number it sent.
     */
    var resultcode: Int = -1
    override fun initView() {
        resultcode = intent.getIntExtra("resultCode",-1)
        // A missing extra leaves -1, which closes the screen.
        if (resultcode == -1) finish()
        // result code 100001 selects the back camera, any other the front camera
        cameraSurface.cameraFacing = if (100001 == resultcode) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
            take_photo_button.setOnClickListener{
                takePicture()
            }
        cameraSurface.setOnClickListener{
            autoFocus()
        }
        cameraSurface.setCameraCallBack(this)
        cancel_icon.setOnClickListener{finish()}

    }
    fun autoFocus(){
        cameraSurface.autoFocus()
    }

    fun hideStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }



    /**
     * Passes the surface's own cameraCallback back into its takePicture; the saved image comes
     * back through success below.
     */
    fun takePicture(){
        val surface = cameraSurface as CameraSurface
        val cameraCallback = surface.cameraCallback
        cameraSurface.takePicture(cameraCallback)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_certification_take_photo
    }

    override fun supportLightStatusBar(): Boolean {
        return false
    }

    /**
     * Called through CameraCallBack with the saved image path. The dialog shown here is the only
     * place this screen sets a result.
     */
    override fun success(path: String?) {
            Logger.d(TAG,path)
            var dialog = ConfirmDialog()
            dialog.setPhotoPath(path)
            dialog.setListener(object :ConfirmDialog.TakePhotoListener{
                override fun onUsePhoto(s: String?) {
                    var intent:Intent = Intent()
                    intent.putExtra("path",s)
                    // The result code is the number the caller sent, for example 100001 for a
                    // back-camera request, with the photo path under "path".
                    setResult(resultcode,intent)
                    dialog.dismiss()
                    finish()
                }

                override fun onRetake() {
                    // Only the dialog closes, so the camera screen stays open for another shot.
                    dialog.dismiss()
                }

            })
        dialog.show(supportFragmentManager,dialog.javaClass.name)


    }

    override fun onResume() {
        super.onResume()
    }
}
