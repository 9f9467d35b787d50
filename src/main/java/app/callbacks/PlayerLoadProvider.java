package app.callbacks;

import c.d.b.b.t2.l;

import com.mellenex.tv.Player;

/**
 * Returns a source from the player's shared builder, with no header applied.
 */
public final class PlayerLoadProvider implements l.a_2 {
    public final Player player;
    public PlayerLoadProvider(Player player){
        this.player = player;
    }

    @Override
    public final l a() {
        return player.bandwidthMeterBuilder.a();
    }
}
