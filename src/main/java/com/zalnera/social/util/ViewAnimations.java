/*
 * Static helpers that build property animations on a view: a scaleX pulse, a short horizontal
 * shake and a wobble of scale and rotation. pulseScale and shake start their animation at once,
 * while wobble and shakeHorizontal return an unstarted animator for the caller to start.
 */
package com.zalnera.social.util;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.zalnera.social.R;

public class ViewAnimations {

    public static void pulseScale(View like, boolean isFavorite) {
        // A favourite animates scaleX from 1 to 1, otherwise from 0 to 0.5; scaleY is never
        // touched.
        float v = isFavorite ? 1f : 0;
        float v1 = !isFavorite ? 0.5f : 1f;
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, v, v1);
        ObjectAnimator oAg = ObjectAnimator.ofPropertyValuesHolder(like, scaleX);

        AnimatorSet set = new AnimatorSet();
        set.play(oAg);
        set.setDuration(200).start();
    }

    public static void shake(View view) {
        final ObjectAnimator shakeAnimator = shakeHorizontal(view);
        // Zero repeats, so the shake plays once.
        shakeAnimator.setRepeatCount(0);
        shakeAnimator.start();
    }

    public static ObjectAnimator wobble(View view, float factor) {
        // Both scales dip to 0.9 between 10% and 20% of the run and are back at 1 from 30% on.
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(.1f, .9f),
                        Keyframe.ofFloat(.2f, .9f),
                        Keyframe.ofFloat(.3f, 1f),
                        Keyframe.ofFloat(.4f, 1f),
                        Keyframe.ofFloat(.5f, 1f),
                        Keyframe.ofFloat(.6f, 1f),
                        Keyframe.ofFloat(.7f, 1f),
                        Keyframe.ofFloat(.8f, 1f),
                        Keyframe.ofFloat(.9f, 1f),
                        Keyframe.ofFloat(1f, 1f)
                );
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(.1f, .9f),
                        Keyframe.ofFloat(.2f, .9f),
                        Keyframe.ofFloat(.3f, 1f),
                        Keyframe.ofFloat(.4f, 1f),
                        Keyframe.ofFloat(.5f, 1f),
                        Keyframe.ofFloat(.6f, 1f),
                        Keyframe.ofFloat(.7f, 1f),
                        Keyframe.ofFloat(.8f, 1f),
                        Keyframe.ofFloat(.9f, 1f),
                        Keyframe.ofFloat(1f, 1f)
                );
        // Rotation swings between -3·factor and +3·factor degrees from 10% to 90% of the run and
        // ends at 0; factor 2 gives swings of ±6 degrees.
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, -3f * factor),
                        Keyframe.ofFloat(.2f, -3f * factor),
                        Keyframe.ofFloat(.3f, 3f * factor),
                        Keyframe.ofFloat(.4f, -3f * factor),
                        Keyframe.ofFloat(.5f, 3f * factor),
                        Keyframe.ofFloat(.6f, -3f * factor),
                        Keyframe.ofFloat(.7f, 3f * factor),
                        Keyframe.ofFloat(.8f, -3f * factor),
                        Keyframe.ofFloat(.9f, 3f * factor),
                        Keyframe.ofFloat(1f, 0f)
                );

        final ObjectAnimator wobbleAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view,
                        pvhScaleX,
                        pvhScaleY,
                        pvhRotation);

        // Over 1000 ms each 10% keyframe step lasts 100 ms.
        wobbleAnimator.setDuration(1000);
        return wobbleAnimator;
    }

    public static ObjectAnimator shakeHorizontal(View view) {
        // The swing distance is the spacing_medium dimension in whole pixels.
        int dimension = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);

        // Keyframes alternate -d and +d from 10% to 90% in steps of 16%, then return to 0 so the
        // view ends in place; over 500 ms each swing takes 80 ms.
        final PropertyValuesHolder pvhTranslateX =
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, -dimension),
                        Keyframe.ofFloat(.26f, dimension),
                        Keyframe.ofFloat(.42f, -dimension),
                        Keyframe.ofFloat(.58f, dimension),
                        Keyframe.ofFloat(.74f, -dimension),
                        Keyframe.ofFloat(.9f, dimension),
                        Keyframe.ofFloat(1f, 0f)
                );

        final ObjectAnimator shakeAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view,
                        pvhTranslateX);

        shakeAnimator.setDuration(500);
        return shakeAnimator;
    }
}
