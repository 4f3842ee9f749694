/*
 * Decides whether a downloadable template package needs fetching, then records what was installed.
 * needUpdate checks the version window and compares against the copy saved with Paper. After a
 * download, done lists the directory and, only if index.html is present, stores every file's path
 * with its modification time, and then stores the info itself. check and index later read those
 * two records by name and require every recorded file to be unchanged before the index.html path
 * is handed out.
 */
package com.zalnera.social.bean.hotfix

import com.zalnera.android.basic.logger.Logger
import com.alibaba.fastjson.annotation.JSONCreator
import io.paperdb.Paper
import unnamed.ClipboardUtil.compareVersions as compareVersion
import java.io.File

class TemplateInfo() : IUpdate {


    var force_upgrade = false
    var version: String? = null
    var upgrade_url: String? = null
    var version_max_code: String? = null
    var version_min_code: String? = null
    var name: String? = null
    var description: String? = null


    constructor(force_upgrade: Boolean, description: String, upgrade_url: String, version: String, name: String, version_min_code: String, version_max_code: String)
            : this() {
        this.force_upgrade = force_upgrade
        this.description = description
        this.upgrade_url = upgrade_url
        this.version = version
        this.name = name
        this.version_min_code = version_min_code
        this.version_max_code = version_max_code
    }


    /**
     * Lowercased storage key: a name of "Poster" gives "template_poster".
     */
    override fun key(): String {
        return dir().toLowerCase()
    }

    /**
     * Reads what an earlier done call saved. A read failure counts as nothing saved, so needUpdate
     * returns true.
     */
    private fun older(): TemplateInfo? {
        return try {
            val key = key()
            Paper.book().read<TemplateInfo>(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun availableVersion(): Boolean {

        // Passes only when compareVersion puts version_min_code at or below the fixed version
        // string and that string at or below version_max_code, so both bounds are inclusive.
        fun compar() =
                compareVersion(version_min_code, "3.4.0.4") <= 0
                        && compareVersion("3.4.0.4", version_max_code) <=0


        return compar()
    }

    fun dir(): String = format(name).toLowerCase()

    override fun upgradeUrl() = upgrade_url!!

    override fun done(file: File) {
        val map = mutableMapOf<String, Long>()
        var has = false
        // Only direct children are recorded, so index.html must sit at the top level of the
        // directory.
        file.listFiles().forEach {
            map.put(it.absolutePath, it.lastModified())
            if (it.name == "index.html") has = true
        }
        if (!has) {
            Logger.log("TemplateInfo", "index.html 不存在!!!")
            return
        }
        // The file map is written under the suffixed key before the info is written under the
        // plain key.
        with(key()) {
            Paper.book().write(extraInfo(this), map)
            Paper.book().write(this, this@TemplateInfo)
        }
    }

    override fun needUpdate(): Boolean {
        if (!availableVersion())
            return false

        val o = older()
        // Nothing stored, or a strictly greater version than the stored one, means an update. An
        // equal version does not.
        return o == null
                || compareVersion(version, o.version) > 0
    }


    companion object {

        /** fastjson skips the no-arg constructor of a Kotlin class that has several; it builds through this, then sets the fields. */
        @JvmStatic @JSONCreator fun create() = TemplateInfo()

        /**
         * For "template_poster" this gives "template_poster_safe_666".
         */
        private fun extraInfo(key: String) = "${key}_safe_666"

        private fun format(key: String?) = "template_$key"

        /**
         * 模板文件是否完整且版本可用
         */
        fun check(name: String): Boolean {
            try {
                val ekey = format(name)
                val info = Paper.book().read<TemplateInfo>(ekey)
                val map = Paper.book().read<Map<String, Long>>(extraInfo(ekey))
                // Every recorded path must still exist with the same lastModified value, so a
                // touched or deleted file fails the check.
                val isSafe = map!!.all {
                    val file = File(it.key)
                    file.exists()
                            && file.lastModified() == it.value
                }
                // Any exception, including a missing record reaching !!, falls through to false.
                return info!!.availableVersion() && isSafe
            } catch (e: Exception) {
            }
            return false
        }


        /**
         * Returns the recorded index.html path only after check passes, otherwise null.
         */
        fun index(name: String): String? {
            if (check(name)) {
                val ekey = format(name)
                val map = Paper.book().read<Map<String, Long>>(extraInfo(ekey))
                map!!.forEach {
                    val file = File(it.key)
                    if (file.name == "index.html")
                        return file.absolutePath
                }
            }
            return null
        }

    }

}
