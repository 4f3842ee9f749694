package com.zalnera.social.ui.activeMember.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The sticky section header of the active-member list (member_sticky_item): a title and an icon. */
class ActivityMemberSticky(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
