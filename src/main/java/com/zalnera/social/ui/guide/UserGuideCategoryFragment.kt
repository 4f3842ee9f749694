/*
 * Shows the categories loaded by CreateCirclePresenter in a three-column grid and lets the user
 * toggle which ones they favour. getData asks the presenter to load the categories, and the result
 * comes back through showCategories into the adapter, which holds the selection state. A listener
 * on the adapter shows the next-step button while the selection is non-empty. Pressing that button
 * hides this fragment and adds UserGuideCircleFragment to the container, carrying the selected
 * categories.
 */
package com.zalnera.social.ui.guide

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.bean.circle.Category
import kotlinx.android.synthetic.main.fragment_guid_category.*
import unnamed.CategoryAdapter
import unnamed.CreateCirclePresenter
import unnamed.ItemClickListener
import unnamed.PresenterFragment

class UserGuideCategoryFragment : PresenterFragment<CreateCirclePresenter>(), CreateCirclePresenter.CategoryView {

    /**
     * Built lazily, on first access, from hostActivity; initView and showCategories share this one
     * instance.
     */
    val adapter by lazy {
        CategoryAdapter(hostActivity)
    }

    /**
     * The list may be null and is handed to the adapter unchanged.
     */
    override fun showCategories(categories: MutableList<Category>?) {
        adapter.setData(categories)
    }

    override fun getData() {
        presenter.loadCategories()
    }

    override fun createPresenter(): CreateCirclePresenter {
        return CreateCirclePresenter(this)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    override fun initView(view: View) {
        // Three columns that scroll vertically, not reversed.
        recyclerview.layoutManager = GridLayoutManager(hostActivity, 3, RecyclerView.VERTICAL, false)
        recyclerview.adapter = adapter
        // The next step is only offered once at least one category is selected
        adapter.setCategoryAdapterListener(object: CategoryAdapter.CategoryAdapterListener {
            override fun onSelectedCategoriesChanged(categortis: MutableList<Category>) {
                if (!categortis.isEmpty()) {
                    btn_next_step.visibility = View.VISIBLE
                } else {
                    btn_next_step.visibility = View.INVISIBLE
                }
            }
        })
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemLongClick(view: View?, position: Int) {
            }

            // Each tap flips the selection of that position in the adapter; the next-step button
            // later reads the result through selectedCategories().
            override fun onItemClick(view: View?, position: Int) {
                Logger.debug("onItemClick", "onItemClick position = $position")
                adapter.toggleSelected(position)

            }
        })

        txt_skip_guid.setOnClickListener {
            // The skip link does nothing unless the host activity is a NewUserGuideActivity.
            if (activity is NewUserGuideActivity) {
                (activity as NewUserGuideActivity).startMainActivity()
            }
        }

        btn_next_step.setOnClickListener {
            // The fragment is hidden rather than replaced, so it stays in the manager with its
            // selection intact. No back-stack entry is added. fragmentManager!! throws if the
            // fragment is no longer attached.
            fragmentManager!!.beginTransaction()
                    .setCustomAnimations(R.anim.anim_fragment_enter_from_right,R.anim.anim_fragment_exit_to_left, R.anim.anim_fragment_enter_from_left,R.anim.anim_fragment_exit_to_right)
                    .hide(this)
                    .add(R.id.container, UserGuideCircleFragment.newInstance(adapter.selectedCategories()))
                    .commit()
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_guid_category, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
