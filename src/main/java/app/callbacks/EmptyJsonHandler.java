/*
 * A Volley success listener that casts the response to JSONObject and reads Raisia.responseFlag,
 * using neither value. One shared instance serves every caller.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class EmptyJsonHandler implements Response.Listener
{

    public static final EmptyJsonHandler instance = new EmptyJsonHandler();


    // The response is not used
    @Override
    public final void onResponse(Object obj)
    {

        JSONObject response = (JSONObject) obj;

        boolean unused = Raisia.responseFlag;

    }

}
