/*
 * Runs one step of a frame-loading queue. It loads the first pending model, either from a file
 * with ".db" in its path or by loading its meshes, then moves it to the queued list and clears the
 * loader thread. Finally it recomputes the loading progress and shows it on the loading screen, if
 * one is present.
 */
package app.render;

class QueueAdvanceTask implements Runnable {
	
	final FrameCache queue;
	
	QueueAdvanceTask(FrameCache cache) {
		queue = cache;
	}
	
	@Override
	public void run() {
		Model3D model = queue.pendingFrames.get(0);
		if (model.basePath.contains(".db")) {
			queue.loadFrame(model);
		} else {
			model.loadMeshes(queue);
		}
		queue.queuedFrames.add(model);
		queue.pendingFrames.remove(model);
		queue.loaderThread = null;
		if (queue.addedCount > 2) {
			// For example, with 10 added and 3 still pending, the progress is 0.95 - 3*0.95/10 =
			// 0.665.
			queue.progress = 0.95f - queue.pendingFrames.size() * 0.95f / queue.addedCount;
		}
		if (App.getGame().getGameView().renderer.interfaceRenderer.loadingScreen != null) {
			App.getGame().getGameView().renderer.interfaceRenderer.loadingScreen.loadingLabel.setProgress(queue.progress);
		}
	}
}
