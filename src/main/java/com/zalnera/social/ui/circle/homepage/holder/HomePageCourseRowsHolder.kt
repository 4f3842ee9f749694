/*
 * Each subclass picks one section out of a HomePageListEntity and reduces its items to (id, cover,
 * name) triples. It hands them to show, which rebuilds the card row from scratch. courseCards does
 * this reduction for the shared course entity. The trial holder maps its own items because their
 * name field is course_name.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageCourseFreeTrialEntity
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.qualeno.robin.Router
import unnamed.ViewBinder

/**
 * A home page section shown as a title over a row of course cards (cover and name); a tap on a
 * card opens the course.
 */
abstract class HomePageCourseRowsHolder(view: View) : ViewBinder<HomePageListEntity>(view) {
    val titleView: TextView = view.findViewById(R.id.tv_section_title)!!
    val container: LinearLayout = view.findViewById(R.id.ll_section_items)!!

    protected fun show(title: String?, cards: List<Triple<Long, String?, String?>>) {
        titleView.text = title ?: ""
        // Old cards are removed first, so binding again does not stack new cards on old ones. An
        // empty list leaves only the title.
        container.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        for ((id, cover, name) in cards) {
            val card = inflater.inflate(R.layout.item_home_page_section_course, container, false)
            card.findViewById<WitImageView>(R.id.iv_course_cover)!!.setRadius(5).load(cover)
            card.findViewById<TextView>(R.id.tv_course_name)!!.text = name
            card.setOnClickListener { Router.open(it.context, "wits://localhost/courses/$id") }
            container.addView(card)
        }
    }

    /**
     * A null list gives an empty card row rather than failing.
     */
    protected fun courseCards(items: List<HomePageIndividualCourseEntity>?) =
            items?.map { Triple(it.id, it.image_uri, it.name) } ?: emptyList()
}

/** 免费体验课: the trial courses. */
class HomePageFreeTrialCourseHolder(view: View) : HomePageCourseRowsHolder(view) {
    override fun setData2(data: HomePageListEntity?) {
        // Without the section the method returns early, and the holder keeps its earlier content.
        val trial: HomePageCourseFreeTrialEntity = data?.course_trail ?: return
        show(trial.title, trial.items?.map { Triple(it.id, it.image_uri, it.course_name) } ?: emptyList())
    }
}

/** 好书: the book courses. */
class HomePageBookListHolder(view: View) : HomePageCourseRowsHolder(view) {
    override fun setData2(data: HomePageListEntity?) {
        val books = data?.course_book ?: return
        show(books.title, courseCards(books.items))
    }
}

/** 商城: the mall's products. */
class HomePageMall(view: View) : HomePageCourseRowsHolder(view) {
    override fun setData2(data: HomePageListEntity?) {
        val mall = data?.course_wits_mall ?: return
        show(mall.title, courseCards(mall.items))
    }
}
