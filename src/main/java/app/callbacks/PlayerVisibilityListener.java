/*
 * Keeps Player's exit, fit and rotation buttons, and its channel name when hasChannelName is set,
 * in step with the visibility of the StyledPlayerControlView it listens to.
 */
package app.callbacks;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import com.mellenex.tv.Player;

public final class PlayerVisibilityListener implements StyledPlayerControlView.VisibilityListener {
   public final Player player;

   @Override
   public final void onVisibilityChange(int visibility) {
      Player player = this.player;
      int state;
      // Any value other than View.VISIBLE hides the controls. The channel name follows only
      // when hasChannelName is set.
      if (visibility == View.VISIBLE) {
         state = View.VISIBLE;
         if (player.hasChannelName) {
            player.channelNameView.setVisibility(state);
         }
      } else {
         state = View.GONE;
         if (player.hasChannelName) {
            player.channelNameView.setVisibility(state);
         }
      }

      // GONE rather than INVISIBLE, so hidden buttons take no layout space.
      player.exitButton.setVisibility(state);
      player.fitButton.setVisibility(state);
      player.rotationButton.setVisibility(state);
   }

   public PlayerVisibilityListener(Player player) {
      this.player = player;
   }
}
