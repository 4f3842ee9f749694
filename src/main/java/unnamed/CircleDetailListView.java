package unnamed;

import com.zalnera.android.basic.app.fragment.list.contract.IListView;
import com.zalnera.social.bean.circle.CircleDetail;

/**
 * List view contract whose items are CircleDetail entries.
 */
public interface CircleDetailListView extends IListView<CircleDetail> {
}
