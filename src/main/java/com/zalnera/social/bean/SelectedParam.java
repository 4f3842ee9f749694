/*
 * Wraps a value with a selection flag, and can wrap a whole list at once.
 */
package com.zalnera.social.bean;

import java.util.ArrayList;
import java.util.List;

public class SelectedParam<T> {
    public boolean isSelected;
    public T data;

    public SelectedParam() {

    }

    public SelectedParam(T data, boolean isSelected) {
        this.data = data;
        this.isSelected = isSelected;
    }

    /**
     * Builds a new list in the order of params, each element wrapped in a new SelectedParam with
     * isSelected false.
     */
    public List<SelectedParam<T>> getSelectedParams(List<T> params, boolean isSelected) {
        List<SelectedParam<T>> data = new ArrayList<>();
        for (T interest : params) {
            data.add(new SelectedParam<T>(interest, false));
        }
        return data;
    }
}
