package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellenex.tv.AddURL;

/**
 * A failed activation-code request closes the waiting dialog and shows the error.
 */
public final class UrlErrorListener implements Response.ErrorListener {

    public final AddURL addUrl;

    public UrlErrorListener(AddURL addUrl) {
        this.addUrl = addUrl;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        addUrl.dismissDialog();
        Toast.makeText(addUrl.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
