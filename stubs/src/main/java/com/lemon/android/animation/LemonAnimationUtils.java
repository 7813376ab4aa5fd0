// Stand-in for the Lemon click-animation helper: a 150 ms press (scale) animation on the view,
// then the listener is called on the main thread.
package com.lemon.android.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class LemonAnimationUtils {

    public interface DoingAnimationListener {
        void onDoingAnimationEnd();
    }

    public static void doingClickAnimation(final View view, final DoingAnimationListener listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0.9f, 1f).setDuration(150);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float s = (Float) a.getAnimatedValue();
                view.setScaleX(s);
                view.setScaleY(s);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                listener.onDoingAnimationEnd();
            }
        });
        anim.start();
    }
}
