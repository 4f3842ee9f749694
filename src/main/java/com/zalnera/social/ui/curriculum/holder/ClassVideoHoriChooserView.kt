/*
 * Shows a course's lessons as a horizontal strip, tracks which one is current and reports each
 * change of lesson to a listener. setCourseId loads the list, may reverse it based on a stored
 * preference, stamps the payment flag and hands it to setClassList, which picks and plays a
 * starting lesson. Taps, pre and next all go through updateVideoListUI and then play, which keeps
 * mCurrent, content_id and the selection flags in step. The player controller reaches pre and next
 * through the MediaProvider callbacks. The request is tied to this view and is disposed when the
 * view is detached.
 */
package com.zalnera.social.ui.curriculum.holder

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.viewDip2px
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.SelectedParam
import com.zalnera.social.bean.curriculum.CourseGroupContent
import unnamed.ClassVideoChosenAdapter
import com.qualeno.framework.media.view.MediaProvider
import com.qualeno.framework.media.view.PlayerSimpleController
import kotlinx.android.synthetic.main.view_hori_chooser_classvideo.view.*
import unnamed.ApiClient
import unnamed.CollectionUtils
import io.reactivex.functions.Consumer
import unnamed.CourseService
import unnamed.DisposableCollector
import unnamed.ItemClickListener
import unnamed.PreferenceStore
import unnamed.RequestTransformer
import unnamed.collect

class ClassVideoHoriChooserView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet), MediaProvider {
  private val adapter: ClassVideoChosenAdapter by lazy {
    ClassVideoChosenAdapter(context)
  }
  private val list = mutableListOf<SelectedParam<CourseGroupContent>>()
  /**
   * -1 means nothing is selected yet; pre and next rely on this.
   */
  private var mCurrent: Int = -1
  /**
   * Id of the lesson last passed to play; it also seeds the starting selection in setClassList.
   */
  var content_id: String = ""
  /**
   * Copied onto each loaded item, so it must be set before setCourseId runs.
   */
  var needpay: Boolean = false


  var selectVideoListener: SelectVideoListener? = null

  init {
    View.inflate(context, R.layout.view_hori_chooser_classvideo, this)
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    recyclerView.adapter = adapter
    recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(context)
      .size(viewDip2px(10f))
      .margin(0, 0)
      .color(Color.WHITE)
      .horizontal()
      .build()
    )
    adapter.setOnItemClickListener(object : ItemClickListener {
      override fun onItemClick(view: View?, position: Int) {
        // A tap on the lesson that is already playing does nothing.
        if (content_id == list[position].data.id) return
        updateVideoListUI(position)
        mCurrent = position
        play(list[position].data)
      }

      override fun onItemLongClick(view: View?, position: Int) {
      }
    })
    recyclerView.adapter = adapter
  }

  private fun setClassList(videos: List<CourseGroupContent>) {
    var initialSelection = videos.indexOfFirst {
      content_id == it.id
    }
    // With no id match the first lesson is used. With an empty list this gives 0, the bounds check
    // below fails, and nothing plays.
    if (initialSelection < 0) initialSelection = 0
    list.clear()
    list.addAll(videos.mapIndexed { index, courseGroupContent -> SelectedParam(courseGroupContent, index == initialSelection) })
    adapter.setData(list)
    if (initialSelection >= 0 && initialSelection < list.size) {
      updateVideoListUI(initialSelection)
      play(list[initialSelection].data)
    }
  }

  fun pre() {
    // This also covers -1, so pre never moves before the first item.
    if (mCurrent <= 0) return
    var previousIndex = mCurrent - 1
    updateVideoListUI(previousIndex)
    mCurrent = previousIndex
    play(list[mCurrent].data)
  }

  override fun requirePre(controller: PlayerSimpleController) {
    pre()
  }

  fun next() {
    // When mCurrent is -1 and there are three items, next selects index 0; with an empty list,
    // size minus one is -1, so it returns.
    if (mCurrent >= CollectionUtils.size(list) - 1) return
    val newNextIndex = mCurrent + 1
    updateVideoListUI(newNextIndex)
    mCurrent = newNextIndex
    play(list[mCurrent].data)
  }

  override fun requireNext(controller: PlayerSimpleController) {
    next()
  }

  fun updateVideoListUI(position: Int) {
    // All selection flags are rewritten, so exactly one item, or none when position is out of
    // range, stays selected.
    list.forEachIndexed { index, element -> element.isSelected = (index == position) }
    // The old mCurrent is refreshed before it is overwritten, so the previously highlighted row
    // redraws as unselected.
    if (mCurrent > -1 && mCurrent < list.size) adapter.notifyItemChanged(mCurrent)
    adapter.notifyItemChanged(position)
    recyclerView.scrollToPosition(position)
    mCurrent = position
  }

  fun setCourseId(id: String) {
    ApiClient.create(CourseService::class.java).listAllCourseContents(id)
      .compose(RequestTransformer(true))
      .doOnNext(Consumer<CommonList<CourseGroupContent>> {
        // Items stay in server order only when the per-course preference is true; otherwise they
        // are reversed in place before display.
        if (!PreferenceStore.getBoolean("sort_course_type_$id")) it.items.reverse()
        it.items.forEach {
          it.is_need_pay = needpay
        }
      }).subscribe(Consumer<CommonList<CourseGroupContent>> {
        setClassList(it.items)
        // The lesson count label is filled from the loaded items.
        tv_num.text = "共${CollectionUtils.size(it.items)}集 "
      }).collect(this)
  }

  private fun play(bean: CourseGroupContent) {
    content_id = bean.id
    // The listener runs on a later message and reads mCurrent at that moment, so it gets the index
    // current when it runs.
    post {
      selectVideoListener?.onVideoSelected(mCurrent, bean)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    DisposableCollector.dispose(this)
  }

  public interface SelectVideoListener {
    fun onVideoSelected(position: Int, content: CourseGroupContent)
  }


}
