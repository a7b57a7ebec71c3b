/*
 * Shows the first ready ad in the controller's id order, logging each missing or unready network
 * it skips. Any exception or error is logged rather than thrown to the caller.
 */
package app.render;

class AdShowTask implements Runnable {

	final AdController ads;
	
	AdShowTask(AdController ads) {
		this.ads = ads;
	}

	// shows the first loaded ad
	@Override
	public void run() {
		try {
			for (int i = 0; i < ads.adIds.size(); i++) {
				AdNetwork ad = ads.adNetworks.get(ads.adIds.get(i));
				if (ad != null) {
					if (ad.ready) {
						AppLog.logInfo("AD Control", "show ads:" + ad.name);
						boolean displayed =ad.show();
						App.getGame().getErrorLogger().logWithTag("AD Control", ad.name);
						// The show time is stamped whether or not the ad was actually displayed.
						ads.lastShownTime=System.currentTimeMillis();

						// If the ad is not displayed, the interface goes back to the menu screen.
						if (!displayed) {
							AppLog.logInfo("AD Control", "ad return false");
							App.getGame().getGameView().renderer.interfaceRenderer.setNextScreen(App.getGame().getGameView().renderer.interfaceRenderer.menuScreen);
						}
						break;
					} else {
						AppLog.logInfo("AD Control", "ad:" + ad.name +" not ready");
					}
				}else{
					AppLog.logInfo("AD Control", "ad:" + i +"==null");
				}
			}
		}catch (Exception | Error e) {
			App.getGame().getErrorLogger().logException(e);
		}
	}
}
