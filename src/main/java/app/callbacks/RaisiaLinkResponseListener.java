package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class RaisiaLinkResponseListener implements q.b_2 {

    public final Raisia raisia;

    @Override
    public final void a(Object object) {
        Raisia raisia = this.raisia;
        JSONObject json = (JSONObject) object;

        try {
            if (!json.getString("res").equals("error")) {
                Object raw_value = json.getString("res");
                raisia.loadBestFilms(new JSONObject(Raisia.cipher.b((String)raw_value)).getString("raisia"));
            }
            else {
                raisia.showConnectionError();
            }
        }
        catch (Exception error) {
            raisia.showConnectionError();
        }
    }

    public RaisiaLinkResponseListener(Raisia raisia) {
        super();
        this.raisia = raisia;
    }
}
