package unnamed

import com.zalnera.social.bean.User
import com.zalnera.social.ui.setting.card.UserCardHolder

class BlackCardBinder(v: ViewProvider<User>) : ViewBinder<User>(v) {

    override fun setData2(t: User?) {
        if (t != null) {
            // The provider is bound only when it is a UserCardHolder; null users and other
            // providers leave the view untouched.
            if (getProvider() is UserCardHolder) {
                val holder = getProvider() as UserCardHolder
                holder.setData(t)
            }
        }
    }

}
