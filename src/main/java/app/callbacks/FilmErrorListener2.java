package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FilmActivity;

/**
 * On a failed film request, dismisses the dialog and then shows the error toast.
 */
public final class FilmErrorListener2 implements q.a_2 {

    @Override
    public final void a(u volleyError) {
        activity.dismissDialog();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public FilmErrorListener2(FilmActivity activity) {
        this.activity = activity;
    }

    public final FilmActivity activity;

}
