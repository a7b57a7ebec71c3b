package app.render;

/**
 * Info, debug and warning all make the same log call; the level is not recorded.
 */
public abstract class Log2 {
    public static void logInfo(String str, String str2) {
        App.getGame().getErrorLogger().logWithTag(str, str2);
    }

    public static void logDebug(String str, String str2) {
        App.getGame().getErrorLogger().logWithTag(str, str2);
    }

    /**
     * The tag is prefixed to the message, e.g. "NET msg:timeout".
     */
    public static void logError(String str, String str2, Throwable th) {
        App.getGame().getErrorLogger().logExceptionIn(th, str + " msg:" + str2);
    }

    public static void logException(Throwable th) {
        App.getGame().getErrorLogger().logException(th);
    }

    public static void logWarning(String str, String str2) {
        App.getGame().getErrorLogger().logWithTag(str, str2);
    }
}
