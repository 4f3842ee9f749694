/*
 * A dialog where the user picks a personal or enterprise option. Its confirm button passes the
 * checked radio button to onSureClickListener and closes the dialog.
 */
package com.zalnera.social.ui.currency

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.android.basic.app.fragment.BaseDialogFragment

class WithdrawSelectDialog : BaseDialogFragment() {

    var onSureClickListener: View.OnClickListener? = null
    private lateinit var radioPersonal : RadioButton
    private lateinit var radioEnterprise : RadioButton
    private lateinit var sureBtn : TextView

    override fun doInitSubViews(view: View) {
        // The !! makes each lookup throw if the layout lacks that id.
        radioPersonal = view.findViewById(R.id.radioPersonal)!!
        radioEnterprise = view.findViewById(R.id.radioEnterprise)!!
        sureBtn = view.findViewById(R.id.sureBtn)!!

        sureBtn.setOnClickListener{
            // Enterprise is tested first, so it wins if both buttons are somehow checked.
            val currentSelect = when {
                radioEnterprise.isChecked -> radioEnterprise
                radioPersonal.isChecked -> radioPersonal
                else -> null
            }

            // With no listener or no selection, the tap does nothing and the dialog stays open.
            if (onSureClickListener != null && currentSelect != null) {
                onSureClickListener!!.onClick(currentSelect)
                dismiss()
            }
        }
    }

    override fun doInitData() {
    }

    /**
     * The base class inflates this layout, and doInitSubViews then reads its views.
     */
    override fun doGetContentViewId(): Int {
       return R.layout.dialog_withdraw_select
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
