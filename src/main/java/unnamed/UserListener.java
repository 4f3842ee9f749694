package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.User;
import android.support.annotation.NonNull;

public interface UserListener extends ListContract.View<User> {
    /**
     * Called with the user picked from the list; the annotation requires a non-null user.
     */
    void onUserSelected(@NonNull User user);
}
