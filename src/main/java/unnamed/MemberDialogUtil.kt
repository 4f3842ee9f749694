/*
 * Builds three fixed-size modal dialogs from inflated layouts: a name-entry form, a tips prompt
 * and a confirmation to revoke a member's title. Each show method inflates its layout and attaches
 * click listeners that hold the caller's listener, the inflated view and the dialog. It then turns
 * off dismissal by touching outside, shows the dialog and sets the window to 272dp wide. Each
 * button calls onConfirm or onCancel with the whole inflated view, so the caller can read fields
 * such as the typed name, and then cancels the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.social.R

object MemberDialogUtil {


    /**
     * Only the submit text reports back, through onConfirm; tapping the hint passes control to
     * MemberDescClickHandler and leaves the dialog open.
     */
    fun showDefineName(context: Context, listener: DialogClickListener?) {
        val content = LayoutInflater.from(context).inflate(R.layout.define_name_dialog, null)
        val commitTv = content.findViewById<TextView>(R.id.submit_textview)
        val hintTv = content.findViewById<TextView>(R.id.member_desc_textview)
        val etName = content.findViewById<EditText>(R.id.custom_name_tv)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialog).setView(content).create()
        commitTv.setOnClickListener(SubmitClickListener(listener, content, dialog))
        hintTv.setOnClickListener(HintClickListener)

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The keyboard is raised for the name field once the dialog is on screen.
        etName.showKeyboard()
        val window = dialog.window
        // The 272dp width is converted to pixels and applied to the window after show(); the
        // height wraps the layout's content.
        window!!.setLayout(DensityUtil.dip2px(context, 272f),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Cancel maps to onCancel and set maps to onConfirm; there is no way to dismiss the dialog
     * without one of them.
     */
    fun showTips(context: Context, listener: DialogClickListener?) {

        val content = LayoutInflater.from(context).inflate(R.layout.member_dialog_tips, null)
        val cancel = content.findViewById<TextView>(R.id.cancel_tv)
        val set = content.findViewById<TextView>(R.id.set_tv)

        val dialog = AlertDialog.Builder(context, R.style.AccountDialog).setView(content).create()

        cancel.setOnClickListener(TipsCancelListener(listener, content, dialog))

        set.setOnClickListener(TipsSetListener(listener, content, dialog))

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val window = dialog.window
        window!!.setLayout(DensityUtil.dip2px(context, 272f), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    fun showCancelDialog(context: Context, name: String, listener: DialogClickListener?) {
        // The name goes in as given. With name "Lin", the span set on the next line covers indices
        // 6 up to 9, which is exactly the name.
        val builder = SpannableString("是否要撤销 ${name} 的「活跃成员」称号？")
        // highlight the name, which starts right after the 6-character prefix
        builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue_4d70ff)), 6, 6 + name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val content = LayoutInflater.from(context).inflate(R.layout.member_cancle_dialog, null)
        val tvTitle = content.findViewById<TextView>(R.id.tv_dialog_title)
        // The title gets the SpannableString itself, not a plain copy, so the coloured name
        // survives.
        tvTitle.text = builder
        val cancel = content.findViewById<Button>(R.id.btn_cancel)
        val submit = content.findViewById<Button>(R.id.btn_ok)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialog).setView(content).create()

        cancel.setOnClickListener(CancelButtonListener(listener, content, dialog))
        submit.setOnClickListener(OkButtonListener(listener, content, dialog))

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val window = dialog.window
        window!!.setLayout(DensityUtil.dip2px(context, 272f), LinearLayout.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Both callbacks receive the inflated root view, not the button that was tapped.
     */
    interface DialogClickListener {
        fun onConfirm(content: View)

        fun onCancel(content: View)
    }

    /**
     * The callback runs before cancel(), so the caller reads the entered name while the dialog is
     * still showing; a null listener only closes it.
     */
    private class SubmitClickListener(private val listener: MemberDialogUtil.DialogClickListener?, private val content: View, private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (null != listener) {
                listener.onConfirm(content)
            }
            dialog.cancel()
        }
    }

    /**
     * A stateless singleton that holds no dialog, so a hint tap never closes anything.
     */
    private object HintClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            MemberDescClickHandler.handleClick()
        }

    }

    /**
     * Reports a cancel from the tips dialog, then closes it.
     */
    private class TipsCancelListener(private val listener: MemberDialogUtil.DialogClickListener?, private val content: View, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (null != listener) {
                listener.onCancel(content)
            }
            dialog.cancel()
        }

    }

    /**
     * Does the same for the revoke dialog's cancel button.
     */
    private class CancelButtonListener(private val listener: MemberDialogUtil.DialogClickListener?, private val content: View, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (null != listener) {
                listener.onCancel(content)
            }
            dialog.cancel()
        }
    }

    /**
     * Reports a confirm from the tips dialog, then closes it.
     */
    private class TipsSetListener(private val listener: MemberDialogUtil.DialogClickListener?, private val content: View, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (null != listener) {
                listener.onConfirm(content)
            }
            dialog.cancel()
        }

    }

    /**
     * Confirms the title revocation through onConfirm, then closes the dialog.
     */
    private class OkButtonListener(private val listener: MemberDialogUtil.DialogClickListener?, private val content: View, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (null != listener) {
                listener.onConfirm(content)
            }
            dialog.cancel()
        }

    }
}
