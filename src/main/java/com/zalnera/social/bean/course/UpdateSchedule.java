/*
 * Carries a content's progress update for an actual course. Its schedule is JSON text that
 * getScheduleObject turns into a Schedule with progress, seconds and duration. UpdateScheduleList
 * wraps a list of these updates.
 */
package com.zalnera.social.bean.course;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.List;

@Keep
public class UpdateSchedule {

    public int actual_course_id;
    public String actual_course_from;
    /**
     * JSON text whose progress, seconds and duration keys match the fields of Schedule.
     */
    public String schedule;
    public int content_id;

    @Keep
   public static class Schedule {
        public int progress;
        public long seconds;
        public long duration;
    }


    /**
     * Parses the text with fastjson into a Schedule. Any exception, such as malformed text, is
     * swallowed and null is returned, so callers must check for null.
     */
    public static Schedule getScheduleObject(String schedule){
        try{
            return JSON.parseObject(schedule,Schedule.class);
        }catch (Exception e){
            // unparsable schedule yields null
        }
        return null;
    }

    public static class UpdateScheduleList {
        public List<UpdateSchedule> items;

        @Override
        public String toString() {
            return "UpdateScheduleList{" +
                    "item=" + items +
                    '}';
        }
    }

    /**
     * Labels actual_course_id as course_id and actual_course_from as course_type in the output.
     */
    @Override
    public String toString() {
        return "UpdateSchedule{" +
                "content_id=" + content_id +
                ", course_id=" + actual_course_id +
                ", course_type='" + actual_course_from + '\'' +
                ", schedule='" + schedule + '\'' +
                '}';
    }
}
