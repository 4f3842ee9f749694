/*
 * Flattens several kinds of search results into one mixed list for a single RecyclerView, grouped
 * into sections for courses, course content, circles and topics. updateAllResult, or the
 * deprecated update, stores the per-section lists and totals. refresh then rebuilds the flat row
 * list from them and calls notifyDataSetChanged. Each row's runtime class picks its view type in
 * getItemViewType; onCreateViewHolder turns that type into a holder, and onBindViewHolder casts
 * the row back for it. Plain strings serve as section headers, MiddleItem as a see-all row and
 * GapItem as a spacer, so list order alone sets the on-screen layout.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.search.CircleResultList
import com.zalnera.social.bean.search.SearchAllResultList
import com.zalnera.social.bean.search.SearchCourseContentResultList
import com.zalnera.social.bean.search.SearchCourseResultList
import com.zalnera.social.bean.search.TopicResultList
import com.zalnera.social.bean.search.UserResult
import com.zalnera.social.ui.search.Search_Activity
import com.zalnera.social.ui.search.card.CircleResultCard
import com.zalnera.social.ui.search.card.TopicResultCard
import com.qualeno.robin.Router
import com.zalnera.social.ui.search.adapter.SearchCourseAdapter


class SearchAllAdapter(private val   ctx:Context
                       ): RecyclerView.Adapter<BaseCleverHolder<*>>() {
    /**
     * Per-section source lists. refresh skips a section whether its list is null or empty.
     */
    private var courses:List<SearchCourseResultList.SearchCourseResultItemBean>?=null
    private var courseContent:List<SearchCourseContentResultList.SearchCourseContentResultItemBean>?=null
    private var circles:List<CircleResultList.CircleResult>?=null
    private var topics:List<TopicResultList.TopicResult>?=null
    private var users:List<UserResult>?=null
    /**
     * Server-side totals per section. When a total is larger than the number of items held,
     * refresh adds a see-all row that shows the total.
     */
    var totalCourseCount:Int = 0
    var totalCourseContentCount= 0
    var totoalCircleCount= 0
    var totalTopicCount= 0
    /**
     * Flat rows in display order: section items, header strings, MiddleItem and GapItem. refresh
     * rebuilds it from scratch, and the binding methods read it by position.
     */
    private val list=ArrayList<Any>()
    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder. Both
     * methods must map each row class to the same constant.
     */
    companion object {
        //courseType,courseContentType,circleType,topicType, middleType,gapType, headerType,userType
        val courseType=1
        val courseContentType=2
        val circleType=3
        val topicType=4
        val middleType=5
        val gapType   =6
        val headerType=7
        val userType=8
    }
    /**
     * The holder's class was chosen from this same position's row type, so each cast matches the
     * row at that position. DividerHolder has no branch because a gap row shows no data.
     */
    override fun onBindViewHolder(holder: BaseCleverHolder<*>, position: Int) {
        when(holder){
            is SearchCircleAdapter.CircleResultViewHolder->holder.setData(list[position] as CircleResultList.CircleResult)
            is TopicResultAdapter.TopicResultHolder->holder.setData(list[position] as TopicResultList.TopicResult)
            is SearchUserAdapter.SearchUserHolder-> holder.setData(list[position] as? UserResult)
            is SearchCourseAdapter.CourseResultHolder-> holder.setData(list[position] as? SearchCourseResultList.SearchCourseResultItemBean)
            is SearchCourseContentAdapter.Holder-> holder.setData(list[position] as? SearchCourseContentResultList.SearchCourseContentResultItemBean)
            is Holder->{holder.setData(list[position]  as MiddleItem)
            }
            is HeaderHolder->holder.setData(list[position] as String)
        }

    }


    override fun getItemCount(): Int = list.size

    /**
     * Type follows the row's class. Any String counts as a header, and any unmatched class falls
     * back to the divider type.
     */
    override fun getItemViewType(position: Int): Int {
        val o =list[position]
        return  when(o){
            is  SearchCourseResultList.SearchCourseResultItemBean->{
                courseType
            }
            is SearchCourseContentResultList.SearchCourseContentResultItemBean->{
                courseContentType
            }
            is CircleResultList.CircleResult->{
                circleType
            }
            is  TopicResultList.TopicResult->{
                topicType
            }
            is MiddleItem->{
                middleType
            }
            is String->{
                headerType
            }
            is GapItem->{
                gapType
            }
            is UserResult->{
                userType

            }

            else->gapType
        }

    }


    /**
     * Rebuilds rows in the fixed order courses, course content, circles, topics. Each non-empty
     * section adds a header, its items, an optional see-all row and, if a later section will also
     * appear, a gap. Example: three courses, totalCourseCount 10 and no other sections give a
     * header, three items and a see-all row showing 10, then the leading gap makes six rows.
     */
    fun refresh(){
        list.clear()

        if(!CollectionUtils.isEmpty(courses)){
            list.add("课程")
            courses?.forEach {
                list.add(it)
            }
            // Adds a see-all row only when more results exist than were returned.
            if(totalCourseCount>CollectionUtils.size(courses)) {
                // Title is two fixed text pieces with the total count between them, coloured in
                // the accent colour.
                val builder = SpanBuilder("查看全部")
                    .appendWithSpan(totalCourseCount.toString(), ForegroundColorSpan(ctx.contextColor(R.color.witsColorAccent)))
                    .append("个结果")
                list.add(MiddleItem(
                    builder,
                    "wits://localhost/search/course"
                    )
                )
            }
                // Adds a gap only if a later section will render, so no gap trails the last
                // section.
                if(CollectionUtils.size(circles)>0||CollectionUtils.size(topics)>0||CollectionUtils.size(courseContent)>0) {
                    list.add(GapItem())
                }
        }
        if(!CollectionUtils.isEmpty(courseContent)){
            //课程内容
            list.add("课程内容")
            courseContent?.forEach {
                list.add(it)
            }
            if(totalCourseContentCount>CollectionUtils.size(courseContent)) {
                val builder = SpanBuilder("查看全部")
                    .appendWithSpan(totalCourseContentCount.toString(), ForegroundColorSpan(ctx.contextColor(R.color.witsColorAccent)))
                    .append("个结果")
                list.add(MiddleItem(
                    builder,
                    "wits://localhost/search/courseContent"
                    )
                )
            }
            if(CollectionUtils.size(circles)>0 || CollectionUtils.size(topics)>0 ) {
            list.add(GapItem())
            }
        }
        if(!CollectionUtils.isEmpty(circles)){
            //添加圈子
            list.add("圈子")
            circles?.forEach {
                list.add(it)
            }
            if(totoalCircleCount>CollectionUtils.size(circles)) {
                // When the context is Search_Activity and it reports the network as available, the
                // see-all link carries only_joined=true. In every other case, including any other
                // host context, the plain circle link is used.
                val circleRouter= if(ctx is Search_Activity
                    && (ctx.isNetworkAvailable())){
                    "wits://localhost/search/circle"+"?only_joined=true"
                }
                else{
                    "wits://localhost/search/circle"
                }
                val builder = SpanBuilder("查看全部")
                        .appendWithSpan(totoalCircleCount.toString(), ForegroundColorSpan(ctx.contextColor(R.color.witsColorAccent)))
                        .append("个结果")
                list.add(MiddleItem(
                        builder,
                        circleRouter
                        )
                )
            }
                if(CollectionUtils.size(topics)>0 ) {
                    list.add(GapItem())
                }
            }

        //添加话题
        if(!CollectionUtils.isEmpty(topics)){
            //添加话题
            list.add("话题")
            topics?.forEach {
                list.add(it)
            }
            if(totalTopicCount>CollectionUtils.size(topics)) {
                val builder = SpanBuilder("查看全部")
                        .appendWithSpan(totalTopicCount.toString(), ForegroundColorSpan(ctx.contextColor(R.color.witsColorAccent)))
                        .append("个结果")
                list.add(MiddleItem(
                        builder,
                        "wits://localhost/search/topic"
                        )
                )
            }
        }

        // One leading gap separates the whole result block from what sits above it. It is skipped
        // when there are no rows, so an empty search shows nothing.
        if(list.size>0){
            list.add(0,GapItem())
        }
        // Notifies for the whole list because rows are rebuilt entirely and positions are not
        // tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleverHolder<*> {

        return when(viewType){
            // Course and course-content holders receive the adapter's list object itself, the same
            // instance refresh clears and refills.
            courseType     ->  SearchCourseAdapter.CourseResultHolder(ctx).apply{addListener(list)}
            courseContentType ->  SearchCourseContentAdapter.Holder(ctx).apply{addListener(list)}
            circleType     ->  SearchCircleAdapter.CircleResultViewHolder(CircleResultCard(ctx))
            topicType      ->  TopicResultAdapter.TopicResultHolder(TopicResultCard(ctx))
            userType       ->  SearchUserAdapter.SearchUserHolder(ctx)
            middleType     ->  Holder(ctx)
            headerType     ->  HeaderHolder(ctx)
            // Gap rows and any unknown type get the same spacer view.
            gapType        ->  DividerHolder(ctx)
            else           ->  DividerHolder(ctx)
        }
    }





    /**
     * See-all row: a 50dp white view with centred content. Its text is the MiddleItem title, and a
     * click routes to the item's url through Router.
     */
    inner class Holder(ctx: Context):BaseCleverHolder<MiddleItem>(IconView(ctx).apply {
        layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ctx.dip2px(50f))
        gravity=Gravity.CENTER
        setBackgroundColor(ContextCompat.getColor(ctx,R.color.white))
    }){
        // Binds only when itemView is a TextView. The click listener captures this data, so
        // rebinding the holder swaps in the new item's url.
        override fun setData(data: MiddleItem?) {
            (itemView as? TextView)?.let {i->
                i.text=data?.title
                i.setOnClickListener {
                    Router.route(itemView.context,data?.url)
                }
            }
        }
    }
    /**
     * Section header row: 30dp tall with 15dp left padding and vertically centred 14sp text.
     */
    inner  class HeaderHolder(ctx: Context):BaseCleverHolder<String>(TextView(ctx).apply {
        layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ctx.dip2px(30f))
        setTextColor(ctx.contextColor(R.color.color_greyishbrown))
        setBackgroundColor(Color.WHITE)
        gravity=Gravity.CENTER_VERTICAL
        textSize=14f
        setPadding(ctx.dip2px(15f),0,0,0)
    }){
        override fun setData(data: String?) {
           ( itemView as? TextView)?.let {
               it.text=data!!
           }
        }
    }

    /**
     * Plain 10dp view in the window background colour, used for GapItem rows and unknown types.
     */
    inner class DividerHolder(ctx: Context) : BaseCleverHolder<Any>(View(ctx).apply {
        layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ctx.dip2px(10f))
        setBackgroundColor(ctx.contextColor( R.color.witsWindowBg))

    })

    /**
     * Wraps each course and course-content item together with the search word, and copies circles
     * and topics as given. Each total defaults to 0 when its section or count is absent, and then
     * the rows are rebuilt.
     */
    fun updateAllResult(result: SearchAllResultList, word: String){
        this.courses = result.courseResultLists?.items?.map { SearchCourseResultList.SearchCourseResultItemBean(it,word) }
        this.courseContent = result.courseContentResultLists?.items?.map { SearchCourseContentResultList.SearchCourseContentResultItemBean(word,it) }
        this.circles = result.circleResultList?.datas
        this.topics = result.topicResultList?.datas
        this.totalCourseCount = result.courseResultLists?.total_count?:0
        this.totalCourseContentCount = result.courseContentResultLists?.total_count?:0
        this.totalTopicCount = result.topicResultList?.total_count?:0
        totoalCircleCount = result.circleResultList?.total_count?:0
        refresh()
    }

    /**
     * Replaces only circles and topics. Courses, course content and all totals keep their previous
     * values when refresh runs.
     */
    @Deprecated(message = "update(circles: List<CircleDetail>, topics: List<TopicDetailEntity>,word:String)")
    fun  update(circles:List<CircleResultList.CircleResult>,topics:List<TopicResultList.TopicResult>) {
            this.topics = topics
            this.circles =circles
            refresh()
    }


    /**
     * title is the styled see-all text, and url is the route target opened on click.
     */
    data class MiddleItem(val title:CharSequence, val url:String)
    /**
     * This adapter never reads position; only the GapItem class decides the row type.
     */
    data class GapItem(val position:Int=0)


}
