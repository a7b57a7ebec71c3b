/*
 * Drives the game loop on its own thread, calling updateFrame about every 30 ms. It stops when
 * interrupted or when the game's timerThread field names another thread. Exceptions from a frame
 * are logged and the loop goes on.
 */
package app.render;

import java.util.concurrent.TimeUnit;

public class GameTimerThread extends Thread {
    GameTimerThread(){
        super();
        setName("gameControl/MyTimerThread");
        setPriority(9);
    }
    @Override
    public void run() {
        long lastStart = System.currentTimeMillis();
        AppLog.logInfo("MyTimer", "started");
        while (!isInterrupted()) {
            try {
                long now = System.currentTimeMillis();
                if (now - lastStart > 60) AppLog.logDebug("TIME", "step time=" + (now - lastStart));
                lastStart = now;
                // Replacing App.getGame().timerThread stops this thread at its next step, so an
                // old loop does not keep updating alongside a new one.
                if (App.getGame().timerThread != GameTimerThread.this) {
                    return;
                }
                try {
                    App.getGame().updateFrame();
                } catch (Exception | Error e) {
                    App.getGame().getErrorLogger().logExceptionIn(e, "gameControl/MyTimerThread");
                }
                int step = (int) (System.currentTimeMillis() - lastStart);

                // Sleeps the rest of the 30 ms slot: a 12 ms frame sleeps 18 ms. A frame over 30
                // ms gives a negative value, which TimeUnit.sleep treats as no wait.
                step = 30 - step;
                // Caps the sleep if the clock moved backwards.
                if (step > 30) step = 30;
                try  {
                    TimeUnit.MILLISECONDS.sleep(step);
                } catch (InterruptedException e) {
                    AppLog.logException(e);
                    return;
                }
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logException(e);
            }
        }
        super.run();
        AppLog.logInfo("MyTimer","end");
    }

    /**
     * Updates per second: run() steps every 30 ms.
     */
    public float getRate() {
        return 1000f / 30;
    }
}
