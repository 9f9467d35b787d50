/*
 * Forwards taps in a PanelCallback popup to the popup's own item listener. It turns the tapped
 * grid cell into an item index that skips empty cells and dividers outside the first column. The
 * popup is dismissed after every tap, forwarded or not.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.model.list.Divider;
import app.model.list.ListItem;

public class PopupItemClickListener
    implements AdapterView.OnItemClickListener {
    
    public final PanelCallback popup;

    public PopupItemClickListener(final PanelCallback popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(final AdapterView<?> position, final View v, final int itemPosition, final long id) {
        final PanelCallback panel = popup;
        if (panel.itemClickListener != null) {
            // Taps while the panel is animating or already dismissing are not forwarded, but the
            // popup is still dismissed.
            if (!panel.panelState.isAnimating() && !popup.panelState.isDismissing()) {
                final int hasDividers = (popup.adapter.dividerCount > 0) ? 1 : 0;
                int adjustedPosition = itemPosition;
                if (hasDividers != 0) {
                    // Empty cells and dividers off the first column do not count as items
                    int length = itemPosition, index = itemPosition;
                    // Counts back over cells itemPosition down to 0, including the tapped cell.
                    // E.g. with 2 columns and cells [item, divider, item], tapping cell 2 starts
                    // at 2; cell 1 is a divider in column 1, so the index becomes 1.
                    while (length >= 0) {
                        final int current = length;
                        if (popup.adapter.itemAt(current) == null || (popup.adapter.itemAt(current) instanceof Divider && current % popup.adapter.columnCount > 0)) {
                            index--;
                        }
                        length--;
                    }
                    adjustedPosition = index;
                }
                final AdapterView.OnItemClickListener listener = popup.itemClickListener;
                // The last argument is the type of the item at the raw cell position, not an id.
                listener.onItemClick(position, v, 
                adjustedPosition, 
                ((ListItem)popup.adapter.getItems().get(itemPosition)).type);
            }
            popup.dismiss();
            return;
        }
        popup.dismiss();
    }
}
