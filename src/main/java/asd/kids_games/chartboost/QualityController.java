package asd.kids_games.chartboost;

import app.render.App;
import app.render.Log2;

/**
 * Maps the monitor load to a level from 0 to levels-1, using a gap so that small swings do not
 * toggle it.
 */
class QualityController {
	int levels = 4;
	final MapRenderer outerClass;
	float gap = 0.01f;
	boolean levelUsed[] = new boolean[levels];
	int level = 0;

	QualityController(MapRenderer outerClass) {
		this.outerClass = outerClass;
	}

	void adjustQuality() {
		if (!outerClass.engine.meshLoader.isEmpty()) return;

		// With load 0.5: calced = (int)(0.49*4) = 1 and uncalced = (int)(0.51*4) = 2. Level 1 then
		// stays put.
		int calced = Math.min(this.levels - 1,
				(int) ((outerClass.engine.performanceMonitor.quality - this.gap) * this.levels));
		int uncalced = Math.max(0, (int) ((outerClass.engine.performanceMonitor.quality + this.gap) * this.levels));
		if (calced > this.level) {
			// A change needs more than 20 consecutive calls with the same verdict, because every
			// other call resets cooldown.
			if (outerClass.cooldown++ <= 20 || outerClass.camera.isStateActive()) return;
			// each level is lowered only once
			if (levelUsed[level]) return;
			levelUsed[level] = true;
			this.level++;
			outerClass.cooldown = 0;
			Log2.logInfo("quality", "quality change  quality=" + outerClass.engine.performanceMonitor.quality + " trigger =" + outerClass.quality.level);
			App.getGame().runOnUiThread(new ImprovedToast(this));
		} else if (uncalced < this.level) {
			if (outerClass.cooldown++ <= 20) return;
			this.level--;
			outerClass.cooldown = 0;
			Log2.logInfo("quality", "quality change  quality=" + outerClass.engine.performanceMonitor.quality + " trigger =" + outerClass.quality.level);
			App.getGame().runOnUiThread(new ReducedToast(this));
		} else {
			outerClass.cooldown = 0;
		}
	}
}
