/*
 * Declares the operations a host offers for moving between circle-creation steps and passing
 * CircleEditData along. Step fragments ask the navigator for a transaction, configure its
 * animations or shared elements, then pass it back to one of the open or navigate calls.
 */
package com.zalnera.social.ui.circle.create;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalnera.social.bean.CircleEditData;

import android.support.annotation.NonNull;

public interface StepNavigator {
    void openNextStep(Fragment from, CircleEditData data, @NonNull FragmentTransaction transaction);
    void openStepWithData(@NonNull CircleEditData data, @NonNull FragmentTransaction transaction, Fragment from);
    void openStepFromNavigator(CreateFreeCircleFragment from, CircleEditData editData, FragmentTransaction transaction);
    void openStepByName(String fragmentName, CircleEditData editData);
    void navigateByType(boolean isPremium, FragmentTransaction transaction);
    /**
     * Both step fragments get their transaction here before adding transitions, so the navigator
     * owns what the transaction targets.
     */
    FragmentTransaction beginTransaction2();
}
