/*
 * Network-backed view callback that receives carousel data and circle-square data together in one
 * non-null Pair.
 */
package com.zalnera.social.ui.circle.tab;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.carousel.CarouselEntity;
import com.zalnera.social.bean.circlesquare.CircleSquare;

import kotlin.Pair;

import android.support.annotation.NonNull;

public interface CarouselSquareCallback extends IBaseNetView {

    void onDataLoaded(@NonNull Pair<? extends CarouselEntity, ? extends CircleSquare> pair);
}
