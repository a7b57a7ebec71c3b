/*
 * Static logging helpers that send every message to the error logger held by App.getGame(), so the
 * game instance must exist before any of them is called. Errors keep their throwable: logError
 * adds the tagged message, and logException sends the throwable alone.
 */
package app.render;

/**
 * Info, debug and warning all make the same log call; the level is not recorded.
 */
public abstract class AppLog {
    public static void logInfo(String tag, String message) {
        App.getGame().getErrorLogger().logWithTag(tag, message);
    }

    public static void logDebug(String tag, String message) {
        App.getGame().getErrorLogger().logWithTag(tag, message);
    }

    /**
     * The tag is prefixed to the message, e.g. "NET msg:timeout".
     */
    public static void logError(String tag, String message, Throwable error) {
        App.getGame().getErrorLogger().logExceptionIn(error, tag + " msg:" + message);
    }

    public static void logException(Throwable error) {
        App.getGame().getErrorLogger().logException(error);
    }

    public static void logWarning(String tag, String message) {
        App.getGame().getErrorLogger().logWithTag(tag, message);
    }
}
