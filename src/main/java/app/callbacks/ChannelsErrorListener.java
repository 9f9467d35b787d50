package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.ChannelsActivity;

/**
 * Any request error switches the activity to its error layout. The error details are ignored.
 */
public final class ChannelsErrorListener implements q.a_2 {
    public final ChannelsActivity activity;
    public ChannelsErrorListener(ChannelsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a(u ignored) {
        activity.showErrorLayout();
    }
}
