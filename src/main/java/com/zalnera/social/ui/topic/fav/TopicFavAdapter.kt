/*
 * Renders User rows by handing holder creation, binding and view-type choice to a single
 * FavHolderBridge.
 */
package com.zalnera.social.ui.topic.fav

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.User
import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter
import unnamed.FavHolderBridge

class TopicFavAdapter(ctx: Context) : CleverHeaderAdapter<User>(ctx) {

    override fun onCreateDataHolder(viewGroup: ViewGroup?, type: Int): BaseCleverHolder<*> =
            bridger.onCreateDataHolder(viewGroup!!, type)!!

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        // The position indexes mData directly and is passed on with its User.
        bridger.onBindDataHolder(holder!!, position, mData[position])
    }

    override fun getItemDataType(position: Int) =
            bridger.getItemDataType(position, mData[position])

    /**
     * Created on first use and shared by all three overrides.
     */
    val bridger by lazy {
        FavHolderBridge()
    }
}
