/*
 * Moves a quality level between 0 and levels - 1 from the performance monitor's quality value. A
 * band of gap on either side keeps the level from flipping, and a cooldown counter is kept on the
 * renderer. Nothing changes while meshes are still loading.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.AppLog;

class QualityController {
	int levels = 4;
	final MapRenderer renderer;
	float gap = 0.01f;
	/**
	 * Declared after levels, so the array gets four entries.
	 */
	boolean levelUsed[] = new boolean[levels];
	int level = 0;

	QualityController(MapRenderer renderer) {
		this.renderer = renderer;
	}

	void adjustQuality() {
		if (!renderer.engine.meshLoader.isEmpty()) return;

		// With load 0.5: lowEstimate = (int)(0.49*4) = 1 and highEstimate = (int)(0.51*4) = 2. Level 1 then
		// stays put.
		int lowEstimate = Math.min(this.levels - 1,
				(int) ((renderer.engine.performanceMonitor.quality - this.gap) * this.levels));
		int highEstimate = Math.max(0, (int) ((renderer.engine.performanceMonitor.quality + this.gap) * this.levels));
		if (lowEstimate > this.level) {
			// cooldown++ is compared before it grows, so 21 calls in a row return and the 22nd
			// acts. Any call inside the band resets the counter. Raising also waits while the
			// level state is active.
			if (renderer.cooldown++ <= 20 || renderer.level.isStateActive()) return;
			// each level is raised only once
			if (levelUsed[level]) return;
			// Lowering does not clear this flag, so after going from 0 to 1 and back down, level 0
			// cannot rise again.
			levelUsed[level] = true;
			this.level++;
			renderer.cooldown = 0;
			AppLog.logInfo("quality", "quality change  quality=" + renderer.engine.performanceMonitor.quality + " trigger =" + renderer.quality.level);
			// The notice is posted to the UI thread with runOnUiThread.
			App.getGame().runOnUiThread(new ImprovedToast(this));
		} else if (highEstimate < this.level) {
			// Lowering needs only the cooldown.
			if (renderer.cooldown++ <= 20) return;
			this.level--;
			renderer.cooldown = 0;
			AppLog.logInfo("quality", "quality change  quality=" + renderer.engine.performanceMonitor.quality + " trigger =" + renderer.quality.level);
			App.getGame().runOnUiThread(new ReducedToast(this));
		} else {
			renderer.cooldown = 0;
		}
	}
}
