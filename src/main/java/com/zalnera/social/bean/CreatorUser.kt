/*
 * Adds circle fields to User and extends its Parcel form. The superclass writes its fields first
 * and these four follow, so the Parcel constructor has to read them back in the same order.
 */
package com.zalnera.social.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

/**
 * The author of a topic or comment, with whether the circle owner has banned them and their
 * standing in the circle (level badge, role: 1 owner, 2 admin, 4 guest; active member).
 */
class CreatorUser : User {

    var is_banned = false
    var circle_level = 0
    var role_id = 0
    var is_active_member = false

    constructor() : super()

    constructor(source: Parcel) : super(source) {
        // Booleans travel as one byte, 1 or 0; any nonzero byte reads as true.
        is_banned = source.readByte() != 0.toByte()
        circle_level = source.readInt()
        role_id = source.readInt()
        is_active_member = source.readByte() != 0.toByte()
    }

    /**
     * Keep this order matched to the Parcel constructor; swapping circle_level and role_id would
     * quietly exchange their values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte(if (is_banned) 1.toByte() else 0.toByte())
        dest.writeInt(circle_level)
        dest.writeInt(role_id)
        dest.writeByte(if (is_active_member) 1.toByte() else 0.toByte())
    }

    companion object {
        /** fastjson skips the no-arg constructor of a Kotlin class that has several; it builds through this, then sets the fields. */
        @JvmStatic @JSONCreator fun create() = CreatorUser()

        @JvmField
        val CREATOR: Parcelable.Creator<CreatorUser> = object : Parcelable.Creator<CreatorUser> {
            override fun createFromParcel(source: Parcel): CreatorUser = CreatorUser(source)
            override fun newArray(size: Int): Array<CreatorUser?> = arrayOfNulls(size)
        }
    }
}
