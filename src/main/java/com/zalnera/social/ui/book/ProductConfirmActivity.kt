/*
 * Shows an order confirmation screen for the course passed in the launching intent and lets the
 * user pick a shipping address, a quantity and one of two payment options. Addresses come either
 * from the address list request or from MessageCenter when another screen sends one, and the last
 * one shown is kept for the order. Tapping apply checks that the chosen payment app is installed.
 * It then goes through pay and viewAnswer to create the order, parses the reply with
 * PayResultParser and ends in payCallback.
 */
package com.zalnera.social.ui.book

import android.app.Activity
import android.content.Intent
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.intentTo
import com.zalnera.android.basic.extension.showToast
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.address.AddressEntity
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.ui.address.SelectAddressActivity
import com.zalnera.social.util.SingleCheckGroup
import com.zalnera.social.widget.CountSelectorView

import unnamed.AddressService
import unnamed.AnalyticsTracker
import unnamed.ApiClient
import unnamed.AppInstallChecker
import unnamed.CollectionUtils
import unnamed.CourseService
import com.zalnera.social.util.DialogUtil
import com.zalnera.social.business.currency.PayHelper
import unnamed.RequestTransformer
import unnamed.SimpleObserver
import unnamed.SpanBuilder
import unnamed.ToastUtil

class ProductConfirmActivity : WitsActivity() {

	/**
	 * Set from the intent extra in initView and read by showPrice, pay and the success callback.
	 */
	private var entity: CourseDetailEntity? = null

	/**
	 * The last address passed to showAddress; its id becomes shipping_info_id, or 0 when none was
	 * shown.
	 */
	private var address: AddressEntity? = null

	override fun initView() {
		findViewById<WitsToolBar>(R.id.toolbar).setToolbarTitle(this, "确认订单")
		entity = intent.getParcelableExtra("data")
		// Returning here skips the observer, the address request and every click listener.
		if (null == entity) {
			showToast("数据异常")
			return
		}
		// Registered before loadAddress, so an address sent back from the selection screen
		// replaces whichever one the request showed; the disposable is tied to the activity.
		MessageCenter.getInstance().register(AddressEntity::class.java, object : SimpleObserver<AddressEntity>() {
			override fun onNext(t: AddressEntity) {
				showAddress(t)
			}
		}).apply { addDisposable(this) }

		loadAddress()
		// Each quantity change reprices both price labels.
		findViewById<CountSelectorView>(R.id.selector_count).cb = {
			showPrice(it)
		}
		findViewById<TextView>(R.id.tv_no_address).setOnClickListener {
			intentTo(SelectAddressActivity::class.java)
		}
		if (null != entity) {
			setCourseDetail(entity!!)
			// Prices for a quantity of one until the selector reports a change.
			showPrice(1)
		}
	}

	/**
	 * Stores the address for the order and fills the contact row; the row's click listener is set
	 * again on every call.
	 */
	private fun showAddress(address: AddressEntity) {
		this.address = address
		findViewById<TextView>(R.id.tv_address).text = address.address
		findViewById<TextView>(R.id.tv_contact).text = "${address.receiver} ${address.phone_number}"
		findViewById<RelativeLayout>(R.id.ly_contact).setOnClickListener {
			intentTo(SelectAddressActivity::class.java)
		}
		findViewById<TextView>(R.id.tv_def).visibility = if (address.is_default) View.VISIBLE else View.GONE
	}

	private fun loadAddress() {
		ApiClient.create(AddressService::class.java).getAddressList("address")
				.compose(RequestTransformer())
				.subscribeWith(object : EntitySubscriber<AddressEntity.AddressListEntity>(this) {
					override fun onNext(t: AddressEntity.AddressListEntity) {
						// An empty or null list shows the prompt that opens address selection and
						// hides the contact row.
						if (CollectionUtils.isEmpty(t.items)) {
							findViewById<TextView>(R.id.tv_no_address).visibility = View.VISIBLE
							findViewById<RelativeLayout>(R.id.ly_contact).visibility = View.GONE
						} else {
							// the default address, or without one the first
							(t.items?.firstOrNull { it.is_default } ?: t.items?.firstOrNull())?.let { showAddress(it) }
							findViewById<TextView>(R.id.tv_no_address).visibility = View.GONE
							findViewById<RelativeLayout>(R.id.ly_contact).visibility = View.VISIBLE
						}
					}
				}).apply { addDisposable(this) }
	}

