/*
 * DataSource factory that hands each request to the player's shared httpDataSourceFactory and adds
 * no extra headers.
 */
package app.callbacks;

import com.google.android.exoplayer2.upstream.DataSource;

import com.mellenex.tv.Player;

public final class PlayerLoadProvider implements DataSource.Factory {
    public final Player player;
    public PlayerLoadProvider(Player player){
        this.player = player;
    }

    @Override
    public final DataSource createDataSource() {
        return player.httpDataSourceFactory.createDataSource();
    }
}
