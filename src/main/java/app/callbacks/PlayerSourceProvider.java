package app.callbacks;

import com.mellenex.tv.Player;

public final class PlayerSourceProvider implements c.d.b.b.t2.l.a_2 {
    public final Player player;

    /**
     * Builds a fresh instance from the player's bandwidthMeterBuilder on each call.
     */
    @Override
    public final c.d.b.b.t2.l a() {
        return this.player.bandwidthMeterBuilder.a();
    }

    public PlayerSourceProvider(Player player) {
        this.player = player;
    }
}
