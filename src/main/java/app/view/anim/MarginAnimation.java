package app.view.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.mellenex.tv.view.DraggableView;

/**
 * Provides animation functionality for the margin of the
 * {@link DraggableView}.
 */
public class MarginAnimation extends Animation
{
    public final DraggableView view;
    public final int startMargin;
    public final int marginDelta;

    /**
     * Create a new instance of the class {@link MarginAnimation}.
     *
     * @param view The view, the margin of which should be animated, as an
     *             instance of the class {@link DraggableView}. The view may
     *             not
     *             be
     *             null
     * @param marginDelta The difference, the margin of the given view should
     *                    be increased by, as an {@link Integer} value
     * @param duration The duration of the animation in milliseconds as a
     *                 {@link Long} value
     * @param listener The listener, which should be notified about the
     *                 animation's progress, as an instance of the type
     *                 {@link AnimationListener}. The listener may not be
     *                 null
     */
    public MarginAnimation(final DraggableView view, final int marginDelta,
                           final long duration, final AnimationListener listener) {
        // Both arguments are checked before any field is set, so a null view or listener fails
        // here instead of during the first frame.
        java.util.Objects.requireNonNull(view, "The view may not be null");
        java.util.Objects.requireNonNull(listener,
                "The animation listener may not be null");
        this.view = view;
        // The start margin is read once, when the animation is created, so later changes to the
        // margin made before it runs are overwritten by frames based on this value.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        startMargin = layoutParams.topMargin;
        this.marginDelta = marginDelta;
        setDuration(duration);
        setAnimationListener(listener);
    }

    /**
     * This runs once per frame and assumes the view's parent is a FrameLayout, since the cast
     * fails for any other layout params.
     */
    @Override
    public final void applyTransformation(final float interpolationTime,
                                          final Transformation transformation) {
        super.applyTransformation(interpolationTime, transformation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The margin moves linearly with the interpolated time, which runs from 0 to 1. For
        // example, a start of 100, a delta of -60 and a time of 0.5 give round(70.0) = 70.
        int top = Math.round(startMargin + marginDelta * interpolationTime);
        layoutParams.topMargin = top;
        // Setting the params again makes the view lay itself out with the new margin. Changing the
        // field alone does not trigger a layout.
        view.setLayoutParams(layoutParams);
    }
}
