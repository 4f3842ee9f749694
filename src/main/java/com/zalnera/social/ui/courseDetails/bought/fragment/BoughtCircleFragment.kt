/*
 * Shows the circles returned by getMyCirclesByCursor in a paged list with pull-to-refresh, and
 * opens a circle's page through Router when a row is tapped. initView builds a MultiRecyclerHelper
 * that uses the inner DB as its data adapter and BoughtCircleHolder as its only row type. DB keeps
 * one shared CircleList across requests: a refresh clears it, each response is appended to it, and
 * its cursor is passed on. getData only works after initView has created the helper.
 */
package com.zalnera.social.ui.courseDetails.bought.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.CircleList
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.qualeno.robin.Router
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.DataAdapter
import unnamed.ItemClickListener
import unnamed.ItemLayout
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.ViewBinder
import unnamed.ViewTypeRegistry

class BoughtCircleFragment : CheckLoginFragment(),SwipeRefreshLayout.OnRefreshListener, ItemClickListener{

    /**
     * helper stays null until initView has run, so a call before that does nothing.
     */
    override fun getData() {
        helper?.start()
    }

    var helper:MultiRecyclerHelper<CircleDetail>?=null
    var db=DB()

    override fun onRefresh() {
        db.initData()
    }

    override fun onItemClick(view: View?, position: Int) {
        // getItem never throws for a bad position; it returns a fresh CircleDetail, and the route
        // is then built from that object's id.
        db.getItem(position).apply { Router.open(activity,"wits://localhost/circles/"+this.id) }
    }
    override fun onItemChildClick(view: View?, position: Int) {

    }

    override fun getMyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LayoutInflater.from(context).inflate(R.layout.fragment_bought_circle,container,false)

    override fun initView(view: View) {
        view.findViewById<WitsRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        helper = MultiRecyclerHelper.Builder<CircleDetail>().apply {
            dataAdapter = db
            itemClickListener = this@BoughtCircleFragment
            // Only view type 0 is registered, so every row is bound by BoughtCircleHolder.
            viewTypeRegistry = ViewTypeRegistry().apply { register(0,BoughtCircleHolder::class.java) }
        }.build().attachTo(view.findViewById<RecyclerView>(R.id.recyclerView)) as MultiRecyclerHelper<CircleDetail>

        view.findViewById<RecyclerView>(R.id.recyclerView).bindFloatAudio()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @ItemLayout(layout = R.layout.item_bought_circle)
    class BoughtCircleHolder(itemView: View?) : ViewBinder<CircleDetail>(itemView){
        /**
         * Views are looked up once per holder and reused each time setData rebinds it.
         */
        var imageView:WitImageView=view.findViewById(R.id.item_circle_imageview)
        var titleView: TextView=view.findViewById(R.id.item_circle_title)
        var subtitleView: TextView=view.findViewById(R.id.item_circle_subtitle)
        override fun setData(t: CircleDetail?) {
            super.setData(t)
            // A null item leaves the views showing whatever was bound before.
            t?.apply {
                imageView.load(this.image_path)
                titleView.text = this.name
                subtitleView.text = this.description
            }
        }
    }

    @ItemLayout(layout = R.layout.item_bought_circle)
    inner class DB : DataAdapter<CircleDetail>() {
        val LIMIT=20
        var api =  ApiClient.create(CircleApi::class.java)
        var data= CircleList()
        override fun refresh() = getData(true)
        override fun loadMore() = getData(false)
        override fun initData() = getData(true)

        override fun getCount(): Int = data.items?.size?:0
        /**
         * An index at or past the end, for example position 20 with 20 items, gives an empty
         * CircleDetail instead of throwing.
         */
        override fun getItem(position: Int): CircleDetail = if (data.items.size <= position){ CircleDetail() } else data.items?.get(position) ?: CircleDetail()

        // loads the next page by cursor; a refresh first drops the loaded items
        fun getData(refresh:Boolean){
            if(refresh){
                data.items?.clear()
                data.next_cursor=""
                data.total_count=0
            }
            // The request sends the current next_cursor with a page size of 20, so a refresh must
            // reset the cursor before this call.
            api.getMyCirclesByCursor(data.next_cursor,LIMIT)
                    .compose(RequestTransformer(true))
                    .subscribeWith(object : EntitySubscriber<CircleList>(){
                        override fun onNext(t: CircleList) {
                            t.items.forEach {
                                // items can be null on a new CircleList, so the list is created
                                // when the first item arrives; an empty page adds nothing but
                                // still updates the cursor and total.
                                if(data.items==null) data.items= arrayListOf()
                                data.items.add(it)
                            }
                            data.next_cursor=t.next_cursor
                            data.total_count=t.total_count
                            // The listener receives the cursor only after the new items are
                            // stored.
                            listener.onCursor(data.next_cursor)
                            // The spinner is stopped after every successful page, whether it came
                            // from a refresh or a load-more.
                            requireView().findViewById<WitsRefreshLayout>(R.id.refresh_layout).apply { this.setRefreshing(false) }
                        }
                    }).apply { addDisposable(this@apply) }
        }
    }

}
