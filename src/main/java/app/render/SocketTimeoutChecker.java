/*
 * Captures the client's socket when it starts running, sleeps two seconds, then closes that socket
 * if it is still open. An interrupted sleep is logged, and the close check then runs at once.
 */
package app.render;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

class SocketTimeoutChecker implements Runnable {
    final RatesDownloadTask owner;

    SocketTimeoutChecker(RatesDownloadTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // Captured before sleeping, so a socket opened later for the next server is not touched.
        Socket timeoutSocket = owner.owner.socket;
        try {
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            AppLog.logException(e);
        }
        AppLog.logDebug("Network_Log", "GameRatesDawnloader checker timeout");

        if (!timeoutSocket.isClosed())
            try {
                AppLog.logDebug("Network_Log", "GameRatesDawnloader checker close socket");
                timeoutSocket.close();
            } catch (IOException e) {
                AppLog.logException(e);
            }
    }
}
