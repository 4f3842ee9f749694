/*
 * Runs one step of creating or editing a circle, where the user sets its name, description,
 * category and background image. The CircleEditData given to newInstance is read in onCreate and
 * fills the form in initView. Categories load through the presenter and come back in
 * showCategories, which also records each category's image in map for the selection listener. The
 * done button checks the form, writes the fields back into mData and passes mData with any cropped
 * image path to the StepNavigator for the host activity.
 */
package com.zalnera.social.ui.circle.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.zalnera.android.basic.explorer.photo.PhotoPicker
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.CircleEditData
import com.zalnera.social.bean.circle.Category
import com.bumptech.glide.Glide
import com.zalnera.social.ui.circle.create.view.RuleGroupView
import com.zalnera.social.ui.circle.create.view.RuleItemView
import com.zalnera.social.util.TextLengthLimiter
import java.util.HashMap
import unnamed.ClickGuard
import unnamed.CreateCirclePresenter
import unnamed.DensityUtil
import com.bumptech.glide.request.RequestOptions
import unnamed.ImageUrlUtil
import unnamed.PresenterFragment
import unnamed.StatusBarUtils
import unnamed.ToastUtil

class ThirdStepFragment : PresenterFragment<CreateCirclePresenter>(), CreateCirclePresenter.CategoryView {
   /**
    * Set in onCreate from the arguments; initView and every handler dereference it with !!, so it
    * must be present.
    */
   var mData: CircleEditData? = null
   var mCircleName: String? = null
   var mCircleDesc: String? = null
   /**
    * Seeded from mData in initView, replaced by the rule listener, and required to be non-empty
    * before the step can finish.
    */
   var mCategoryKey: String? = null

   /**
    * The category list arrives in showCategories, the CategoryView callback.
    */
   override fun getData() {
      presenter.loadCategories()
   }

   override fun createPresenter(): CreateCirclePresenter {
      return CreateCirclePresenter(this)
   }

   /**
    * Maps category key to image string; filled by showCategories and read by the rule listener. A
    * repeated key keeps the last image.
    */
   var map = HashMap<String, String>()

