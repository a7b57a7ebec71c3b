/*
 * On a player error, swaps the clip's MediaPlayer for a newly created one, releases the old one
 * and logs the replacement.
 */
package asd.kids_games.chartboost;

import android.media.MediaPlayer;

import app.render.AppLog;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final WaveformLoader owner;

    PlayerErrorListener(WaveformLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        MediaPlayer replacement = owner.owner.createPlayer();
        owner.owner.player.release();
        owner.owner.player = replacement;
        AppLog.logException(new Throwable("mediaplayer replace!!!"));
        // Returning false tells MediaPlayer the error was not handled, so it also calls any
        // completion listener.
        return false;
    }
}
