package unnamed

import com.zalnera.social.bean.User
import com.zalnera.social.ui.setting.card.BlackItemCard

class BlackCardBinder(v: ViewProvider<User>) : ViewBinder<User>(v) {

    override fun setData2(t: User?) {
        if (t != null) {
            // The provider is bound only when it is a BlackItemCard; null users and other
            // providers leave the view untouched.
            if (getProvider() is BlackItemCard) {
                val holder = getProvider() as BlackItemCard
                holder.bind(t)
            }
        }
    }

}
