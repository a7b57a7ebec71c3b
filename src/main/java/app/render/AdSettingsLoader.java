/*
 * Fills the ad controller and device manager first from defaults, then from the lines of
 * ad_settings.txt, and then starts a background refresh. loadSettings fixes that order:
 * applyDefaultAdPriority seeds ad ids and servers, and readSettings lets file lines add servers,
 * set the promo package, replace the ad ids or go to the game's preference hook. startRefresh then
 * submits a SettingsLoadTask and keeps its Future in pendingRead. Every parser here splits a line
 * at its first "[", its first "]" and its last ":". Each file line is parsed in its own try, so a
 * malformed line fails alone. All the state written lives on App.getGame(), not on this class.
 */
package app.render;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Future;

public class AdSettingsLoader {

    /**
     * Future of the latest startRefresh submission; each call overwrites it.
     */
    Future pendingRead;

    /**
     * Returns true as soon as the file yields at least one line, even if every line then fails.
     * Returns false when the file is missing or empty, or when reading throws.
     */
    final boolean readSettings() {

        AppLog.logWarning("SETTINGS", "start read settingsMessage file");
        try {
            ArrayList<String> settings = App.getGame().deviceManager.fileHelper.readLines("ad_settings.txt", App.getGame());

            if (settings != null && !settings.isEmpty())
                try {
                    // A non-empty file drops the default ad ids, so a file without interstitial
                    // lines leaves the list empty.
                    App.getGame().getAdController().adIds.clear();
                    // Each line has its own catch. A line with no "[" makes substring(0, -1)
                    // throw, which is logged and skips only that line.
                    for (String setting : settings) try {
                        String prefix = setting.substring(0, setting.indexOf("["));
                        // a line without a prefix applies to every app, "=<package>" only to this one
                        boolean processLineFlag = !(prefix.length() > 1 && (!prefix.substring(1).equalsIgnoreCase(App.getAppContext().getPackageName()) || !prefix.substring(0, 1).equalsIgnoreCase("=")));
                        // For example, "=com.a.b[exit]x" is taken only when the package name
                        // equals com.a.b, ignoring case. A one-character prefix such as "#" is
                        // also taken.
                        if (processLineFlag) {
                            String key = setting.substring(setting.indexOf("[") + 1, setting.indexOf("]"));

                            switch (key) {
                                case "interstitial": {
                                    // The value is everything after "]", so "[interstitial]3"
                                    // appends 3; ids keep the order of the file.
                                    App.getGame().getAdController().adIds.add(Integer.parseInt(setting.substring(setting.indexOf("]") + 1)));

                                    break;
                                }
                                case "exit": {
                                    App.getGame().getAdController().promo.packageName = setting.substring(setting.indexOf("]") + 1);

                                    break;
                                }
                                case "javaServer": {
                                    // The host runs up to the last colon, so colons inside the
                                    // host are kept. For example, "[javaServer]host:36487" gives
                                    // "host" and port 36487.
                                    String host = setting.substring(setting.indexOf("]") + 1, setting.lastIndexOf(":"));
                                    int port = Integer.parseInt(setting.substring(setting.lastIndexOf(":") + 1));
                                    App.getGame().deviceManager.javaServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), host, port));

                                    break;
                                }
                                case "fileServer": {
                                    String host = setting.substring(setting.indexOf("]") + 1, setting.lastIndexOf(":"));
                                    int port = Integer.parseInt(setting.substring(setting.lastIndexOf(":") + 1));
                                    App.getGame().deviceManager.fileServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), host, port));

                                    break;
                                }
                                case "admob_rewarded": {
                                    break;
                                }
                                default:
                                    // Unknown keys go to the game together with the whole raw
                                    // line, prefix and brackets included.
                                    App.getGame().onPreference(key, setting);
                                    break;
                            }
                        }
                    } catch (Throwable e) {
                        AppLog.logException(e);
                    }
                    return true;
                } catch (Throwable e) {
                    AppLog.logException(e);
                }
            return false;
        } catch (Throwable e) {
            AppLog.logException(e);
        }
        return false;
    }
    private void applyDefaultAdPriority() {
        AppLog.logWarning("SETTINGS", "set defoults ADPriority");

        App.getGame().getAdController().adIds.clear();

        // The ad ids 0, 3 and 10 stay only until a non-empty settings file is read.
        App.getGame().getAdController().adIds.add(0);
        App.getGame().getAdController().adIds.add(3);
        App.getGame().getAdController().adIds.add(10);
        // Servers are appended and never cleared, so servers read from the file come after these
        // defaults. The system properties game.javaServer and game.fileServer (host:port) replace
        // the default servers of their kind.
        String javaServer = System.getProperty("game.javaServer");
        if (javaServer != null) {
            App.getGame().deviceManager.javaServers.add(server(javaServer));
        } else {
            App.getGame().deviceManager.javaServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "203.0.113.10", 36487));
            App.getGame().deviceManager.javaServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "203.0.113.20", 36487));
            App.getGame().deviceManager.javaServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "server.example", 36487));
        }
        String fileServer = System.getProperty("game.fileServer");
        if (fileServer != null) {
            App.getGame().deviceManager.fileServers.add(server(fileServer));
        } else {
            App.getGame().deviceManager.fileServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "http://server.example", 80));
            App.getGame().deviceManager.fileServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "http://mirror.example", 80));
            App.getGame().deviceManager.fileServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "http://203.0.113.10", 80));
            App.getGame().deviceManager.fileServers.add(new ServerAddress(Objects.requireNonNull(App.getGame().deviceManager), "http://203.0.113.20", 80));
        }
    }

    private ServerAddress server(String hostPort) {
        return new ServerAddress(App.getGame().deviceManager, hostPort.substring(0, hostPort.lastIndexOf(":")), Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(":") + 1)));
    }

    void loadSettings() {
        // Defaults go first; the file then adds servers, and ad ids from a non-empty file replace
        // the default ones. The download starts only once the default servers are listed.
        applyDefaultAdPriority();
        readSettings();
        startRefresh();
    }

    void prefetchImages() {
        // Runs the prefetch without keeping a handle to it, unlike startRefresh.
        App.getGame().threadPool.execute(new ImagePrefetchTask(this));
    }

    void startRefresh() {
        pendingRead = App.getGame().threadPool.submit(new SettingsLoadTask(this));
    }
}
