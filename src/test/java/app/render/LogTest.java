package app.render;

import static org.junit.Assert.*;

import asd.kids_games.chartboost.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /** A message through AppLog and an exception through the game's error logger reach android.util.Log. */
    @Test
    public void messagesAndExceptionsReachTheLog() throws Exception {
        new Device().start();
        AppLog.logInfo("LogTest", " a message");
        App.getGame().getErrorLogger().logException(new IllegalStateException("reported"));
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            log += item.tag + ":" + item.msg + "\n";
        assertTrue(log, log.contains("mylog:mylog:LogTest a message"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: reported"));
    }
}
