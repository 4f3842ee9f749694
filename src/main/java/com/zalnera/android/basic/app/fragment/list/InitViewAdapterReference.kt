/*
 * Represents a reference to the adapter property of the ListHost given to the constructor, with a
 * fixed owner class, property name and getter signature.
 */
package com.zalnera.android.basic.app.fragment.list

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InitViewAdapterReference(ownerInstance: ListHost) : PropertyReference0(ownerInstance) {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ListHost::class.java)
    }

    override fun getName(): String {
        return "adapter"
    }

    override fun getSignature(): String {
        return "getAdapter()Lcom/zalnera/android/basic/recyclerhelper/clever/CleverHeaderAdapter;"
    }

    override fun get(): Any? {
        // The receiver is the ListHost given to the constructor, so this cast holds for any
        // instance built here.
        return (receiver as ListHost).adapter
    }
}
