/*
 * Downloads a leaderboard over a plain TCP text connection and submits the player's score over the
 * same connection. The constructor submits a download task, built with this client and its owner,
 * to the game thread pool and stores it on the owner as the pending request. Nothing is read or
 * sent until connect succeeds, because receive and sendLine both do nothing while the reader or
 * writer is null. receive parses one marker-terminated line into rows and hands them to the menu
 * screen.
 */
package app.render;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

class NetworkClient {
	
	NetworkClient(final DeviceManager owner) {
		this.owner = owner;
		RatesDownloadTask task = new RatesDownloadTask(this, owner);
		// An unfinished earlier request is cancelled with interruption, so that the new task
		// replaces it in the owner's single pending slot.
		if (owner.pendingRequest != null && !owner.pendingRequest.isDone()) {
			owner.pendingRequest.cancel(true);
		}
		owner.pendingRequest = App.getGame().threadPool.submit(task);
	}
	
	final DeviceManager owner;
	
	Socket socket;
	BufferedReader reader;
	PrintWriter writer;
	
	final void connect(String host, int port) {
		// These are cleared first so that a failed connection leaves both null, which turns the
		// later receive and sendRate calls into no-ops.
		reader = null;
		writer = null;
		try {
			socket = new Socket(InetAddress.getByName(host), port);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// Autoflush is on, so each println is sent at once and does not wait in a buffer.
			writer = new PrintWriter(socket.getOutputStream(), true);
		} catch (IOException e) {
			AppLog.logWarning("Network_Log", "Can't create connection");
		}
	}
	
	final boolean receive() {
		if (reader == null) {
			return false;
		}
		String line = null;
		try {
			line = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only a line containing the terminator marker is parsed, and its first field is dropped.
		// For example, "game_rate|1|Ann|50|?!|!|!?|" becomes "1|Ann|50|?!|!|!?|".
		if (line != null && line.contains("|?!|!|!?|")) {
			line = line.substring(line.indexOf("|") + 1);
			List<LeaderboardRow> rates = new ArrayList<>(11);
			// Each entry is three '|'-separated fields: number, text, number.
			while (line.contains("|")) {
				String placeText = line.substring(0, line.indexOf("|"));
				String afterPlace = line.substring(line.indexOf("|") + 1);
				if (!afterPlace.contains("|")) {
					break;
				}
				String name = afterPlace.substring(0, afterPlace.indexOf("|"));
				String afterName = afterPlace.substring(afterPlace.indexOf("|") + 1);
				if (!afterName.contains("|")) {
					break;
				}
				String scoreText = afterName.substring(0, afterName.indexOf("|"));
				line = afterName.substring(afterName.indexOf("|") + 1);
				try {
					int place = Integer.parseInt(placeText);
					int score = Integer.parseInt(scoreText);
					rates.add(new LeaderboardRow(place, name, score));
				} catch (Exception e) {
					break;
				}
			}
			// An interrupted task, for example one cancelled by a newer request, returns without
			// overwriting the menu's rows.
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			App.getGame().getGameView().renderer.interfaceRenderer.menuScreen.setRates(rates);
			return true;
		}
		return false;
	}
	
	private void sendLine(String payload) {
		if (writer != null) {
			// The same prefix and marker framing that receive looks for on incoming lines.
			writer.println("game_rate|" + payload + "|?!|!|!?|");
		}
	}
	
	final void sendRate() {
		sendLine(owner.getDeviceId() + "|" + GameActivity.getLogin() + "|" + App.getAppContext().getPackageName() + "|" + App.getGame().getTotalScore());
	}
	
	/**
	 * Only the socket is closed, and the reader and writer fields still point at the closed
	 * streams.
	 */
	final void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			AppLog.logException(e);
		}
	}
}
