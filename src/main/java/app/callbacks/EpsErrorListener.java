package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.EpsActivity;

/**
 * On a request error, this closes the loading indicator and shows a long error toast.
 */
public final class EpsErrorListener implements q.a_2 {
   public final EpsActivity activity;

   @Override
   public final void a(u error) {
      EpsActivity activity = this.activity;
      activity.dismissLoading();
      Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
   }

   public EpsErrorListener(EpsActivity activity) {
      this.activity = activity;
   }
}
