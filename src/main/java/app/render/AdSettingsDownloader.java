/*
 * Fetches a named file over HTTP from each configured file server in turn and stores it in the
 * app's private files directory. It then reads such stored files back as lists of non-empty lines.
 * downloadFile stops at the first server that delivers the whole file, and each attempt's streams
 * and connection are closed before the next server is tried. Failures are only logged, so callers
 * cannot tell from the return whether a download worked.
 */
package app.render;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

class AdSettingsDownloader {
    final DeviceManager deviceManager;

    AdSettingsDownloader(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    void downloadFile(final String fileName) {
        AppLog.logInfo("FileHelper", "file " + fileName +
                "  -start dawnloadFile");
        long now = System.currentTimeMillis();
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // Servers are tried in list order, and any exception moves on to the next one. An empty
        // list means nothing is downloaded.
        for (ServerAddress key : deviceManager.fileServers) {
            try {
                // host must include the scheme, since URL rejects a string without a protocol; the
                // file is looked up under the ad_settings path.
                URL url = new URL(key.host + ":" + key.port + "/ad_settings/" + fileName);
                 connection = (HttpURLConnection) url
                        .openConnection();
                connection.connect();
                // input stream to read file
                input = connection.getInputStream();
                // Output stream to write file
                output = new FileOutputStream(new File(App.getAppContext().getFilesDir() + "/" + fileName));

                byte[] data = new byte[8];
                int count;
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }
                long time = (System.currentTimeMillis() - now);
                AppLog.logInfo("FileHelper", "file " + fileName +
                        "  -dawnloaded. time=" + time);
                // Returning skips the remaining servers; the finally block still closes this
                // attempt's streams and connection.
                return;
            } catch (MalformedURLException e){
                AppLog.logError("FileHelper", "dawnloadFile malformed url error", e);
            } catch (IOException e) {
                AppLog.logError("FileHelper", "dawnloadFile io error", e);
            } catch (SecurityException e) {
                AppLog.logError("FileHelper", "dawnloadFile security error", e);
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "dawnloadFile" + fileName);
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
    ArrayList<String> readLines(String file, Activity activity) {
        ArrayList<String> res = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(activity.openFileInput(file)))) {
            String line;
            // The list is replaced only after the file opens. A missing file therefore yields an
            // empty list, a read error yields the lines read so far, and null is never returned.
            res = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                if (!line.equalsIgnoreCase("") && line.length() != 0) {
                    res.add(line);
                }
            }
            AppLog.logDebug("FileHelper", file + " read success. ");
        } catch (IOException e) {
            AppLog.logWarning("FileHelper", "readFile " + file);
            e.printStackTrace();
        }
        return res;
    }
}
