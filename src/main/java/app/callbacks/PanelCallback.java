/*
 * Builds a modal bottom sheet entirely in code: a full-screen dimmed dialog whose root FrameLayout
 * holds a DraggableView with a title and a ListView backed by PanelAdapter. Builder fills the
 * adapter with Item and Divider entries, and showDownloads uses it for a five-row quality sheet.
 * The sheet starts one screen height down and slides up when shown; dismiss slides it back and
 * onHidden then really closes the dialog, while DraggableView.dismissing blocks repeated
 * dismissals in between. List taps and long taps go to PopupItemClickListener and
 * PopupItemLongClickListener, both built with this dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.list.Divider;
import app.model.list.ListItem;
import app.view.listener.ViewAnimationListener;

import com.mellenex.tv.view.DraggableView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet: a titled list of items with icons, some of them disabled, and dividers. It
 * slides up when shown and down when dismissed; a tap on an enabled item goes to
 * {@link #itemClickListener} with the item's id.
 */
public class PanelCallback extends Dialog {

    /** An entry of the list; its type is the id that the click listener receives. */
    public static class Item extends ListItem {
        /**
         * enabled also drives PanelAdapter.isEnabled, so a disabled item is greyed out and the
         * list does not treat it as clickable.
         */
        public final Drawable icon;
        public final boolean enabled;

        public Item(int id, CharSequence title, Drawable icon, boolean enabled) {
            super(id, title);
            this.icon = icon;
            this.enabled = enabled;
        }
    }

    /** The rows of the sheet: items and dividers, in one column. */
    public class PanelAdapter extends BaseAdapter {
        /**
         * Builder adds to this list directly; dividerCount is raised only by addDivider.
         */
        public final List<ListItem> items = new ArrayList<>();
        public int dividerCount;
        public final int columnCount = 1;

        public List<ListItem> getItems() {
            return items;
        }

        /**
         * Returns null past the end instead of throwing as getItem does; a negative position still
         * throws.
         */
        public ListItem itemAt(int position) {
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's type is the id given to addItem, so a click listener's id argument is
            // that id.
            return items.get(position).type;
        }

        @Override
        public boolean isEnabled(int position) {
            ListItem item = items.get(position);
            // Dividers are never enabled.
            return item instanceof Item && ((Item) item).enabled;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new row view.
            ListItem item = items.get(position);
            Context context = parent.getContext();
            if (item instanceof Divider) {
                View line = new View(context);
                line.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                line.setBackgroundColor(Color.parseColor("#555555"));
                return line;
            }
            // Any entry that is not a Divider is cast to Item, so another ListItem subclass here
            // would throw ClassCastException.
            Item entry = (Item) item;
            TextView row = new TextView(context);
            row.setText(entry.title);
            row.setTextSize(16);
            row.setPadding(32, 24, 32, 24);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(24);
            row.setTextColor(entry.enabled ? Color.WHITE : Color.parseColor("#777777"));
            if (entry.icon != null) {
                // mutate keeps the alpha change from reaching other drawables made from the same
                // resource; setCompoundDrawables draws with the bounds set here, a 48 px square.
                Drawable icon = entry.icon.mutate();
                icon.setBounds(0, 0, 48, 48);
                icon.setAlpha(entry.enabled ? 255 : 90);
                row.setCompoundDrawables(icon, null, null, null);
            }
            return row;
        }
    }

    /** Builds a sheet item by item. */
    public static class Builder {
        public final PanelCallback dialog;

        public Builder(Context context) {
            dialog = new PanelCallback(context);
        }

        public Builder addItem(int id, CharSequence title, Drawable icon, boolean enabled) {
            // Notifying after each add keeps the list current even when items are added after the
            // dialog is shown.
            dialog.adapter.items.add(new Item(id, title, icon, enabled));
            dialog.adapter.notifyDataSetChanged();
            return this;
        }

        public Builder addDivider() {
            dialog.adapter.items.add(new Divider());
            dialog.adapter.dividerCount++;
            dialog.adapter.notifyDataSetChanged();
            return this;
        }
    }

    /**
     * Shows the download-qualities sheet ("جودات التحميل:") with rows 0 to 4 for 1080p down to
     * 240p, each enabled by its flag; its rows go to the listener.
     */
    public static PanelCallback showDownloads(Context context, AdapterView.OnItemClickListener listener, boolean... enabled) {
        // enabled needs at least five values or enabled[i] throws; extra values are ignored. Row
        // ids 0 to 4 follow the qualities array, so id 1 is 720p.
        Builder builder = new Builder(context);
        builder.dialog.setTitle("جودات التحميل:");
        String[] qualities = {"1080p", "720p", "480p", "360p", "240p"};
        for (int i = 0; i < qualities.length; i++) {
            builder.addItem(i, "تحميل " + qualities[i], androidx.core.content.ContextCompat.getDrawable(context, com.mellenex.tv.R.drawable.download), enabled[i]);
        }
        builder.dialog.show();
        builder.dialog.itemClickListener = listener;
        return builder.dialog;
    }

    public DialogInterface.OnShowListener showListener;
    public boolean openOnShow = true;
    public final DraggableView draggableView;
    /**
     * The same object as draggableView, under a second name.
     */
    public final DraggableView panelState;
    public final PanelAdapter adapter = new PanelAdapter();
    public AdapterView.OnItemClickListener itemClickListener;
    private final TextView titleView;

    public PanelCallback(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        // A tap on the dimmed area dismisses the sheet; the sheet itself is clickable, so taps on
        // it do not reach this root listener.
        root.setOnClickListener(v -> dismiss());
        draggableView = new DraggableView(context);
        panelState = draggableView;
        draggableView.callback = this;
        draggableView.setBackgroundColor(Color.parseColor("#2A2A2A"));
        draggableView.setClickable(true);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(32, 24, 32, 12);
        draggableView.addView(titleView);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PopupItemClickListener(this));
        list.setOnItemLongClickListener(new PopupItemLongClickListener(this));
        draggableView.addView(list);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts below the screen; DialogShowListener slides it up to openTopMargin.
        params.topMargin = screenHeight;
        // With a 1920 px high screen the sheet starts at a top margin of 1920 and opens at 640.
        draggableView.openTopMargin = screenHeight / 3;
        root.addView(draggableView, params);
        setContentView(root);
        setOnShowListener(new DialogShowListener(this));
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen so the root covers all of it and can catch outside taps.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window has no title feature, so the title goes into the sheet's own TextView.
        titleView.setText(title);
    }

    /** Slides the sheet down; onHidden closes the dialog when the animation ends. */
    @Override
    public void dismiss() {
        // A second dismiss during the slide, or on a hidden dialog, is ignored.
        if (draggableView.dismissing || !isShowing()) {
            return;
        }
        draggableView.dismissing = true;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Passes the gap between the current top margin and the screen height, e.g. 1920 - 640 =
        // 1280 for an open sheet.
        draggableView.animateTopMargin(screenHeight - draggableView.getTopMargin(), draggableView.animationDuration,
                new ViewAnimationListener(draggableView, false, false), new AccelerateInterpolator());
    }

    /** Called by ViewAnimationListener once the sheet has slid out of sight. */
    public void onHidden(boolean keepState) {
        // The flag is cleared before closing so the sheet can be dismissed again after a later
        // show; super.dismiss is what actually closes the dialog, since the override only
        // animates.
        draggableView.dismissing = false;
        super.dismiss();
    }
}
