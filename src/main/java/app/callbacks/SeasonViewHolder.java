/*
 * Plain holder for the layouts, text views and images of a season item; it has no behavior.
 */
package app.callbacks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SeasonViewHolder {
   public RelativeLayout container;
   public TextView title;
   public ImageView poster;
   public RelativeLayout rootView;
   public TextView titleView;
   public ImageView photo, photoView;
}
