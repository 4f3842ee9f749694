/*
 * Keeps a chat list pinned to its last item when new rows arrive, with one overload for ListView
 * and one for RecyclerView. Each overload posts a task that runs after 233 ms, so the check sees
 * the updated item count. It scrolls only if the last row was already visible, so a user reading
 * older messages is not pulled down.
 */
package com.tencent.qcloud.timchat.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {


    /*
    * 给聊天列表用 确保加入新消息时列表始终在最底部
    * */
    public static void autoBottomList(final ListView listView){
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
            if (listView == null){
                return;
            }
                ListAdapter listAdapter = listView.getAdapter();
                int count = listAdapter.getCount();
                // With 20 items and last visible position 19, the test passes and the list jumps
                // to item 19; with last visible position 15, nothing moves.
                if (count == (listView.getLastVisiblePosition() + 1 )){
                    listView.setSelection(listAdapter.getCount() - 1);
                    // The extra 1000 px scroll after selecting the last row pushes the list
                    // further down, so more of a tall final row comes into view.
                    listView.scrollListBy(1000);


                }
            }
        },233);
    }

    public static void autoBottomList(final RecyclerView listView){
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listView == null){
                    return;
                }
                try {
                    // The cast fails for other layout managers, and the catch below then leaves
                    // the list where it is.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    int count = layoutManager.getItemCount();
                    // This uses the same rule as the ListView overload: scroll only when the last
                    // item was already on screen.
                    if (count == (layoutManager.findLastVisibleItemPosition() + 1 )){
                        listView.scrollToPosition(layoutManager.getItemCount() - 1);
                        listView.scrollBy(0, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },233);
    }
}
