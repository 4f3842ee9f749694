/*
 * Sends content progress schedules to the course service and also posts each list to the in-app
 * message center, so local listeners see the update.
 */
package com.zalnera.social.util

import com.alibaba.fastjson.JSON
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.social.bean.course.UpdateSchedule
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer

object ScheduleUploader {
    fun postItem(item: UpdateSchedule.UpdateScheduleList) {
        // The response is discarded through NoOpConsumer, and the message center post does not
        // wait for the server's answer.
        ApiClient.create(CourseService::class.java).createUpdateSchedule(item).compose(RequestTransformer(true)).subscribe(NoOpConsumer)
        MessageCenter.getInstance().post(item)
    }


    /**
     * Nothing is sent unless signed in; the schedule travels as a JSON string inside one item.
     */
    fun postSchedule(actual_course_id: Int, productFrom: String, content_id: Int, schedule: UpdateSchedule.Schedule) {
        if (AccountHelper.isSignedIn()) {
            // Always a one-item list, built from the arguments.
            val list = UpdateSchedule.UpdateScheduleList().also {
                it.items = listOf(UpdateSchedule().apply {
                    this@apply.content_id = content_id
                    this@apply.actual_course_id = actual_course_id
                    this@apply.actual_course_from = productFrom
                    // fastjson serializes the schedule's fields into a string stored on the item.
                    this@apply.schedule = JSON.toJSONString(schedule)
                })
            }
            postItem(list)
        }
    }
}
