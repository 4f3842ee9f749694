/*
 * Keeps up to 100 circle details in one shared LRU cache keyed by id; null details are skipped,
 * and unknown or evicted ids return null.
 */
package unnamed

import android.support.v4.util.LruCache
import com.zalnera.social.bean.circle.CircleDetail

class CircleHub {

    companion object {

        private val detailCache = LruCache<Int, CircleDetail>(100)


        fun cacheDetail(detail: CircleDetail?) {
            if (detail != null) {
                detailCache.put(detail.id, detail)
            }
        }

        fun getDetail(id: Int): CircleDetail? {
            return detailCache.get(id)
        }

    }

}
