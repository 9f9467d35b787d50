/*
 * Long-click handler for PanelCallback popups that does nothing and returns false, so the long
 * press is not consumed.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

public class PopupItemLongClickListener
    implements AdapterView.OnItemLongClickListener {

    public final PanelCallback popup;

    public PopupItemLongClickListener(final PanelCallback popup) {
        this.popup = popup;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> spawn, final View v, final int count, final long id) {
        if (!popup.panelState.isAnimating() && !popup.panelState.isDismissing()) {
            final PanelCallback panel = popup;
            // Only a null check on the panel; nothing else happens whether or not the panel is
            // busy.
            Objects.requireNonNull(panel);
        }
        return false;
    }
}
