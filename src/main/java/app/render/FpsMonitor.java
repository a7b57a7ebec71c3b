/*
 * Measures the frame rate from tick timestamps and steers a quality value between 0 and 1. That
 * value sets the engine's view distance between minZoom and maxZoom. Each tick also logs the
 * version and rate on a frame interval. After the engine passes 100 frames with an empty mesh
 * loader, it waits reportDelay milliseconds and reports once whether quality stayed above 0.05.
 */
package app.render;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedList;

public class FpsMonitor {
    final GameRenderer engine;
    private final LinkedList<Long> frameTimes;
    public float quality ;
    private int fps ;
    private long reportDelay;
    private boolean reported;
    private long firstGoodTime;

    public FpsMonitor(GameRenderer engine) {
        this.engine = engine;
        frameTimes = new LinkedList<>();
        quality = 0.1f;
        fps = -1;
        reportDelay = 3000;
    }
    /**
     * Returns a rate only on every sixth call. The sixth stamp drops the oldest, leaving five
     * stamps that span four intervals. Stamps 20 ms apart give an interval of -80, abs(-80/4) =
     * 20, and 1000/20 = 50 fps. The list is then cleared, so the next reading needs six fresh
     * stamps. Every other call returns -1.
     */
    private int computeFps() {
        synchronized (frameTimes) {
            frameTimes.add(System.currentTimeMillis());
            if (frameTimes.size() > 5) {
                frameTimes.removeFirst();
                long interval = frameTimes.getFirst() - frameTimes.getLast();
                int div = (int) Math.abs(interval / (frameTimes.size() - 1));
                // A zero average, from stamps within the same millisecond, is raised to 1 so the
                // division below cannot divide by zero.
                if (div <= 0) div = 1;
                frameTimes.clear();
                return 1000 / div;
            }
            return -1;
        }
    }
    void tick() {
        int reading = computeFps();
        // Between readings, fps keeps the last measured value.
        if (reading > 0) fps = reading;
        if (fps < 0) return;
        // Logs the version and fps once every fpsLogInterval frames.
        if (engine.frameCount % engine.fpsLogInterval == 0) {
            String version = "";
            try {
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        App.getAppContext().getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.logException(e);
                version = "-1";
            }
            App.getGame().getErrorLogger().logWithTag("version:" + version + "  FPS", (fps > 33 ? "33+" : ("" + (fps))) + "fps");
        }

        if (firstGoodTime == 0 && engine.frameCount > 100 && engine.meshLoader.isEmpty()) {
            firstGoodTime = System.currentTimeMillis();
        }
        if (!reported && firstGoodTime > 0)
            if (System.currentTimeMillis() - firstGoodTime > reportDelay) {
                if (quality > 0.05f) {
                    AppLog.logInfo("RSC", "good Renderer Speed");
                    App.getGame().getErrorLogger().logWithTag("RSP", "can use if in fragmentShader");
                } else {
                    AppLog.logInfo("RSC", "cant use if in fragmentShader!!! quality="+ quality);
                    App.getGame().getErrorLogger().logWithTag("RSP", "cant use if in fragmentShader");
                }
                reported = true;
            }
        // Quality moves by 0.003 per tick outside the 29–31 fps band, and drops another 0.1 below
        // 10 fps. With minZoom 10, maxZoom 50 and quality 0.1, the view distance is 14.
        if (fps < 29) quality = Math.max(0, quality - 0.003f);
        else if (fps > 31) quality = Math.min(1f, quality + 0.003f);
        if (fps < 10) quality = Math.max(0, quality - 0.1f);
        engine.setViewDistance(engine.minZoom + (engine.maxZoom - engine.minZoom) * quality);
        engine.updateFrustum();
    }
    public int getFps() {
        return fps;
    }
    /**
     * Drops the pending stamps but keeps the last fps value.
     */
    void reset() {
        synchronized (frameTimes) {
            frameTimes.clear();
        }
    }
}
