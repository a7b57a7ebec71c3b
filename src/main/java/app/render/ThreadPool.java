/*
 * Wraps a ThreadPoolExecutor that has an unbounded queue and starts with four threads. It gains
 * one more thread each time growIfBusy sees every thread active on 30 calls in a row.
 */
package app.render;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    ThreadPoolExecutor executor;
    private int maxThreads = 4;
    int growCounter=0;



    ThreadPool(){
        // Core and maximum sizes match, and with an unbounded queue no thread beyond the core ever
        // starts, so growth must raise the core size.
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public Future submit(Callable<?> callable) {


        return executor.submit(callable);
    }


    public void execute(Runnable runnable) {


        executor.execute(runnable);
    }



    void growIfBusy(){
        int active=executor.getActiveCount();

        if(active>=maxThreads) {
            growCounter++;
            if (growCounter>=30) {
                growCounter=0;
                this.maxThreads++;
                // Maximum is raised before core so core never exceeds maximum, which
                // ThreadPoolExecutor rejects.
                executor.setMaximumPoolSize(maxThreads);
                executor.setCorePoolSize(maxThreads);
                AppLog.logInfo("threads", "threadsLimit=" + maxThreads);
            }




        } else {
            growCounter=0;
        }

    }


    void shutdown(){
        try {
            executor.shutdown();
        } catch(Throwable e){

            App.getGame().getErrorLogger().logException(e);
        }
    }

}
