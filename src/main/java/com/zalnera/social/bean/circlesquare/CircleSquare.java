/*
 * Bundles a minimum count, a list of category-name entries, one category entity and an
 * essential-topic block, and passes them between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor are a matched pair. Both handle the int first, then the typed list,
 * then the two nested parcelables, and CREATOR is the entry point the framework uses to rebuild an
 * instance from that stream.
 */
package com.zalnera.social.bean.circlesquare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleSquare implements Parcelable {

    private List<CircleSquareCircleCategoryNameList> circle_list;
    private CircleSquareCirclesCategoryEntity        course_research;

    /**
     * The write sequence here is the wire format, not the field declaration order. Adding,
     * dropping or swapping one write without the same change in the Parcel constructor makes every
     * later read pick up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.circle_count_min);
        // writeTypedList writes the element count (or -1 for a null list) and then lets each
        // element write itself.
        dest.writeTypedList(this.circle_list);
        // writeParcelable also records the runtime class name, so the reader must supply a class
        // loader that can resolve it.
        dest.writeParcelable(this.course_research, flags);
        dest.writeParcelable(this.essential_topic, flags);
    }

    public int getCircle_count_min() {
        return this.circle_count_min;
    }

    public void setCircle_count_min(int circle_count_min) {
        this.circle_count_min = circle_count_min;
    }

    public int circle_count_min;

    private CircleSquareEssentialTopic essential_topic;

    public CircleSquare() {
    }

    public static final Parcelable.Creator<CircleSquare> CREATOR = new Parcelable
            .Creator<CircleSquare>() {
        @Override
        public CircleSquare createFromParcel(Parcel source) {
            return new CircleSquare(source);
        }

        @Override
        public CircleSquare[] newArray(int size) {
            return new CircleSquare[size];
        }
    };

    public List<CircleSquareCircleCategoryNameList> getCircle_list() {
        return this.circle_list;
    }

    public void setCircle_list(List<CircleSquareCircleCategoryNameList> circle_list) {
        this.circle_list = circle_list;
    }

    public CircleSquareCirclesCategoryEntity getCourse_research() {
        return this.course_research;
    }

    public void setCourse_research(CircleSquareCirclesCategoryEntity course_research) {
        this.course_research = course_research;
    }

    public CircleSquareEssentialTopic getEssential_topic() {
        return this.essential_topic;
    }

    public void setEssential_topic(CircleSquareEssentialTopic essential_topic) {
        this.essential_topic = essential_topic;
    }

    /**
     * Mirrors writeToParcel step for step. A null list comes back null while an empty list comes
     * back empty, and a nested object written as null is read back as null.
     */
    protected CircleSquare(Parcel in) {
        this.circle_count_min = in.readInt();
        this.circle_list = in.createTypedArrayList(CircleSquareCircleCategoryNameList.CREATOR);
        this.course_research = in.readParcelable(CircleSquareCirclesCategoryEntity.class
                .getClassLoader());
        this.essential_topic = in.readParcelable(CircleSquareEssentialTopic.class
                .getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
