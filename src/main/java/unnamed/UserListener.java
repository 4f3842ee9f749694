package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.User;
import android.support.annotation.NonNull;

public interface UserListener extends ListContract.View<User> {
    /**
     * The user is off the blacklist: drop the row.
     */
    void delete(@NonNull User user);
}
