/*
 * Holds a user's public profile and passes it between Android components through Parcel, or
 * through Java serialization via Serializable. A Parcel stores no field names, so the Parcel
 * constructor and writeToParcel must keep the same field order and types. CREATOR rebuilds
 * instances through that constructor.
 */
package com.zalnera.social.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONCreator
import com.zalnera.android.account.AccountHelper
import kotlin.jvm.JvmField
import java.io.Serializable

open class User() : Parcelable, Serializable {

    var user_id = ""
    var avatar = ""
    var introduction = ""
    /**
     * Newlines are removed on every assignment, so "Ann\nLee" is stored as "AnnLee".
     */
    var display_name = ""
        set(value) { field = value.replace("\n", "") }

    var zalnera_auth_info = ""
    var is_quality_master = false
    var zalnera_authed = false
    var is_followed = false
    var followed_num = 0
    var following_num = 0

    /**
     * An empty user_id never counts as the current user, even when AccountHelper also returns an
     * empty id.
     */
    val isMe get() = !TextUtils.isEmpty(user_id) && TextUtils.equals(AccountHelper.getUserId(), user_id)


    /**
     * Reads fields in the order writeToParcel writes them. A null string becomes empty, and any
     * non-zero byte reads as true.
     */
    constructor(source: Parcel) : this() {
        user_id = source.readString() ?: ""
        avatar = source.readString() ?: ""
        introduction = source.readString() ?: ""
        display_name = (source.readString() ?: "").replace("\n", "")
        is_quality_master = source.readByte() != 0.toByte()
        zalnera_auth_info = source.readString() ?: ""
        zalnera_authed = source.readByte() != 0.toByte()
        is_followed = source.readByte() != 0.toByte()
        followed_num = source.readInt()
        following_num = source.readInt()
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as single bytes between the strings. Moving any write here without the same
     * change in the Parcel constructor misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(user_id)
            writeString(avatar)
            writeString(introduction)
            writeString(display_name)
            writeByte(if (is_quality_master) 1.toByte() else 0.toByte())
            writeString(zalnera_auth_info)
            writeByte(if (zalnera_authed) 1.toByte() else 0.toByte())
            writeByte(if (is_followed) 1.toByte() else 0.toByte())
            writeInt(followed_num)
            writeInt(following_num)
        }
    }

    companion object {
        /** fastjson skips the no-arg constructor of a Kotlin class that has several; it builds through this, then sets the fields. */
        @JvmStatic @JSONCreator fun create() = User()

        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = User(source)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
