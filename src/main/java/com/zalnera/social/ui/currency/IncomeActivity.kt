/*
 * Collects a company withdrawal request. It shows the transferable balance passed in the launching
 * intent, prefills the company and bank fields from the last saved transfer, lets the user pick
 * and upload two images, and submits the form as a "business_bank" transfer. The shared `entity`
 * holds the form data: initData may replace it with the server's copy, uploadImage writes the two
 * image URLs into it, and submit copies the text fields into it and sends it. `select2`, set by
 * each image click, decides which URL field the next upload fills.
 */
package com.zalnera.social.ui.currency

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.android.basic.explorer.photo.PhotoPicker
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.UploadToken
import com.zalnera.social.bean.currency.WitsTransfer
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.ui.currency.model.InvoiceInfoEntity

import kotlinx.android.synthetic.main.activity_income.*

import unnamed.ApiClient
import unnamed.CurrencyApi
import com.zalnera.social.util.DialogUtil
import unnamed.RequestTransformer
import unnamed.UploadApi
import unnamed.FileUploadTransformer

class IncomeActivity : WitsActivity() {
    override fun getContentViewRes(): Int = R.layout.activity_income

    // true while picking the e-invoice image, false for the business license image
    private var select2: Boolean = false
    /**
     * Balance in cents taken from the launching intent and shown divided by 100, so 12345 displays
     * as 123.45.
     */
    private var today_transferable_balance: Int = 0

    /**
     * Form state sent on submit. When getTransfer returns saved bank info, that object replaces
     * this default one, and later uploads write their URLs into it.
     */
    var entity: WitsTransfer.TransferCompany = WitsTransfer.TransferCompany()

