package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

/**
 * Response listener that ignores the String response.
 */
public final class RaisiaNoopStringListener implements q.b_2 {

    public static final RaisiaNoopStringListener instance = new RaisiaNoopStringListener();

    /**
     * Ignores the response; the cast throws if it is not a String.
     */
    @Override
    public final void a(Object remoteResponse) {
        String responseData = (String) remoteResponse;
        boolean completionMarker = Raisia.useTopPlayer;
    }
}
