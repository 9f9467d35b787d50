package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

/**
 * Reports any request error straight to the user, with no retry.
 */
public final class RaisiaErrorListener2 implements q.a_2
{
    public final Raisia activity;

    @Override
    public final void a(c.a.b.u error)
    {
        this.activity.showLoadError();
    }

    public RaisiaErrorListener2(Raisia activity)
    {
        this.activity = activity;
    }
}
