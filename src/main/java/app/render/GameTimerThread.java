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
        long t2 = System.currentTimeMillis();
        Log2.logInfo("MyTimer", "started");
        while (!isInterrupted()) {
            try {
                long t = System.currentTimeMillis();
                if (t - t2 > 60) Log2.logDebug("TIME", "step time=" + (t - t2));
                t2 = t;
                if (App.getGame().timerThread != GameTimerThread.this) {
                    return;
                }
                try {
                    App.getGame().updateFrame();
                } catch (Exception | Error e) {
                    App.getGame().getErrorLogger().logExceptionIn(e, "gameControl/MyTimerThread");
                }
                int step = (int) (System.currentTimeMillis() - t2);

                step = 30 - step;
                if (step > 30) step = 30;
                try  {
                    TimeUnit.MILLISECONDS.sleep(step);
                } catch (InterruptedException e) {
                    Log2.logException(e);
                    return;
                }
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logException(e);
            }
        }
        super.run();
        Log2.logInfo("MyTimer","end");
    }

    /**
     * Updates per second: run() steps every 30 ms.
     */
    public float getRate() {
        return 1000f / 30;
    }
}
