// Stands for the animation catalogue of AndroidViewAnimations (com.daimajia.androidanimations),
// which no Maven repository here serves. Only the technique commonui plays, built on the
// nineoldandroids animators its callers receive.
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public enum Techniques {
    /** Fades the view in while it drops into place from a quarter of its height above. */
    FadeInDown {
        @Override
        AnimatorSet prepare(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(target, "translationY", -target.getHeight() / 4f, 0f));
            return set;
        }
    };

    abstract AnimatorSet prepare(View target);
}
