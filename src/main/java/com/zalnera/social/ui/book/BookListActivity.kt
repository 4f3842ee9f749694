/*
 * Shows two book-list pages in a ViewPager linked to a tab strip, plus a toolbar action that opens
 * a bottom dialog for filtering by paid status. The pager adapter, the starting tab and the dialog
 * entries are each built lazily on first access. Picking a dialog entry sets that entry's number
 * on the fragment currently shown and copies the entry's label into the toolbar action.
 */
package com.zalnera.social.ui.book

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.BottomClickListener
import com.zalnera.android.basic.widget.VerticalBottomDialog
import com.zalnera.android.basic.widget.VerticalBottomDialogBuilder
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ui.book.fragment.BookListFragment
import com.zalnera.social.ui.book.fragment.BookListFragmentFactory
import unnamed.Route

@Route("wits://localhost/book/list", "https://app.example/book_list/home")
class BookListActivity : WitsActivity() {


    /**
     * The first pair becomes tab 0 and is built with false, the second with true; each pair's
     * string is its tab label.
     */
    private val adapterDelegate = lazy {
        ActivityPairPagerAdapter(this, listOf(
                "全部书单" to BookListFragmentFactory.newInstance(false),
                "我的书单" to BookListFragmentFactory.newInstance(true)
        ))
    }

    // Initial tab taken from the "index" extra
    private val indexDelegate = lazy {
        // A missing or non-numeric extra falls back to tab 0, so "1" opens the second tab and "x"
        // opens the first.
        intent.getStringExtra("index")?.toIntOrNull() ?: 0
    }

    /**
     * Each pair maps a dialog label to the number assigned to free_status: 0, -1 or 1.
     */
    private val dialogTitlesDelegate = lazy { listOf("全部" to 0, "付费" to (-1), "免费" to (1)) }

    class TitleSelectListener(private val pair: Pair<String, Int>, private val activity: BookListActivity, private val dialogBuilder: VerticalBottomDialogBuilder) : BottomClickListener {
        override fun onClick(dialog: VerticalBottomDialog, v: View) {

            dialog.dismiss()
            val adapter = activity.adapter
            // Only the page showing at click time gets the new filter, so the other page keeps its
            // own value.
            val fragment = adapter.items[activity.findViewById<ViewPager>(R.id.viewpager).currentItem].second
            if (fragment is BookListFragment) {
                fragment.free_status = pair.second
            }

            // Action item 0 is the one added in initView, so its text always shows the last chosen
            // label.
            val view = activity.findViewById<WitsToolBar>(R.id.toolbar).getActionItem(0)
            if (view is TextView) {
                view.setText(pair.first)
            }

        }

    }

    val adapter: ActivityPairPagerAdapter
        get() {
            return adapterDelegate.value
        }

    override fun getContentViewRes(): Int {
        return R.layout.activity_book_live
    }

    override fun initView() {
        (findViewById<WitsToolBar>(R.id.toolbar)).setToolbarTitle(this, "")
        (findViewById<WitsToolBar>(R.id.toolbar)).addActions("全部")
        (findViewById<WitsToolBar>(R.id.toolbar)).setActionColor(contextColor(R.color.text_33))
        (findViewById<WitsToolBar>(R.id.toolbar)).setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
            override fun onOptionItemClick(view: View, position: Int) {
                showDialog()
            }
        })

        val viewPager = findViewById<ViewPager>(R.id.viewpager)

        viewPager.adapter = adapter
        // Any error from setCurrentItem is swallowed, which leaves the pager on its default page.
        try {
            (findViewById<ViewPager>(R.id.viewpager)).setCurrentItem(index, false)
        } catch (e: Exception) {

        }
        findViewById<SmartTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    fun showDialog() {
        val builder = VerticalBottomDialogBuilder(this)
        dialogTitles.forEachIndexed { index, pair ->
            builder.addItem(pair.first, TitleSelectListener(pair, this, builder), index != dialogTitles.size - 1)
        }
        builder.build().show()
    }

    val dialogTitles: List<Pair<String, Int>> by dialogTitlesDelegate
    val index by indexDelegate
}
