/*
 * Inserts emoji into whichever EditText was bound last, from a grid built in code rather than from
 * a layout. The init block sets up an eight-column RecyclerView whose KeyAdapter shows the emoji
 * list plus the delete key. Each key's click calls press, which either sends a backspace key event
 * or replaces the current selection with the emoji. Until bindEditText or attachInput is called,
 * taps do nothing.
 */
package com.zalnera.social.ui.topic.widget.input.emoj

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The emoji keyboard under a text being written: a tap puts the emoji at the cursor of the bound
 * input; the last key deletes the character before the cursor.
 */
class EmojPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * The 32 emoji fill four full rows of the eight-column grid, so the delete key appended in
     * KeyAdapter starts a fifth row on its own.
     */
    private val emojis = listOf(
            "😀", "😁", "😂", "🤣", "😊", "😍", "😘", "😎",
            "🤔", "😏", "😒", "😢", "😭", "😡", "😱", "😴",
            "👍", "👎", "👏", "🙏", "💪", "👌", "✌", "🤝",
            "❤", "💔", "🎉", "🔥", "🌹", "☕", "💰", "📈")
    private val deleteKey = "⌫"
    private var input: EditText? = null

    init {
        val grid = RecyclerView(context)
        grid.layoutManager = GridLayoutManager(context, 8)
        grid.adapter = KeyAdapter()
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindEditText(editText: EditText) {
        input = editText
    }

    fun attachInput(editText: EditText) = bindEditText(editText)

    private fun press(key: String) {
        // With no bound input, the tap is ignored.
        val editText = input ?: return
        if (key == deleteKey) {
            // A DEL down and up pair lets the EditText delete as a hardware backspace would: the
            // selection if there is one, otherwise the character before the cursor.
            editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            return
        }
        // Selection indices are -1 when the text has no cursor, so they are clamped to 0. min and
        // max put them in order because a backwards selection has start after end; for example,
        // start 5 and end 2 replace the range 2..5 with the emoji.
        val start = Math.max(editText.selectionStart, 0)
        val end = Math.max(editText.selectionEnd, 0)
        editText.text.replace(Math.min(start, end), Math.max(start, end), key)
    }

    private inner class KeyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val keys = emojis + deleteKey

        override fun getItemCount() = keys.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val key = TextView(context)
            key.gravity = Gravity.CENTER
            key.textSize = 22f
            // Converts 44dp to pixels, for example 121 px at density 2.75.
            val height = (44 * resources.displayMetrics.density).toInt()
            key.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)
            return object : RecyclerView.ViewHolder(key) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val key = keys[position]
            (holder.itemView as TextView).text = key
            // The listener is set on every bind because holders are reused for other positions.
            holder.itemView.setOnClickListener { press(key) }
        }
    }
}
