package app.render;

class QueueAdvanceTask implements Runnable {
	
	final FrameCache queue;
	
	QueueAdvanceTask(FrameCache cache) {
		queue = cache;
	}
	
	@Override
	public void run() {
		// Loads the head of pending, then moves it to done.
		Model3D model = queue.pending.get(0);
		if (model.path.contains(".db")) {
			queue.loadDatabase(model);
		} else {
			model.loadMeshes(queue);
		}
		queue.done.add(model);
		queue.pending.remove(model);
		queue.loadTask = null;
		// Reaches 0.95 when nothing is pending; e.g. 4 of 10 left gives 0.57.
		if (queue.totalCount > 2) {
			queue.progress = 0.95f - queue.pending.size() * 0.95f / queue.totalCount;
		}
		if (App.getGame().getGameView().renderer.screens.loadingScreen != null) {
			App.getGame().getGameView().renderer.screens.loadingScreen.progressBar.setProgress(queue.progress);
		}
	}
}
