/*
 * Holder of list-item view references, with public mutable fields and no behavior; it assigns none
 * of them itself.
 */
package app.callbacks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list item.
 */
public class FilmViewHolder {
    public ImageView icon;
    public TextView title;
    public RelativeLayout container;
    public RelativeLayout root, rootView;
    public TextView name, nameView;
    public ImageView photo, photoView;
}
