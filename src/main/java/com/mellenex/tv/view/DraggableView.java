package com.mellenex.tv.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.view.anim.MarginAnimation;

/**
 * The sliding part of a {@link app.callbacks.PanelCallback}: a vertical view inside a FrameLayout
 * whose top margin is animated to open and close the panel.
 */
public class DraggableView extends LinearLayout {

    /** Whether the view is shown; set by ViewAnimationListener when an animation ends. */
    public boolean shown;
    /** Told by ViewAnimationListener once the view has been hidden. */
    public Object callback;
    /** Whether a margin animation is running. */
    public boolean animating;
    /** Whether the view is being hidden to dismiss its panel. */
    public boolean dismissing;
    /** The top margin of the open view, in pixels. */
    public int openTopMargin;
    /** How long opening and closing take, in milliseconds. */
    public long animationDuration = 250;

    public DraggableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public int getTopMargin() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    /** Moves the top margin by the given delta, then hands the end of the animation to the listener. */
    public void animateTopMargin(int delta, long duration, final Animation.AnimationListener listener, Interpolator interpolator) {
        animating = true;
        MarginAnimation animation = new MarginAnimation(this, delta, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                listener.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                animating = false;
                listener.onAnimationEnd(a);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                listener.onAnimationRepeat(a);
            }
        });
        animation.setInterpolator(interpolator);
        startAnimation(animation);
    }
}
