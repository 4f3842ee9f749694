/*
 * List view contract for CommentData items that adds no methods of its own.
 */
package com.zalnera.social.ui.topic.comment;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.topic.CommentData;

public interface CommentListView extends ListContract.View<CommentData> {
}
