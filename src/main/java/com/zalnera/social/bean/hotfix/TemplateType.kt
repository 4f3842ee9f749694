/*
 * Exposes two string constants naming article template kinds; @Keep keeps the class from being
 * stripped.
 */
package com.zalnera.social.bean.hotfix

import android.support.annotation.Keep

@Keep
class TemplateType {
    companion object {
        val ARTITLE = "article"
        val PAIDARTILE = "paidarticle"
    }
}
