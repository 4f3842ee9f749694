/*
 * Binds UserResult search hits to SearchUserCard views. Each holder wraps a newly built card,
 * binding takes the item from mData by position, and the holder forwards non-null data to the
 * card.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.search.UserResult
import com.zalnera.social.ui.search.card.SearchUserCard

class SearchUserAdapter(ctx: Context):BaseAdapter<UserResult>(ctx) {
    override fun onCreateDataHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return SearchUserHolder(mContext)
    }

    /**
     * The safe cast leaves holders of any other class unbound.
     */
    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {
        (holder as? SearchUserHolder)?.setData2(mData[position])
    }

    override fun getItemDataType(positionInData: Int): Int {
        // Every position reports type 1, so all rows share one holder kind.
        return 1
    }
    class SearchUserHolder(ctx: Context): BaseCleverHolder<UserResult>(SearchUserCard(ctx)){
        override fun setData2(t: UserResult?) {
            super.setData2(t)
            // A null item is still passed to super, but the card itself is left unchanged.
            t?.apply {
                (this@SearchUserHolder.itemView as? SearchUserCard)?.setData(this)
            }
        }
    }
}