    override fun initView() {
        toolbar.setToolbarTitle(this, "我的收入")
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_33))
        toolbar.setActionColor(ContextCompat.getColor(this, R.color.text_99))
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)
        imageView2.loadResource(R.drawable.translate)
        imageView.loadResource(R.drawable.translate)

        submitBtn.setOnClickListener { submit() }
        // The flag is set before the picker starts because onActivityResult reads it later to
        // decide which image the upload fills.
        imageView.setOnClickListener {
            select2 = false
            pickImage()
        }
        imageView2.setOnClickListener {
            select2 = true
            pickImage()
        }

        initData(intent)
    }

    private fun pickImage() {
        // Asks for one cropped, compressed image. The chosen file comes back through
        // onActivityResult.
        PhotoPicker.Builder(this)
                .title("选中图片")
                .mode(PhotoPicker.MODE_SINGLE)
                .maxCount(1)
                .showCamera(true)
                .multiSelect(false)
                .crop(true)
                .compress(true)
                .preview(true)
                .themeColor(R.color.witsColorAccent)
                .start()
    }

    /**
     * Whole yuan only: "25" becomes 2500 cents, while input such as "25.5" is read as zero. Only
     * zero is rejected here, even though the dialog names a 20.00 minimum.
     */
    private fun submit() {
        val amountText = incomeAmount.text.toString()
        // amount is sent in cents
        val amount = if (TextUtils.isEmpty(amountText)) 0 else (amountText.toIntOrNull() ?: 0) * 100
        if (amount == 0) {
            DialogUtil.showAccountPermissionDialog(this, "提现金额需大于20.00元", null)
            return
        }

        // The text fields are copied into entity on every submit. The two image URIs are set only
        // by uploads or by the server copy, so both must be present before the check below passes.
        entity.company_name = incomeEnName.text.toString()
        entity.tax_id = incomeTaxNum.text.toString()
        entity.bank_account_name = incomeEnAccount.text.toString()
        entity.bank_account_no = incomeBankAccount.text.toString()
        entity.contact_phone = incomeContactNum.text.toString()
        entity.contact_person = incomeContactName.text.toString()

        if (TextUtils.isEmpty(entity.company_name) ||
                TextUtils.isEmpty(entity.tax_id) ||
                TextUtils.isEmpty(entity.bank_account_name) ||
                TextUtils.isEmpty(entity.bank_account_no) ||
                TextUtils.isEmpty(entity.contact_phone) ||
                TextUtils.isEmpty(entity.contact_person) ||
                TextUtils.isEmpty(entity.business_license_uri) ||
                TextUtils.isEmpty(entity.e_invoice_uri)) {
            toast("请输入完整信息")
            return
        }

        // The transfer wraps the same entity object. Its amount is in cents.
        val transfer = WitsTransfer.Transfer()
        transfer.account_type = "business_bank"
        transfer.amount = amount
        transfer.business_bank_info = entity
        // The progress dialog is dismissed in both onNext and onError, so it closes whether the
        // request succeeds or fails.
        val dialog = ProgressDialog.show(this, "", "提交审核")
        val currencyApi = ApiClient.create(CurrencyApi::class.java)
        currencyApi.submitTransfer(transfer).compose(RequestTransformer()).subscribe(object : EntitySubscriber<String>() {
            override fun onNext(t: String) {
                dialog.dismiss()

                Logger.print(t)
                // If parsing yields null, the dialog still closes but the screen stays open.
                val jsonObject = JSON.parseObject(t)
                jsonObject?.let {
                    val result_status = it.getString("result_status")
                    toast(result_status.toLowerCase())
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dialog.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 10011 and the "extra_corp_path" key must match what PhotoPicker uses.
        // The picker was started with crop(true), so the path is expected to point to the cropped
        // file.
        if (resultCode == Activity.RESULT_OK && requestCode == 10011) {
            val localPath = data!!.getStringExtra("extra_corp_path")
            Logger.debug("@@@", "localPath: " + localPath)
            // Passes the current select2 value so the upload callback targets the image that was
            // clicked.
            uploadImage(localPath!!, select2)
        }
    }

    override fun initData(intent: Intent?) {
        super.initData(intent)

        val currencyApi = ApiClient.create(CurrencyApi::class.java)
        // The invoice row becomes clickable only after this response arrives. It hands the whole
        // entity to InvoiceInfoActivity as a parcelable extra.
        currencyApi.getInvoiceInfo().compose(RequestTransformer()).subscribe(object : EntitySubscriber<InvoiceInfoEntity>() {

            override fun onNext(t: InvoiceInfoEntity) {
                invoiceInfo.setRightText(t.company_name)
                invoiceInfo.setOnClickListener {
                    val intent = Intent(this@IncomeActivity, InvoiceInfoActivity::class.java)
                    intent.putExtra("InvoiceInfoEntity", t)
                    startActivity(intent)
                }
            }
        })

        currencyApi.getTransfer().compose(RequestTransformer()).subscribe(object : EntitySubscriber<WitsTransfer.Transfer>() {

            // When business_bank_info is null, the form stays empty and the default entity is
            // kept.
            override fun onNext(transfer: WitsTransfer.Transfer) {
                val business_bank_info = transfer.business_bank_info
                if (business_bank_info == null) {
                    return
                }
                entity = business_bank_info
                incomeEnName.setText(business_bank_info.company_name)
                incomeTaxNum.setText(business_bank_info.tax_id)
                incomeEnAccount.setText(business_bank_info.bank_account_name)
                incomeBankAccount.setText(business_bank_info.bank_account_no)
                incomeContactNum.setText(business_bank_info.contact_phone)
                incomeContactName.setText(business_bank_info.contact_person)

                // Shows the stored remote images. Their URIs remain in entity, so submitting
                // without uploading again still passes the completeness check.
                imageView.load(business_bank_info.business_license_uri)
                imageView2.load(business_bank_info.e_invoice_uri)

            }
        })

        // The launching intent must not be null. A missing extra shows 0.00.
        today_transferable_balance = intent!!.getIntExtra("today_transferable_balance", 0)
        amountEnable.text = "可提现金额：" + "%.2f".format(today_transferable_balance.toFloat() / 100)
    }


    private fun uploadImage(path: String, select2: Boolean) {
        val file = WitsImageInfo()
        file.filePath = path

        val uploadParams = UploadToken.UploadParams(1, false)
        val dialog = ProgressDialog.show(this, "", "图片上传中")

        // First fetches an upload token, then FileUploadTransformer uploads the file. onNext
        // receives the stored file, whose url goes into entity.
        ApiClient.create(UploadApi::class.java).getUploadToken(uploadParams)
                .compose(RequestTransformer())
                .compose(FileUploadTransformer<WitsFile>(file))
                .subscribe(object : EntitySubscriber<WitsFile>() {
                    override fun onNext(witsFile: WitsFile) {
                        // The remote url is what gets submitted, while the preview shows the local
                        // cropped file.
                        if (select2) {
                            entity.e_invoice_uri = witsFile.url
                            imageView2.load(path)
                        } else {
                            entity.business_license_uri = witsFile.url
                            imageView.load(path)
                        }
                        dialog.dismiss()
                    }

                    // The field's previous URI is left as it was, so the completeness check still
                    // depends on an earlier value.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dialog.dismiss()
                        toast("上传图片出错")
                    }
                })
    }

}
