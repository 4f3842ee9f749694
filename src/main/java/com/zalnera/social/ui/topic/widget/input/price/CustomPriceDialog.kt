/*
 * Shows a bottom dialog with a price field, and on OK hands the entered price to a callback as an
 * Int. An empty field only shows a toast and leaves the dialog open. Otherwise the text is parsed,
 * the callback runs, a delayed keyboard hide is scheduled, and the dialog is dismissed. The
 * companion's show wires the callback in before the dialog is displayed.
 */
package com.zalnera.social.ui.topic.widget.input.price

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.widget.BottomDialogHelper
import com.zalnera.social.R
import java.util.concurrent.TimeUnit
import unnamed.BundleHelper
import unnamed.DensityUtil
import unnamed.SimpleObserver
import unnamed.SubscriptionUtils

class CustomPriceDialog : BottomDialogHelper {

    /**
     * Set by show before display; when null, OK still hides the keyboard and dismisses.
     */
    var callback: CustomPriceDialog.Callback? = null

    constructor(ctx: Context) : super(ctx) {

    }

    override fun getContentView(context: Context): View {
        val root: View = View.inflate(context, R.layout.dialog_custom_price, null)
        val editText = root.findViewById<EditText>(R.id.edit_custom_price)

        root.findViewById<View>(R.id.tvOK).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check runs on the raw text, so any non-empty input, even a single space,
                // goes on to parsePrice.
                if (TextUtils.isEmpty(editText.text.toString())) {
                    context.toast("请输入价格")
                    return
                }
                // Whatever parsePrice returns is narrowed with toInt before it reaches the
                // callback.
                val price = BundleHelper.parsePrice(editText.text.toString()).toInt()
                callback?.onPriceSelected(price)
                keyboard(false)
                dismiss()
            }
        })
        // The cursor move runs only once the 233 ms timer fires, after getContentView has already
        // returned the view.
        SubscriptionUtils.timer(233, TimeUnit.MILLISECONDS)
                .subscribe(object : SimpleObserver<Long>() {
                    override fun onNext(t: Long) {
                        DensityUtil.moveCursorToEnd(editText)
                    }
                })
        return root
    }

    // The flag is not used; the keyboard is always hidden after the delay.
    private fun keyboard(show: Boolean) {
        SubscriptionUtils.timer(180, TimeUnit.MILLISECONDS)
                .subscribe(object : SimpleObserver<Long>() {
                    override fun onNext(t: Long) {
                        // hideKeyboard gets the context cast to Activity when it is one, and null
                        // otherwise.
                        DensityUtil.hideKeyboard(if (context is Activity) context as Activity else null)
                    }
                })
    }


    companion object {

        fun show(activity: FragmentActivity, callback: CustomPriceDialog.Callback) {
            try {
                val dialog: CustomPriceDialog = CustomPriceDialog(activity)
                dialog.callback = callback
                // Marked non-cancelable before it is shown, with the callback already attached.
                dialog.setCancelable(false)
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    interface Callback {
        fun onPriceSelected(price: Int)
    }

}
