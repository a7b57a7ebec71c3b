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
        // Waits for any earlier download to finish first; its failure is only logged.
        if (App.getGame().downloader.future != null) {
            try {
                App.getGame().downloader.future.get();
            } catch (ExecutionException | InterruptedException e) {
                Log2.logThrowable(e);
            }
        }
        Log2.debug("Network_Log", "GameRatesDawnloader started myJavaServers.size()=" + owner.owner.activeItems.size());
        // Servers are tried in order, and the loop stops at the first whose receive reports
        // finished.
        for (ServerEntry server : owner.owner.activeItems) {
            try {
                Log2.debug("Network_Log", "GameRatesDawnloader started " + server.host);
                owner.connect(server.host, server.port);
                // Missing streams or an interrupt return false without trying the remaining
                // servers.
                if (owner.reader == null || owner.writer == null || Thread.currentThread().isInterrupted())
                    return false;

                Log2.debug("Network_Log", "GameRatesDawnloader Socket connection created " + server.host);
                owner.sendRate();
                if (Thread.currentThread().isInterrupted()) return false;

                // The watchdog closes the socket after two seconds, so a receive blocked on it
                // ends.
                SocketTimeoutChecker task = new SocketTimeoutChecker(this);
                App.getGame().runOnGameThread(task);
                Log2.debug("Network_Log", "GameRatesDawnloader sendRequest " + server.host);
                boolean finish = owner.receive();
                if (finish) {
                    Log2.debug("Network_Log", "GameRatesDawnloader ends " + server.host);
                    owner.close();
                    break;
                }

            } catch (Exception | Error e1) {
                App.getGame().getErrorLogger().logMessage(e1, "Exception in GameRatesDawnloader run");
            }
            // Each server that fails or does not finish is closed before the next one is tried.
            owner.close();
        }

        // Returns true once the loop ends, even if no server finished.
        return true;
    }
}
