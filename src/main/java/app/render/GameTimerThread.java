package app.render;

import java.util.concurrent.TimeUnit;

class GameTimerThread extends Thread {
    GameTimerThread(){
        super();
        setName("gameControl/MyTimerThread");
        setPriority(9);
    }
    @Override
    public void run() {
        long t2 = System.currentTimeMillis();
        Log2.info("MyTimer", "started");
        while (!isInterrupted()) {
            try {
                long t = System.currentTimeMillis();
                if (t - t2 > 60) Log2.debug("TIME", "step time=" + (t - t2));
                t2 = t;
                if (App.getGame().timerThread != GameTimerThread.this) {
                    return;
                }
                try {
                    App.getGame().updateFrame();
                } catch (Exception | Error e) {
                    App.getGame().getErrorLogger().report(e, "gameControl/MyTimerThread");
                }
                int step = (int) (System.currentTimeMillis() - t2);

                step = 30 - step;
                if (step > 30) step = 30;
                try  {
                    TimeUnit.MILLISECONDS.sleep(step);
                } catch (InterruptedException e) {
                    Log2.logThrowable(e);
                    return;
                }
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logThrowable(e);
            }
        }
        super.run();
        Log2.info("MyTimer","end");
    }
}
