package app.callbacks;

import android.os.Bundle;

import c.d.b.b.t2.l;
import c.d.b.b.t2.t;

import com.mellenex.tv.Player;

public final class PlayerMediaSourceProvider implements l.a_2 {
    public final Player player;
    public final Bundle extras;
    public PlayerMediaSourceProvider(Player player, Bundle extras){
        this.player = player;
        this.extras = extras;
    }

    @Override
    public final l a() {
        t create = player.bandwidthMeterBuilder.a();
        // The "header" extra must contain a comma. The text before the first comma and the text
        // after it are passed on, and anything after a second comma is dropped.
        create.D(extras.getString("header").split(",")[0], extras.getString("header").split(",")[1]);
        return create;
    }
}
