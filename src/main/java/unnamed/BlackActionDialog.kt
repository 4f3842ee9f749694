/*
 * A bottom dialog with profile, black and cancel rows. It passes taps on the first two to an
 * optional DialogListener and closes itself after every tap.
 */
package unnamed

import android.content.Context
import android.view.View
import com.zalnera.android.basic.widget.BottomDialog2
import com.zalnera.social.R

class BlackActionDialog(ctx: Context) : BottomDialog2(ctx), View.OnClickListener {

    /**
     * Optional; with no listener set, each tap still dismisses the dialog.
     */
    var listener: DialogListener? = null

    override fun createContentView(context: Context?): View {
        val rootView = View.inflate(context, R.layout.dialog_blackaction, null)
        rootView.findViewById<View>(R.id.tvProfile).setOnClickListener(this)
        rootView.findViewById<View>(R.id.tvBlack).setOnClickListener(this)
        rootView.findViewById<View>(R.id.iosbtn_cancel).setOnClickListener(this)
        return rootView
    }

    override fun onClick(v: View?) {
        // The v!! assertion throws if onClick gets a null view. The cancel button has no branch
        // and only reaches dismiss().
        when (v!!.id) {
            R.id.tvProfile -> {
                listener?.onProfileClick()
            }
            R.id.tvBlack -> {
                listener?.onBlackClick()
            }
        }
        dismiss()
    }
}
