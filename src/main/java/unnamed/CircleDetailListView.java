/*
 * List view contract for CircleDetail items, adding no members of its own.
 */
package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.circle.CircleDetail;

public interface CircleDetailListView extends ListContract.View<CircleDetail> {
}
