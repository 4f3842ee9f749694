/*
 * A subscriber for saving favorites that ignores each emitted string.
 */
package unnamed

import com.zalnera.android.basic.network.entity.EntitySubscriber

/**
 * 保存喜欢的类别时的观察者
 *
 * 没有任何的反馈动作
 */
class SaveFavoritesObserver : EntitySubscriber<String>() {
    override fun onNext(t: String) {}
}
