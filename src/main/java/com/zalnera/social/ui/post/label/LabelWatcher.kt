/*
 * Highlights labels written as #...# in an EditText and helps the user edit them. On every text
 * change it rebuilds the label list by regex and recolors each match with fresh spans.
 * afterTextChanged then uses that list to decide whether a just-typed '#' should open
 * LabelResultActivity, and insert writes a picked label back at the cursor. attach, or attachTo,
 * must run first because every other method uses the lateinit activity and view.
 */
package com.zalnera.social.ui.post.label

import android.app.Activity
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.zalnera.android.basic.extension.intentForResult
import java.util.regex.Pattern

class LabelWatcher : TextWatcher, View.OnKeyListener {

    companion object {

        const val TAG = "LabelWatcher"

        const val REQUEST_CODE = 10030

        /**
         * Matches a '#', one to 40 non-'#' characters, then a '#'; the whole match including both
         * hashes is the label, e.g. "hi #cat# #dog#" yields "#cat#" and "#dog#".
         */
        private val LABEL_REGEX = "#([^#]{1,40})#"

        private val DEFAULT_COLOR = 0xff4d70ff.toInt()

        private val LABEL_PATTERN = Pattern.compile(LABEL_REGEX)
    }

    private lateinit var activity: Activity

    private lateinit var targetView: EditText

    /**
     * Labels in text order, rebuilt on each text change and read by onKey and canRedirect.
     */
    private val labels = ArrayList<String>()

    /**
     * Spans this watcher added, kept so only they are removed before recoloring.
     */
    private val colorSpans = ArrayList<ForegroundColorSpan>()

    private var singleLabelDel = false

    private var color = DEFAULT_COLOR

    /**
     * Stores the activity and view only; unlike attach it registers neither listener.
     */
    fun attachTo(activity: Activity, view: EditText) {
        this.activity = activity
        this.targetView = view
    }

    fun attach(activity: Activity, view: EditText) {
        this.activity = activity
        this.targetView = view
        targetView.addTextChangedListener(this)
        targetView.setOnKeyListener(this)
    }

    // With single delete enabled, a backspace inside a label first selects the whole label
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && singleLabelDel) {
            val selectionStart = targetView.selectionStart
            // A selection already exists, such as a label chosen by the previous press, so the key
            // falls through and deletes it normally.
            if (selectionStart != targetView.selectionEnd) {
                return false
            }
            val content = targetView.text.toString()
            var positionSum = 0
            labels.forEach {
                val labelLength = it.length
                // Each search starts after the previous label. Example: in "a #cat# b" the label
                // sits at 2 with length 5, so a cursor anywhere from 3 to 7 selects 2..7 and
                // consuming the key stops that press from deleting anything.
                val labelPosition = content.indexOf(it, positionSum)
                if (labelPosition != -1
                    && selectionStart != 0
                    && selectionStart > labelPosition
                    && selectionStart <= labelPosition + labelLength
                ) {
                    targetView.setSelection(labelPosition, labelPosition + labelLength)
                    return true
                }
                positionSum = labelPosition + labelLength
            }
        }
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (TextUtils.isEmpty(s)) {
            return
        }
        val content = s.toString()
        // Rebuilt here, before afterTextChanged runs, so canRedirect sees the labels of the new
        // text.
        labels.clear()
        matching(content)
        val editable = targetView.text
        colorSpans.forEach {
            editable.removeSpan(it)
        }
        colorSpans.clear()
        var positionSum = 0
        for (index in labels.indices) {
            val label = labels[index]
            // Each label is searched for from the previous match position; the span covers both
            // hashes.
            positionSum = content.indexOf(label, positionSum)
            if (positionSum != -1) {
                val span = ForegroundColorSpan(color)
                editable.setSpan(span, positionSum, positionSum + label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                colorSpans.add(span)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {
        val redirect = canRedirect(s, targetView.selectionStart)
        if (redirect) {
            activity.intentForResult(LabelResultActivity::class.java, REQUEST_CODE)
        }
    }

    private fun matching(content: String) {
        val matcher = LABEL_PATTERN.matcher(content)
        while (matcher.find()) {
            val label = matcher.group()
            labels.add(label)
        }
    }

    fun openSingleDel() {
        this.singleLabelDel = true
    }

    /**
     * Only spans created after this call use the new color; existing ones change on the next text
     * edit.
     */
    fun labelColor(color: Int) {
        this.color = color
    }

    fun insert(label: String) {
        if (label.isEmpty()) {
            return
        }
        val selectionStart = targetView.selectionStart
        val content = targetView.text.toString()
        val prefixContent = content.substring(0, selectionStart)
        // An opening '#' the user already typed is reused: with "hi #" and the cursor at 4, label
        // "cat" gives "hi #cat# " and the cursor lands at 9. Every inserted label ends with a
        // space.
        val member = if (!label.startsWith("#") && selectionStart > 0 && content[selectionStart - 1] == '#') {
            "$label# "
        } else {
            "#$label# "
        }
        val suffixContent = content.substring(selectionStart, content.length)
        targetView.setText(prefixContent + member + suffixContent)
        targetView.setSelection(selectionStart + member.length)
    }

    // A freshly typed '#' after the last label opens the label picker
    fun canRedirect(s: CharSequence, selectionStart: Int): Boolean {
        val content = s.toString()
        when {
            content.isEmpty() -> return false
            selectionStart == 0 -> return false
            content[selectionStart - 1] != '#' -> return false
            labels.size == 0 -> return true
            else -> {
                val label = labels.last()
                val indexOf = s.indexOf(label, 0)
                // The cursor must be past the first occurrence of the last label. Typing the
                // closing '#' of "#cat#" puts the cursor at 5, which equals the label's end, so
                // the picker stays closed. With "#cat# #" and the cursor at 7, it opens.
                return indexOf != -1 && selectionStart > indexOf + label.length
            }
        }
    }
}
