/*
 * Supplies view typing, holder creation and binding for User items shown as favorite rows. A User
 * maps to the private view type, onCreateDataHolder builds a Holder around a FavItem for that
 * type, and onBindDataHolder pushes the User into that holder. FavItem inflates its own layout and
 * fills avatar and name on each bind.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R
import com.zalnera.social.bean.User
import com.qualeno.robin.Router
import java.util.HashMap

class FavHolderBridge {
    private val TYPE_FAV = 666

    fun onBindDataHolder(holder: BaseCleverHolder<*>, position: Int, data: Any) {
        if (holder is Holder) {
            if (data is User) {
                try {
                    holder.setData2(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Anything that is not a User gets -1, a type that onCreateDataHolder answers with null.
     */
    fun getItemDataType(position: Int, data: Any): Int {
        return when (data) {
            is User -> this.TYPE_FAV
            else -> -1
        }
    }

    fun onCreateDataHolder(parent: ViewGroup, viewType: Int): BaseCleverHolder<*>? {
        val mContext = parent.context
        if (viewType == this.TYPE_FAV) {
            return Holder(FavItem(mContext))
        }
        return null
    }

    private class Holder(private val favItem: FavItem) : BaseCleverHolder<User>(favItem) {
        override fun setData2(data: User) {
            favItem.setData(data)
        }
    }

    internal class FavItem(ctx: Context) : LinearLayout(ctx) {
        private var viewCache: HashMap<Int, View?>? = null

        init {
            View.inflate(this.context, R.layout.view_topic_fav_item, this)
        }

        fun setData(data: User) {
            findViewById<WitsCircleImageView>(R.id.user_avatar).setImageUrl(data.avatar)
            findViewById<TextView>(R.id.tv_name).text = data.display_name
            // Each bind installs a new listener, so a reused row opens the user it now shows.
            this.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    Router.open(view.context, "/users/" + data.user_id)
                }
            })
        }

        fun findCachedView(i: Int): View? {
            if (this.viewCache == null) {
                this.viewCache = HashMap<Int, View?>()
            }

            // A null lookup result is stored but reads back as null, so a missing id is searched
            // again on every call.
            var view: View? = viewCache!!.get(i)
            if (view == null) {
                view = this.findViewById(i)
                viewCache!!.put(i, view)
            }
            return view
        }

        fun clearCachedViews() {
            viewCache?.clear()
        }

    }
}
