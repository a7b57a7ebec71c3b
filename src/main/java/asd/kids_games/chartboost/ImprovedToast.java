/*
 * Runnable that shows a short toast announcing improved quality, using the current game as
 * context.
 */
package asd.kids_games.chartboost;

import android.widget.Toast;

import app.render.App;

class ImprovedToast implements Runnable {

    ImprovedToast(QualityController qualityController) {

    }

    @Override
    public void run() {
        Toast.makeText(App.getGame(), "The quality is improved.", Toast.LENGTH_SHORT).show();
    }
}
