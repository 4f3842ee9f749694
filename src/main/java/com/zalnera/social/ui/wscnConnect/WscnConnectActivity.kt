/*
 * Runs the link or unlink of an external account on one screen, chosen by the connect extra that
 * start puts into the Intent. initView fills the toolbar title, the description and the button
 * text from that flag. The button hands the flag to ConnectWscnPresenter, which reports back
 * through bindSuccess; bindSuccess shows a toast and closes the screen.
 */
package com.zalnera.social.ui.wscnConnect

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.business.connectWscn.ConnectWscnApi
import com.zalnera.social.business.connectWscn.ConnectWscnPresenter
import unnamed.ToastUtil

/**
 * Links the user's Wall Street account (connect = true) or unlinks it (false), then closes.
 */
class WscnConnectActivity : WitsActivity(), ConnectWscnApi {

    companion object {
        fun start(context: Context, connect: Boolean) {
            context.startActivity(Intent(context, WscnConnectActivity::class.java).putExtra("connect", connect))
        }
    }

    /**
     * A missing extra means connect.
     */
    private val connect by lazy { intent.getBooleanExtra("connect", true) }
    private val presenter by lazy { ConnectWscnPresenter(this) }

    override fun getContentViewRes(): Int = R.layout.activity_wscn_connect

    override fun initView() {
        val title = if (connect) "关联华尔街见闻账号" else "解绑华尔街见闻账号"
        findViewById<WitsToolBar>(R.id.toolbar)!!.setToolbarTitle(this, title)
        findViewById<TextView>(R.id.tv_wscn_connect_desc)!!.text =
                if (connect) "关联后，可使用华尔街见闻账号的已购内容" else "解绑后，将不能使用华尔街见闻账号的已购内容"
        findViewById<Button>(R.id.btn_wscn_connect)!!.apply {
            text = title
            // The flag goes to the presenter unchanged; bindSuccess receives its own bind value,
            // which picks the toast.
            setOnClickListener { presenter.bind(connect) }
        }
    }

    override fun bindSuccess(bind: Boolean) {
        ToastUtil.show(if (bind) "关联成功" else "解绑成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because presenter is lazy, if the button was never tapped this first access builds the
        // presenter just to detach it.
        presenter.detach()
    }
}
