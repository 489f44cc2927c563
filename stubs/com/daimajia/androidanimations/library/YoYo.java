// Stands for YoYo of AndroidViewAnimations (com.daimajia.androidanimations), which no Maven
// repository here serves. Only the calls commonui makes, under the names it calls them by:
// YoYo.a(technique).a(onStart).b(onEnd).a(duration).a(view) plays the technique on the view.
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

public final class YoYo {

    public interface AnimatorCallback {
        void call(Animator animator);
    }

    private YoYo() {
    }

    public static AnimationComposer a(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {
        private final Techniques technique;
        private AnimatorCallback onStart;
        private AnimatorCallback onEnd;
        private long duration = 1000;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        /** Called when the animation starts. */
        public AnimationComposer a(AnimatorCallback callback) {
            onStart = callback;
            return this;
        }

        /** Called when the animation ends. */
        public AnimationComposer b(AnimatorCallback callback) {
            onEnd = callback;
            return this;
        }

        public AnimationComposer a(long duration) {
            this.duration = duration;
            return this;
        }

        /** Plays the technique on target and returns the running animation. */
        public AnimatorSet a(View target) {
            AnimatorSet set = technique.prepare(target);
            set.setDuration(duration);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onStart != null) {
                        onStart.call(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.call(animation);
                    }
                }
            });
            set.start();
            return set;
        }
    }
}
