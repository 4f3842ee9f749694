/*
 * Shows the invoicing details from the InvoiceInfoEntity that IncomeActivity passes, formatted as
 * one multi-line text. It also offers a button that copies a fixed string to the clipboard.
 */
package com.zalnera.social.ui.currency

import android.support.v4.content.ContextCompat
import android.view.View

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R
import com.zalnera.social.ui.currency.model.InvoiceInfoEntity

import kotlinx.android.synthetic.main.activity_invoice_info.*

import unnamed.ClipboardUtil

class InvoiceInfoActivity : WitsActivity() {
    override fun getContentViewRes(): Int = R.layout.activity_invoice_info

    override fun initView() {
        toolbar.setToolbarTitle(this, "开票信息")
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_33))
        toolbar.setActionColor(ContextCompat.getColor(this, R.color.text_99))
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)

        // The copied value is a constant, not one of the entity fields shown below.
        findViewById<View>(R.id.copyInfo)!!.setOnClickListener { ClipboardUtil.copyToClipboard("910000000000000000") }

        // This screen must be launched with the "InvoiceInfoEntity" extra, because a missing one
        // throws here.
        val invoiceInfoEntity = intent.getParcelableExtra<InvoiceInfoEntity>("InvoiceInfoEntity")!!

        info.text = "开票名称：${invoiceInfoEntity.company_name}\n" +
                "纳税人识别号：${invoiceInfoEntity.taxpayer_identification_number}\n" +
                "开票内容：${invoiceInfoEntity.invoice_description}\n\n其他信息\n" +
                "银行账号：${invoiceInfoEntity.bank_account}\n" +
                "开户银行：${invoiceInfoEntity.opening_bank}\n"
    }

}
