/*
 * Hosts the recommended-tag fragment and the search-result fragment in one container and returns a
 * chosen tag to the caller. On first init it adds both fragments, showing the results and hiding
 * the recommendations. showRecommendTagList and showSearchResultList swap which one is visible,
 * committing immediately. deliverResult puts the tag under "data", sets RESULT_OK and finishes the
 * activity.
 */
package com.zalnera.social.ui.search.hashtag

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R

import unnamed.Route

@Route("wits://localhost/search_hash_tag")
class SearchHashTagActivity : WitsActivity() {
    /**
     * A fragment already registered under "recommend" is reused before a new one is created.
     * "recommend" is the same tag used when adding it below.
     */
    private val recommendedTagFragmentLazy = lazy {
        supportFragmentManager.findFragmentByTag("recommend") as? RecommendHashTagFragment
                ?: RecommendHashTagFragment.newInstance()
    }
    private val searchTagResultFragmentLazy = lazy {
        supportFragmentManager.findFragmentByTag("result") as? SearchHashTagResultFragment
                ?: SearchHashTagResultFragment.newInstance()
    }

    override fun getContentViewRes(): Int = R.layout.activity_search_hashtag
    override fun initView() {
        // The fragments are added only when neither is attached, so instances that are already
        // added are not put into the container a second time.
        if (!recommendedTagFragment.isAdded && !searchTagResultFragemnt.isAdded) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_tag_container, recommendedTagFragment, "recommend")
                    .add(R.id.fl_tag_container, searchTagResultFragemnt, "result")
                    .show(searchTagResultFragemnt)
                    .hide(recommendedTagFragment)
                    .commitNowAllowingStateLoss()
        }
        // Cancel behaves like the back button.
        findViewById<TextView>(R.id.cancel)?.also {
            it.setOnClickListener {
                onBackPressed()
            }
        }
    }

    fun showRecommendTagList(){
        supportFragmentManager.beginTransaction()
                .show(recommendedTagFragment)
                .hide(searchTagResultFragemnt)
                .commitNowAllowingStateLoss()
    }

    fun showSearchResultList(){
        supportFragmentManager.beginTransaction()
                .show(searchTagResultFragemnt)
                .hide(recommendedTagFragment)
                .commitNowAllowingStateLoss()
    }

    fun deliverResult(result:String){
        // An empty result is ignored, and the activity stays open with no result set.
        if (!TextUtils.isEmpty(result)){
            val data = Intent().putExtra("data",result)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    val recommendedTagFragment: RecommendHashTagFragment
        get() = recommendedTagFragmentLazy.value
    val searchTagResultFragemnt: SearchHashTagResultFragment
        get() = searchTagResultFragmentLazy.value
}
