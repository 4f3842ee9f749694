package com.zalnera.social.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The author of a topic or comment, with whether the circle owner has banned them.
 */
class CreatorUser : User {

    var is_banned = false

    constructor() : super()

    constructor(source: Parcel) : super(source) {
        is_banned = source.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte(if (is_banned) 1.toByte() else 0.toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreatorUser> = object : Parcelable.Creator<CreatorUser> {
            override fun createFromParcel(source: Parcel): CreatorUser = CreatorUser(source)
            override fun newArray(size: Int): Array<CreatorUser?> = arrayOfNulls(size)
        }
    }
}
