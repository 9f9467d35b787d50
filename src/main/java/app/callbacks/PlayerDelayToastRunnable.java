package app.callbacks;

import android.widget.Toast;

import com.mellenex.tv.Player;

/**
 * Displays a Toast informing the user playback will begin within 10 seconds.
 */
public final class PlayerDelayToastRunnable implements Runnable {

    public final Player player;

    /**
     * Only shows the message. It does not schedule or start playback itself.
     */
    @Override
    public final void run() {
        String msg = "سيتم تشغيل الفيديو خلال 10 ثواني..";
        Toast.makeText(player.context, msg, Toast.LENGTH_LONG).show();
    }

    public PlayerDelayToastRunnable(Player player) {
        this.player = player;
    }
}
