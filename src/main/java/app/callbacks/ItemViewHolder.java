/*
 * Groups four view references for one item: two images, a title text and a layout container.
 */
package app.callbacks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView thumbView;
    public TextView titleView;
    public ImageView iconView;
    public RelativeLayout container;
}
