package app.view.listener;

import android.view.animation.Animation;

import app.callbacks.PanelCallback;

import com.mellenex.tv.view.DraggableView;

/**
 * A listener, which allows to show or to hide a view by using animations.
 */
public class ViewAnimationListener
        implements Animation.AnimationListener
{
    /**
     * The view which should be shown or hidden, as an instance of the class
     * {@link DraggableView}.
     */
    public final DraggableView view;
    /**
     * Whether the animation shows the view, or hides it.
     */
    public final boolean visible;
    /**
     * Flag, which is passed to the view's callback once the view has been
     * hidden.
     */
    public final boolean keepState;

    /**
     * Creates a new instance of the class {@link ViewAnimationListener}.
     *
     * @param view The view, which should be shown or hidden, as an instance
     *             of the class {@link DraggableView}
     * @param visible Whether the view should be shown or hidden when the
     *                animation finishes, as an {@link Boolean} value
     * @param keepState The flag, which is passed to the view's callback once
     *                  the view has been hidden, as a {@link Boolean} value
     */
    public ViewAnimationListener(final DraggableView view, final boolean visible,
                                 final boolean keepState) {
        this.view = view;
        this.visible = visible;
        this.keepState = keepState;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The animation is cleared first so the view is left at the state the listener records
        // rather than a finished transform.
        view.clearAnimation();

        // Stores the new state of the view and notifies the callback, if it has been hidden
        if (view.shown = visible) {
            if (view.callback != null) {
                PanelCallback callback = (PanelCallback) view.callback;
            }
        } else {
            // Only hiding notifies the callback, passing keepState through. The callback must be a
            // PanelCallback, or the cast throws.
            if (view.callback != null) {
                ((PanelCallback) view.callback).onHidden(keepState);
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

}