	fun setCourseDetail(mEntity: CourseDetailEntity) {
		entity = mEntity
		findViewById<WitImageView>(R.id.img).load(mEntity.course_info.vertical_image_uri)
		findViewById<TextView>(R.id.tv_title).text = mEntity.course_info.title
		findViewById<TextView>(R.id.tv_desc).text = mEntity.course_info.content_query.author_short_intro
		findViewById<LinearLayout>(R.id.check_button_wx_parent)
				.setOnClickListener {
					findViewById<RadioButton>(R.id.check_button_wx).toggle()
				}
		findViewById<RelativeLayout>(R.id.check_button_ali_parent)
				.setOnClickListener {
					findViewById<RadioButton>(R.id.check_button_ali).toggle()
				}
		// List order matters: index 0 is the first radio button, which the apply handler maps to
		// channel wxapp.
		val checkGroup =
				SingleCheckGroup(listOf<CompoundButton>(
						findViewById<RadioButton>(R.id.check_button_wx),
						findViewById<RadioButton>(R.id.check_button_ali)
				) as MutableList<CompoundButton>)
		checkGroup.select()

		findViewById<TextView>(R.id.tv_apply).setOnClickListener {
			// Index 0 checks the first app package and pays with wxapp; any other index takes the
			// second branch and aliapp. A missing app shows a dialog instead of paying.
			if (0 == checkGroup.selectedIndex) {
				if (!AppInstallChecker.isInstalled(this, "com.tencent.mm")) {
					DialogUtil.showAccountPermissionDialog(this as Activity, "请检查您的微信app是否安装", null)
				} else {
					pay("wxapp")
				}
			} else {
				if (!AppInstallChecker.isInstalled(this, "com.eg.android.AlipayGphone")) {
					DialogUtil.showAccountPermissionDialog(this as Activity, "请检查您的支付宝app是否安装", null)
				} else {
					pay("aliapp")
				}
			}
		}
	}

	/**
	 * Used by both outcomes of viewAnswer: called directly for a free course, otherwise handed to
	 * PayHelper.
	 */
	private val payCallback = object : PayHelper.PaymentCallback {
		override fun onPayFailed() {
			ToastUtil.show("支付失败")
		}

		override fun onPaySuccess() {
			// let other screens know that the course was bought
			MessageCenter.getInstance().post(67108864, entity)
			ToastUtil.show("支付成功")
			AnalyticsTracker.logEvent("click_courses_detail_pay_success")
			finish()
		}
	}

	override fun getContentViewRes(): Int {
		return R.layout.activity_product_confirm
	}

	/**
	 * The total is count times the first listed price divided by 100f, e.g. count 2 and price 1990
	 * give 3980 / 100 = ¥39.8. A null entity or an empty price list throws and is only printed, so
	 * the labels keep their old text.
	 */
	private fun showPrice(count: Int) {
		try {
			val priceText =
					SpanBuilder("合计: ").appendWithSpan("¥${count * this.entity?.course_info!!.product.productPrice[0].price / 100f}"
							, ForegroundColorSpan(contextColor(R.color.witsColorAccent)))
			findViewById<TextView>(R.id.tv_price_all).text = priceText
			findViewById<TextView>(R.id.tv_price).text = priceText
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun pay(channel: String) {
		try {
			// The !! and [0] lookups can throw; the catch shows two toasts, the second with the
			// exception text.
			viewAnswer(channel, this.entity!!, this.entity!!.course_info.product.productPrice[0], address?.id ?: 0)
		} catch (e: Exception) {
			e.printStackTrace()
			toast("支付失败")
			toast(e.toString())
		}
	}

	private fun viewAnswer(channel: String, courseDetail: CourseDetailEntity, price: CourseDetailEntity.PricesBean
							, shippingId: Int) {
		// Read at tap time, so the order uses whatever quantity the selector shows then.
		val buyNum = findViewById<CountSelectorView>(R.id.selector_count).count

		// One spec item, built from the first physical product and its first spec.
		val list = listOf(mapOf(
				"product_id" to price.physical_product_infos[0].id,
				"buy_num" to buyNum,
				Pair("specification_id", price.physical_product_infos[0].specs[0].id)))
		// is_renewal is true only when isNeed_pay is false and isBought_before is true; any other
		// pair sends false. After the RequestTransformer(true) step, flatMap turns an empty reply
		// into an error, so onNext is not called.
		ApiClient.create(CourseService::class.java)
				.createCourseOrder(mapOf(
						"is_free" to courseDetail.course_info.is_free,
						"buy_num" to buyNum,
						Pair("channel",
								channel),
						Pair("is_renewal",
								if (courseDetail.course_info.product.
												isNeed_pay || !courseDetail.course_info.product
												.isBought_before) false else true),
						Pair("period",
								price.period),
						Pair("product_id",
								courseDetail.course_info.product.product_id),
						Pair("product_type", courseDetail.course_info.product.product_type),
						Pair("spu_id",
								price.spu_id),
						Pair("shipping_info_id", shippingId),
						Pair("list_type", courseDetail.course_info.list_type),
				Pair("spec_items", list)
				)).compose(RequestTransformer(true))
				.flatMap(PayResultParser)
				.subscribeWith(object : EntitySubscriber<PayResult>() {
					override fun onNext(payResult: PayResult) {
						// A free course whose reply code is SUCCESS goes straight to success;
						// every other reply starts PayHelper with the reply and the price string,
						// which reports back to payCallback.
						if (payResult.code == "SUCCESS" && courseDetail.course_info.is_free) {
							payCallback.onPaySuccess()
						} else
							PayHelper("", payResult, price.priceString.toString() + "",
									"type_course")
									.apply {
										setListener(payCallback)
										startPay(this@ProductConfirmActivity)
									}
					}
				}).apply { addDisposable(this) }
	}

	companion object {
		/**
		 * The course goes in as the data extra that initView reads back.
		 */
		fun start(act: Activity, courseDetailEntity: CourseDetailEntity) {
			val intent = Intent(act, ProductConfirmActivity::class.java)
			intent.putExtra("data", courseDetailEntity)
			act.startActivity(intent)
		}
	}
}
