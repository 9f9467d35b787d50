package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.mellenex.tv.AddURL;
import com.mellenex.tv.Raisia;

import org.json.JSONObject;

/**
 * Answers the activation-code check: the server accepts the code unless it answers "error".
 * An accepted code lets the app in from now on (the "canEnter" preference); a refused one only
 * shows the error.
 */
public final class AddUrlResponseListener implements Response.Listener<JSONObject> {

    public final AddURL addUrl;

    public AddUrlResponseListener(AddURL addUrl) {
        this.addUrl = addUrl;
    }

    @Override
    public final void onResponse(JSONObject response) {
        AddURL host = addUrl;
        host.dismissDialog();
        if ("error".equals(response.optString("res", "error"))) {
            Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }
        host.prefs.edit().putInt("canEnter", 1).apply();
        host.startActivity(new Intent(host.context, Raisia.class));
        host.finish();
    }
}
