/*
 * An RxJava mapping function that calls decodeContent on the entity and then serialises it to JSON
 * with fastjson.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.functions.Function

object ContentJsonMapper : Function<TopicDetailEntity, String> {
    override fun apply(it: TopicDetailEntity): String {
        it.decodeContent()
        return JSON.toJSONString(it)
    }
}
