/*
 * Waits for any pending ad-settings read, then tries each server in turn. For each server it
 * connects, sends the rate request, starts a socket watchdog on the game thread and receives. The
 * first successful receive ends the loop. Failed servers and exceptions are logged, and the next
 * server is tried. It returns false only on an interrupt after connect or after send, and true
 * otherwise, even when no server answered. The client's socket, reader and writer are shared with
 * SocketTimeoutChecker.
 */
package app.render;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

class RatesDownloadTask implements Callable {
    final NetworkClient owner;

    RatesDownloadTask(NetworkClient client, DeviceManager manager) {
        this.owner = client;
    }

    @Override
    public Boolean call() {
        if (App.getGame().adSettingsLoader.pendingRead != null) {
            try {
                // Blocks until the read completes. A failure or interrupt there is only logged,
                // and the download proceeds.
                App.getGame().adSettingsLoader.pendingRead.get();
            } catch (ExecutionException | InterruptedException e) {
                AppLog.logException(e);
            }
        }
        AppLog.logDebug("Network_Log", "GameRatesDawnloader started myJavaServers.size()=" + owner.owner.javaServers.size());
        for (ServerAddress server : owner.owner.javaServers) {
            try {
                AppLog.logDebug("Network_Log", "GameRatesDawnloader started " + server.host);
                owner.connect(server.host, server.port);
                // An interrupt returns false; a server that could not be reached is skipped. Either
                // way the connection is closed first.
                if (Thread.currentThread().isInterrupted()) {
                    owner.close();
                    return false;
                }
                // A missing reader or writer means the connection did not open, so this server is
                // skipped.
                if (owner.reader == null || owner.writer == null) {
                    owner.close();
                    continue;
                }

                AppLog.logDebug("Network_Log", "GameRatesDawnloader Socket connection created " + server.host);
                owner.sendRate();
                if (Thread.currentThread().isInterrupted()) {
                    owner.close();
                    return false;
                }

                // The watchdog closes this server's socket 2 s later if it is still open, which
                // ends a receive still waiting on it.
                App.getGame().runOnGameThread(new SocketTimeoutChecker(this));
                AppLog.logDebug("Network_Log", "GameRatesDawnloader sendRequest " + server.host);
                if (owner.receive()) {
                    AppLog.logDebug("Network_Log", "GameRatesDawnloader ends " + server.host);
                    owner.close();
                    // On success the connection is already closed, so the close below is skipped.
                    break;
                }

            } catch (Exception | Error e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "Exception in GameRatesDawnloader run");
            }
            // Reached after a false receive or a caught exception, so every failed server's
            // connection is closed before the next one.
            owner.close();
        }

        return true;
    }
}
