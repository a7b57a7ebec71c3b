/*
 * Opens a throwaway MediaPlayer on a raw resource id, a path string or a File. It prepares the
 * player synchronously and reads the duration. Any exception leaves the result at 0, and the
 * player is released in finally on every path.
 */
package app.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;

abstract class MediaDurations {
    // Returns the duration in ms of a raw resource id, a path or a file, or 0 if it cannot be read
    static long getMediaDuration(Context context, Object source) {
        long duration = 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            Class<?> type = source.getClass();
            // Types are matched by exact class. Any other type sets no data source, so prepare
            // fails and 0 is returned.
            if (type == Integer.class) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((int) source);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

            } else if (type == String.class) {
                mp.setDataSource((String) source);

            } else if (type == File.class) {
                mp.setDataSource(((File) source).getAbsolutePath());
            }

            mp.prepare();
            // The int milliseconds value is widened to long.
            duration = mp.getDuration();
        } catch (Exception ignored) {

        } finally {
            mp.release();
        }

        return duration;
    }
}
