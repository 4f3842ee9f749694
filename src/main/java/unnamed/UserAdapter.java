/*
 * A list adapter in which every row wraps a new UserCardHolder card, and binding a row hands the
 * user on to that card.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.bean.User;
import com.zalnera.social.ui.setting.card.UserCardHolder;

/**
 * Rows of users (avatar and name), each a UserCardHolder.
 */
public class UserAdapter extends BaseAdapter<User> {

    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every row is the same kind of card.
        return new UserHolder(new UserCardHolder(mContext));
    }

    static class UserHolder extends BaseViewHolder<User> {

        UserHolder(UserCardHolder card) {
            super(card);
        }

        @Override
        public void setData(User data) {
            super.setData(data);
            // Passes the user on to the wrapped card after the base holder's own setData has run.
            viewProvider.setData(data);
        }
    }
}
