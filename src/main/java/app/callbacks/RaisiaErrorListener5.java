package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.Raisia;

/**
 * On a request error, this closes the loading indicator and shows a long error toast.
 */
public final class RaisiaErrorListener5 implements q.a_2 {
   public final Raisia activity;

   @Override
   public final void a(u error) {
      Raisia activity = this.activity;
      activity.dismissLoading();
      Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
   }

   public RaisiaErrorListener5(Raisia activity) {
      this.activity = activity;
   }
}
