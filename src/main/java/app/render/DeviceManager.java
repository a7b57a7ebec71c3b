/*
 * Holds the network session, the server address lists and a persistent device id. resetSession
 * closes any open session and clears the game's session state before it opens a new client bound
 * to this manager.
 */
package app.render;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Future;

class DeviceManager  {

	private NetworkClient session;
	ArrayList<ServerAddress> javaServers = new ArrayList<>();
	ArrayList<ServerAddress> fileServers = new ArrayList<>();

	Future pendingRequest;

	// created once and kept in the settings
	final String getDeviceId() {
		String deviceId = Prefs.getStringSetting("device_id", App.getAppContext());
		if (deviceId == null) {
			// Joins the decimal text of two random ints; once saved, later calls read it back.
			deviceId = "" + (new Random()).nextInt() + (new Random()).nextInt();
			Prefs.setStringSetting("device_id", App.getAppContext(), deviceId);
		}
		return deviceId;
	}

	AdSettingsDownloader fileHelper = new AdSettingsDownloader(this);

	void resetSession() {
		if (session != null)
			session.close();
		App.getGame().clearSessionState();
		session = new NetworkClient(this);

	}

}
