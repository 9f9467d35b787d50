package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.ChannelsActivity;

/**
 * Ignores request errors: no message, retry or state change follows.
 */
public final class NoOpErrorListener3 implements q.a_2 {
   public static final NoOpErrorListener3 INSTANCE = new NoOpErrorListener3();

   @Override
   public final void a(u error) {
      String[] urls = ChannelsActivity.urls;
   }
}
