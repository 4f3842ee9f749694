/*
 * Hosts two child pages in a ViewPager under a tab strip, and the type field chooses which pair of
 * child fragments to create. The companion exposes the two type codes and a factory that attaches
 * the given Bundle as the fragment's arguments. initView does all the wiring: it finds the tab
 * layout and pager, loads the tab titles from a string array, fills childFragments according to
 * type, then attaches the inner adapter. That adapter serves pages from childFragments and titles
 * from tabs. The lateinit fields are assigned only in initView, so nothing may read them before it
 * runs.
 */
package com.zalnera.social.ui.quora.self

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.WitsFragment
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.android.push.R
import com.zalnera.social.ui.quora.QuoraTab
import com.zalnera.social.ui.quora.self.answer.QuoraSelfAnswerFragment
import com.zalnera.social.ui.quora.self.question.QuestionFragment

@Deprecated("unused")
class SelfQuoraQuestionFragement : WitsFragment() {

    companion object {
        private val questionType = 1
        private val answerType = 2
        fun newInstance(bundle: Bundle?): SelfQuoraQuestionFragement {
            val fragment = SelfQuoraQuestionFragement()
            fragment.arguments = bundle
            return fragment
        }

        fun getQuestionType(): Int{
            return questionType
        }

        fun getAnswerType(): Int{
            return answerType
        }
    }

    /**
     * Only initView reads this, so a caller must set it before the view is initialised. A value
     * other than the two codes adds no child fragments.
     */
    var type = questionType

    inner class CustomChildPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return childFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence = tabs[position]
    }

    override fun initView(view: View) {
        tablayout = view.findViewById(R.id.tab)
        viewPager = view.findViewById(R.id.viewpager)
        tabs = this@SelfQuoraQuestionFragement.activity!!.resources.getStringArray(com.zalnera.social.R.array.wits_quora_receive_sent)
        tablayout!!.setViewPager(viewPager)
        // For example, type 1 creates QuestionFragment pages for the question and answer types,
        // and type 2 creates QuoraSelfAnswerFragment pages for the by-me and to-me types.
        if (type == questionType) {
            val mineQuestionFragment = QuestionFragment.newInstance()
            mineQuestionFragment.type = QuestionFragment.getQuestionType()
            val mineAnswerFragment = QuestionFragment.newInstance()
            mineAnswerFragment.type = QuestionFragment.getAnswerType()
            childFragments.add(mineQuestionFragment)
            childFragments.add(mineAnswerFragment)
        } else if (type == answerType) {
            val bySelfFragment = QuoraSelfAnswerFragment.newInstance()
            bySelfFragment.type = QuoraSelfAnswerFragment.getTypeByMe()
            val toSelfFragment = QuoraSelfAnswerFragment.newInstance()
            toSelfFragment.type = QuoraSelfAnswerFragment.getTypeToMe()
            childFragments.add(bySelfFragment)
            childFragments.add(toSelfFragment)
        }

        adapter = CustomChildPagerAdapter(childFragmentManager)

        viewPager!!.adapter = adapter
        // A limit equal to the tab count keeps every created page alive instead of letting the
        // adapter destroy the off-screen ones.
        viewPager!!.offscreenPageLimit = tabs.size
        viewPager!!.pageMargin = 20
        viewPager!!.currentItem = 0

        quoraTab = QuoraTab(this.activity)
        tablayout!!.setCustomTabView(quoraTab!!)
        // This second call comes after the pager has its adapter and the tab layout has its custom
        // tab view, so the tabs are built from the adapter's titles through QuoraTab.
        tablayout!!.setViewPager(viewPager!!)
        tablayout!!.setSmoothScroll(true)
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(com.zalnera.social.R.layout.fragment_self_quora_question, container, false)
    }

    override fun getData() {}

    lateinit var tablayout: SmartTabLayout
    lateinit var viewPager: ViewPager
    lateinit var tabs: Array<String>
    lateinit var adapter: CustomChildPagerAdapter
    lateinit var quoraTab: QuoraTab
    val childFragments = ArrayList<Fragment>(2)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
