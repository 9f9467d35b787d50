package app.callbacks;

import android.os.Bundle;

import com.mellenex.tv.Player;

/**
 * Builds a data source that sends the "header" extra as a request header.
 */
public final class PlayerDataSourceFactory implements c.d.b.b.t2.l.a_2 {
    public final Player player;
    public final Bundle args;

    public PlayerDataSourceFactory(Player player, Bundle bundle) {
        this.player = player;
        this.args = bundle;
    }

    @Override
    public final c.d.b.b.t2.l a() {
        Player owner = this.player;
        Bundle extras = this.args;
        c.d.b.b.t2.t dataSource = owner.bandwidthMeterBuilder.a();
        // The "header" extra holds a "name,value" pair.
        dataSource.D(extras.getString("header").split(",")[0], extras.getString("header").split(",")[1]);
        return dataSource;
    }
}
