package app.callbacks;

import com.mellenex.tv.Player;

public final class PlayerSourceProvider implements com.google.android.exoplayer2.upstream.DataSource.Factory {
    public final Player player;

    /**
     * Builds a fresh instance from the player's httpDataSourceFactory on each call.
     */
    @Override
    public final com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        return this.player.httpDataSourceFactory.createDataSource();
    }

    public PlayerSourceProvider(Player player) {
        this.player = player;
    }
}
