/*
 * DataSource factory that makes each HTTP source from the player's httpDataSourceFactory and adds
 * one request header taken from the header extra.
 */
package app.callbacks;

import android.os.Bundle;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.mellenex.tv.Player;

public final class PlayerMediaSourceProvider implements DataSource.Factory {
    public final Player player;
    public final Bundle extras;
    public PlayerMediaSourceProvider(Player player, Bundle extras){
        this.player = player;
        this.extras = extras;
    }

    @Override
    public final DataSource createDataSource() {
        DefaultHttpDataSource create = player.httpDataSourceFactory.createDataSource();
        // The extra holds name,value: "Referer,x" sets the Referer header to x; with no comma,
        // index 1 throws.
        create.setRequestProperty(extras.getString("header").split(",")[0], extras.getString("header").split(",")[1]);
        return create;
    }
}
