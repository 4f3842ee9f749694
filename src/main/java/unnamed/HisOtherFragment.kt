/*
 * Shows the circles that belong to one user and type in a refreshable list, and opens a circle's
 * page when its row is tapped. newInstance stores uid and type in the arguments, and initView
 * reads them back and sets up the list, adapter, click routing, empty layout and load-more footer.
 * getData and onRefresh both ask the presenter for the list. The presenter then calls
 * showCircleList, which fills the adapter. initView must run before getData or showCircleList,
 * because uid and adapter are lateinit and are assigned there.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.CircleList
import com.zalnera.social.bean.topic.TopicList
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.his_other_circle_fragment.*

class HisOtherFragment : BaseRefreshFragment<CircleMemberPresenter>(), CircleMemberPresenter.CircleMemberView {
    // Assigned only in initView. The click listener and showCircleList read it, so they fail if
    // they are reached before initView.
    lateinit var adapter: OtherCircleFragmentAdapter
    lateinit var uid: String
    var type: Int = 0

    companion object {
        /**
         * The "uid" and "type" keys must match the keys that initView reads, or the fragment falls
         * back to the defaults.
         */
        fun newInstance(uid: String, type: Int): HisOtherFragment {
            val fragment = HisOtherFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBlacklistUpdated(black: Boolean) {

    }

    // A null list is passed through as null items; stopRefreshing runs either way so the refresh
    // indicator always stops.
    override fun showCircleList(circleList: CircleList?) {
        adapter.replaceItems(circleList?.items)
        stopRefreshing()
    }

    override fun showTopics(topics: TopicList?) {}


    override fun getData() {
        presenter.loadCircleList(uid, type)
    }

    override fun showSignUser(user: SignData.SignUser?) {}

    override fun initView(view: View) {
        // Missing arguments give an empty uid and type 0, and that uid and type are still sent to
        // the presenter.
        uid = arguments?.getString("uid") ?: ""
        type = arguments?.getInt("type") ?: 0
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(context).color(resources.getColor(R.color.grey_d8)).size(DensityUtil.dip2px(getHostContext(), 1f)).build())

        // Throws if the fragment is not attached to a context when initView runs.
        adapter = OtherCircleFragmentAdapter(context!!)
        recyclerView.adapter = adapter
        adapter.setBindConfig(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                adapter.getItem(position)
                // Every item at a clicked position must be a CircleDetail, because its id is
                // appended to the route and the cast fails for any other type.
                Router.open(activity, "wits://localhost/circles/" + (adapter.getItem(position) as CircleDetail).id)
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }

        })

        val manager = RecyclerStateManager()
        manager.bind(recyclerView).setEmptyLayout(R.layout.view_circle_empty)
        LoadMoreController().start(recyclerView, LoadMoreFooter.DEFAULT, null)
    }

    override fun getView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.his_other_circle_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // A refresh reloads the whole list through the same presenter call. showCircleList then
    // replaces the items instead of appending to them.
    override fun onRefresh() {
        getData()
    }

    override fun createPresenter(): CircleMemberPresenter {
        return CircleMemberPresenter(this)
    }

    var api: CircleApi = ApiClient.create(CircleApi::class.java)

}
