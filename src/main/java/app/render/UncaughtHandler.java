/*
 * Sends every uncaught exception from the threads it handles to the owning activity's error
 * logger.
 */
package app.render;

class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	
	UncaughtHandler(GameActivity activity) {
		this.owner = activity;
	}
	
	final GameActivity owner;
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		owner.getErrorLogger().logException(throwable);
	}
}
