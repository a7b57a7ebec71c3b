/*
 * Shows a short fixed notice that quality was lowered, using the game as the Toast context.
 */
package asd.kids_games.chartboost;

import android.widget.Toast;

import app.render.App;

/**
 * Posted through runOnUiThread, because a Toast is shown from the UI thread.
 */
class ReducedToast implements Runnable {
	ReducedToast(QualityController qualityController) {
	}

	@Override
	public void run() {
		Toast.makeText(App.getGame(), "The quality is reduced.", Toast.LENGTH_SHORT).show();
	}
}