   /**
    * Adds one full-width, 46dp-high RuleItemView per category to the rule group and checks the one
    * whose key equals mCategoryKey. Every category needs a non-null key and img, or the !! throws.
    */
   override fun showCategories(categories: List<Category>) {
      // One params object is shared by all items.
      val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity!!, 46f))
      for (category in categories) {
         val ruleItemView = RuleItemView(hostActivity!!)
         map.put(category.key!!, category.img!!)
         ruleItemView.setRuleData(category.key, category.name)
         if (category.key == mCategoryKey) {
            ruleItemView.isChecked = true
         }
         view!!.findViewById<RuleGroupView>(R.id.layout_category_rule)!!.addView(ruleItemView, params)
      }
   }

   var localPath: String? = null
   /**
    * Handles only RESULT_OK for request 10011. The cropped path is kept in localPath for the
    * navigator and shown in the background view.
    */
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      if (resultCode == Activity.RESULT_OK && requestCode == 10011) {
         localPath = data!!.getStringExtra("extra_corp_path")
         view!!.findViewById<WitImageView>(R.id.img_circle_bg)!!
             .load(localPath)
      }
   }

   /**
    * Both error callbacks do nothing here and return false.
    */
   override fun apiError(code: Int, msg: String): Boolean {
      return false
   }

   override fun error(throwable: Throwable): Boolean {
      return false
   }

   override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return inflater.inflate(R.layout.fragment_create_third_step, null)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Arguments must come from newInstance; a missing entry makes the cast of null to
      // CircleEditData throw.
      mData = arguments?.getSerializable(editDataKey) as CircleEditData
   }

   override fun initView(view: View) {
      val length = 24
      view!!.findViewById<EditText>(R.id.edit_circle_name)!!
         .addTextChangedListener(TextLengthLimiter(length, view!!.findViewById<EditText>(R.id.edit_circle_name)))
      view!!.findViewById<EditText>(R.id.edit_circle_desc)!!
         .setOnTouchListener(DisallowInterceptTouchListener)
      view!!.findViewById<ImageView>(R.id.img_circle_bg)!!
         .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               PhotoPicker.Builder(this@ThirdStepFragment).title("选择图片").showCamera(true).requestCode(PhotoPicker.REQUEST_CODE).cropMode(2)
                  .crop(true).multiSelect(false).preview(true).compress(true)
                  .themeColor(R.color.witsColorAccent).start()
            }
         })


      //选择圈子类型
      view!!.findViewById<RuleGroupView>(R.id.layout_category_rule)!!.setCheckedChangeListener(listener)


      view!!.findViewById<Button>(R.id.btn_next_done)!!
         .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Returns at once when ClickGuard reports a fast click.
               if (unnamed.ClickGuard.isFastClick()) return
               // Trimming every char up to ' ' means a name made only of spaces becomes "" and
               // fails the check below.
               mCircleName = view!!.findViewById<EditText>(R.id.edit_circle_name)!!.text.toString().trim { it <= ' ' }
               mCircleDesc = view!!.findViewById<EditText>(R.id.edit_circle_desc)!!.text.toString().trim { it <= ' ' }
               // The name is checked before the category; the description may be empty.
               if (TextUtils.isEmpty(mCircleName)) {
                  ToastUtil.show("圈子名字不可为空")
                  return
               }
               if (TextUtils.isEmpty(mCategoryKey)) {
                  ToastUtil.show("圈子类型不可为空")
                  return
               }
               mData!!.let {
                  it.category_key = mCategoryKey
                  it.name = mCircleName
                  it.description = mCircleDesc

                  // If no navigator is registered for the host activity, the edits stay in mData
                  // and nothing opens. localPath is null unless an image was cropped.
                  val navigator: StepNavigator? = StepNavigatorRegistry.getInstance()
                     .getNavigator(hostActivity)
                  if (navigator != null) {
                     navigator.openStepByName(localPath, mData)
                  }
               }
            }

         })

      // This runs after the limiter is attached, so the restored name also passes through it.
      mCircleName = mData!!.name
      mCircleDesc = mData!!.description
      // showCategories compares against this value to pre-check the saved category.
      mCategoryKey = mData!!.category_key

      view!!.findViewById<EditText>(R.id.edit_circle_name)!!
         .setText(mCircleName)

      view!!.findViewById<EditText>(R.id.edit_circle_desc)!!
         .setText(mCircleDesc)

      //背景图片
      if (!TextUtils.isEmpty(mData!!.image_path)) {
         view!!.findViewById<WitImageView>(R.id.img_circle_bg)!!
            .load(mData!!.image_path)
      }

      // Status-bar icons stay light while this fragment is alive; onDestroy switches them back to
      // dark.
      StatusBarUtils.setDarkStatusIcon(hostActivity!!.window, false)
   }

   /**
    * Created on first access, when initView attaches it to the rule group.
    */
   val listener: RuleGroupView.OnRuleCheckedListener by lazy {
      object : RuleGroupView.OnRuleCheckedListener {
         override fun onRuleChecked(view: RuleGroupView, id: Int) {
            // The id is the checked child's view id, looked up to read its ruleId and ruleName.
            val ruleView = view.findViewById<View>(id) as RuleItemView
            //刷新选择规则id和选择规则内容文本
            mCategoryKey = ruleView.ruleId
            mData!!.category_name = ruleView.ruleName
            // Needs showCategories to have filled map. An unknown key gives null here.
            val backdrop = map[ruleView.ruleId]
            val url = ImageUrlUtil.getUrl(backdrop, 2, 500, 325)
            Glide.with(this@ThirdStepFragment)
               .load(url)
               .apply(RequestOptions())

               .into(this@ThirdStepFragment.view!!.findViewById<WitImageView>(R.id.img_circle_bg))
         }
      }
   }

   override fun onDestroy() {
      StatusBarUtils.setDarkStatusIcon(hostActivity!!.window, true)
      super.onDestroy()
   }

   companion object {
      /**
       * The bundle key shared by newInstance and onCreate. Its setter is private to this class.
       */
      var editDataKey = "EXTRA_EDIT_DATA"
         private set

      /**
       * The required way to create this fragment, because onCreate depends on this argument.
       */
      fun newInstance(data: CircleEditData): Fragment {
         val fragment = ThirdStepFragment()
         val bundle = Bundle()
         bundle.putSerializable(editDataKey, data)
         fragment.arguments = bundle
         return fragment
      }

   }
}
