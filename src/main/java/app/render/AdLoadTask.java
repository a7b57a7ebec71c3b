/*
 * Loads an ad on a worker thread by cycling through the controller's ad ids in list order, looking
 * up each network and waiting on its load future until one reports ready. It makes at most 50
 * attempts, wraps around the list and stops early on interruption. The result is true only when
 * the last network tried is ready.
 */
package app.render;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

class AdLoadTask implements Callable<Boolean> {

	final AdController controller;

	AdLoadTask(AdController controller) {
		this.controller = controller;
	}

	// tries the providers in turn until one has loaded an ad
	@Override
	public Boolean call() {
		Boolean ok = false;
		AppLog.logDebug("AD Control", "ads load start.");
		if (controller.adIds.isEmpty())
			return ok;
		int index = -1;

		AdNetwork ad = null;
		// The same limit caps the attempts and also skips any network whose loadCount has reached
		// 50.
		final int maxLoads = 50;
		for (int k = 0; k < maxLoads; k++) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			// index starts at -1, so with three ids the order is 0, 1, 2, 0, 1 and so on.
			index++;
			index %= controller.adIds.size();
			ad = controller.adNetworks.get(controller.adIds.get(index));

			String message;
			if (ad == null) {
				message = "ads load failed ad==null";
			} else if (ad.loadCount >= maxLoads) {
				message = "ads load failed ad=" + ad.name + "  ad.loads>ad.MaxLoads";
			} else {
				AppLog.logInfo("AD Control", "load ads: " + ad.name);
				ad.personalized=App.getGame().gdprManager.personalized;
				Future<Boolean> adTask = ad.load();

				try {
					adTask.get();
				} catch (InterruptedException e) {
					// Kept set so the loop's interruption check ends the load.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					AppLog.logException(e);
				}
				message = ad.ready ? "ads loaded:" : "ads not loaded:";
				message += ad.name;
			}
			AppLog.logInfo("AD Control", message);

			if (ad != null && ad.ready) {
				break;
			}
		}
		AppLog.logDebug("AD Control", "ads load end.");
		ok = (ad != null) && ad.ready;
		return ok;
	}

}
