/*
 * Handles a panel dialog being shown. It first forwards the event to the PanelCallback's own show
 * listener if one is set. Then, when openOnShow is set, it clears that flag and animates the
 * draggable view to its open top margin.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.animation.DecelerateInterpolator;

import app.view.listener.ViewAnimationListener;

import com.mellenex.tv.view.DraggableView;

public class DialogShowListener implements DialogInterface.OnShowListener
{
    public final PanelCallback dialog;

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        if (dialog.showListener != null) dialog.showListener.onShow(dialogInterface);
        if (dialog.openOnShow) {
            // Cleared before animating, so a later show of the same dialog does not open the panel
            // again.
            dialog.openOnShow = false;
            DraggableView view = dialog.draggableView;
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            if (!view.animating) {
                // The delta is openTopMargin minus the current margin, so a margin of 400 with
                // openTopMargin 100 animates by -300; this is skipped while another animation
                // runs.
                view.animateTopMargin(-(view.getTopMargin() - view.openTopMargin), view.animationDuration, new ViewAnimationListener(view, true, false), interpolator);
            }
        }
    }

    public DialogShowListener(PanelCallback dialog)
    {
        this.dialog = dialog;
    }
}
