/*
 * Shows one step of a circle create-or-edit flow, where the user enters an application text and a
 * welcome message that are stored into the CircleEditData handed in through the arguments.
 * newInstance packs that data and the edit flag into a Bundle, and the lazy properties read them
 * back. initView sets the button label, the icon and whether the application field is visible,
 * wires the button, and then fills the fields. On click the input is checked, written back into
 * the same data object, and passed to the next step through the host's navigator.
 */
package com.zalnera.social.ui.circle.create

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zalnera.social.R
import com.zalnera.social.bean.CircleEditData

import kotlinx.android.synthetic.main.fragment_applyinfo_welcome_step.*

import unnamed.ToastUtil
import unnamed.WitsFragment

/**
 * 申请信息和欢迎语
 *
 */
class ApplyInfoWelComeFragment : WitsFragment() {

    /**
     * Assigned at the start of initView, which must happen before setState writes an image into
     * it.
     */
    lateinit var ivCharge: ImageView

    val welcomeHint = "欢迎进入本圈~"

    /**
     * Evaluated on first access from the Bundle built by newInstance; a fragment created without
     * arguments throws here.
     */
    val data by lazy {
        arguments!!.getSerializable(ThirdStepFragment.editDataKey) as CircleEditData
    }
    val isEdit by lazy {
        arguments!!.getBoolean("isEdit")
    }
    /**
     * Runs last in initView, so fields open with the values already held in data, such as when
     * editing.
     */
    fun fillEditTexts() {
        welcome_et.setText(data.welcome_info)
        allow_apply_info_et.setText(data.apply_info)
    }

    override fun initView(view: View) {

        ivCharge = view.findViewById(R.id.iv_charge)!!
        btn_next_step.text = if (isEdit) "完成" else "下一步"
        setState(!data.is_premium, data.join_rule == 2)
        val welcomeEt = welcome_et
        welcomeEt.hint = welcomeHint
        btn_next_step.setOnClickListener {
            // With join_rule 2 and an empty field, a toast is shown and data is left unchanged.
            if (allow_apply_info_et.text.isNullOrEmpty() && data.join_rule == 2) {
                ToastUtil.show("请设置申请信息")
                return@setOnClickListener
            }
            // apply_info is overwritten even with an empty hidden field, while an empty welcome
            // field keeps the previous welcome_info.
            data.apply_info = allow_apply_info_et.text.toString()
            if (!welcome_et.text.isNullOrEmpty()) {
                data.welcome_info = welcome_et.text.toString()
            }
            // If the host has no registered navigator, data is still updated but no step opens.
            val navigator = StepNavigatorRegistry.getInstance().getNavigator(hostActivity)
            if (navigator != null) {
                val transaction = navigator.beginTransaction2()
                // API 21 and later fade this fragment out and share the charge views by their
                // transition names; older versions use slide animations.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    exitTransition = Fade()
                    transaction.addSharedElement(ivCharge, getString(R.string.create_circle_tran_iv)).addSharedElement(ll_charge, getString(R.string.create_circle_tran_ll))
                } else {
                    transaction.setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left, R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right)
                }
                navigator.openStepWithData(data, transaction, this)
            }
        }
        fillEditTexts()
    }


    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_applyinfo_welcome_step, container, false)


    private fun setState(isFree: Boolean, needApply: Boolean) {
        if (isFree) {
            ivCharge.setImageResource(R.mipmap.free)
        } else {
            ivCharge.setImageResource(R.mipmap.premium)
        }
        if (needApply) {
            // Safe calls tolerate the synthetic views being absent.
            apply_info_tv?.visibility = View.VISIBLE
            allow_apply_info_et?.visibility = View.VISIBLE
        } else {
            apply_info_tv?.visibility = View.GONE
            allow_apply_info_et?.visibility = View.GONE
        }

    }


    override fun getData() {


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * These keys must match the ones read by the lazy properties.
         */
        fun newInstance(data: CircleEditData, isEdit: Boolean): Fragment {
            return ApplyInfoWelComeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isEdit", isEdit)
                    putSerializable(ThirdStepFragment.editDataKey, data)

                }
            }
        }
    }
}
