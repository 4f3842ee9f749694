/*
 * loadData and destroy just forward to initData and finish, so implementers supply only those two.
 */
package com.zalnera.social.ui.courseDetails

/**
 * A card of the course page: loads its data and lets go of its requests when the page goes.
 */
interface CustomViewCallback {

    fun initData()

    fun finish()

    fun loadData() = initData()

    fun destroy() = finish()
}
