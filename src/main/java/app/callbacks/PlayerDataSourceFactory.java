/*
 * Supplies ExoPlayer with HTTP data sources from the Player's httpDataSourceFactory, each carrying
 * one extra request header taken from the launch Bundle.
 */
package app.callbacks;

import android.os.Bundle;

import com.mellenex.tv.Player;

public final class PlayerDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
    public final Player player;
    public final Bundle args;

    public PlayerDataSourceFactory(Player player, Bundle bundle) {
        this.player = player;
        this.args = bundle;
    }

    @Override
    public final com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        Player owner = this.player;
        Bundle extras = this.args;
        // A new source is built on each call and gets the header each time. "X-Key,abc" sets X-Key
        // to abc, and a value with more commas keeps only its first part. A header with no comma,
        // or no "header" extra at all, throws.
        com.google.android.exoplayer2.upstream.DefaultHttpDataSource dataSource = owner.httpDataSourceFactory.createDataSource();
        // The "header" extra holds a "name,value" pair.
        dataSource.setRequestProperty(extras.getString("header").split(",")[0], extras.getString("header").split(",")[1]);
        return dataSource;
    }
}
