package app.callbacks;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import com.mellenex.tv.Player;

public final class PlayerVisibilityListener implements StyledPlayerControlView.VisibilityListener {
   public final Player player;

   @Override
   public final void onVisibilityChange(int visibility) {
      Player player = this.player;
      int state;
      // 0 is View.VISIBLE and 8 is View.GONE, so any non-zero value hides the controls. The
      // channel name follows only when hasChannelName is set.
      if (visibility == 0) {
         state = 0;
         if (player.hasChannelName) {
            player.channelNameView.setVisibility(state);
         }
      } else {
         state = 8;
         if (player.hasChannelName) {
            player.channelNameView.setVisibility(state);
         }
      }

      player.exitButton.setVisibility(state);
      player.fitButton.setVisibility(state);
      player.rotationButton.setVisibility(state);
   }

   public PlayerVisibilityListener(Player player) {
      this.player = player;
   }
}
