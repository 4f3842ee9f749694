/*
 * Shows the audio queue in a list. doInitSubViews builds the list and its adapter, and doInitData
 * then fills it from CourseAudioQueue.queue, so the first must run before the second or the
 * lateinit adapter is unset. A row tap plays that audio, and the close tap dismisses the dialog.
 */
package com.zalnera.social.ui.curriculum.widget

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.android.basic.app.fragment.BaseDialogFragment
import com.zalnera.social.R
import com.zalnera.social.voiceservice.CourseAudioQueue
import unnamed.AudioListAdapter
import unnamed.ItemClickListener

/**
 * The audio queue of the playing course as a list at the bottom of the screen; a tap plays that audio.
 */
class AudioListDialog : BaseDialogFragment() {

    private lateinit var adapter: AudioListAdapter

    override fun doGetContentViewId(): Int = R.layout.dialog_audio_list

    override fun doInitSubViews(view: View) {
        adapter = AudioListAdapter(view.context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                CourseAudioQueue.play(adapter.getItem(position))
                // Every row is rebound after the play call, since the played item has changed.
                adapter.notifyDataSetChanged()
            }
        })
        view.findViewById<View>(R.id.tipClose).setOnClickListener { dismiss() }
    }

    override fun doInitData() {
        adapter.setData(CourseAudioQueue.queue)
    }
}
