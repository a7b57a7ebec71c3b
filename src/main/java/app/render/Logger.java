/*
 * Builds crash reports and writes them to Android's error log under one fixed tag. buildReport
 * adds the app version when the package manager supplies it, then the stack trace cut to begin at
 * its first "Caused by". The exception, message and tagged paths all end in Log.e, with the thread
 * name or tag as prefix. flush does nothing.
 */
package app.render;

import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	  public String buildReport(Throwable exception) {
		StringBuilder report = new StringBuilder("Exception|Error in  \n");

		String appVersion = null;
		try {
			PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
			appVersion = "Version:  " + packageInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appVersion != null)
			report.append("appVersion:" + appVersion + "\n");

		if (exception != null) {
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);
			// the trace starts at the first "Caused by", if there is one
			int causedBy = Math.max(0, result.toString().indexOf("Caused by"));
			String stacktrace = result.toString().substring(causedBy);
			report.append(stacktrace);
		}
		return report.toString();
	}

	  public void logError(String text) {
		Log.e("mylog","mylog:"+text);
    }

	  public void logTagged(String tag, String message) {
		Log.e("mylog","mylog:"+tag+message);
	}

	  public void logException(Throwable exception) {
		// The calling thread's name becomes the report prefix.
		logExceptionIn(exception, Thread.currentThread().getName());
	}

	  public void logExceptionIn(Throwable exception, String wrapper) {
		logError(wrapper + "  " + buildReport(exception));
	}

	public void logMessage(String message) {
		logError(message);
	}

	public void logWithTag(String tag, String message) {
		logTagged(tag, message);
	}

	public void flush(){
		
	}
}
