/*
 * Background job: downloads ad_settings.txt, then reads the settings, then prefetches their
 * images, and returns null.
 */
package app.render;

import java.util.concurrent.Callable;

class SettingsLoadTask implements Callable
	{
	final AdSettingsLoader settingsLoader;

	SettingsLoadTask(AdSettingsLoader settingsLoader)
		{
		this.settingsLoader = settingsLoader;
		}

	public Object call()
		{
		App.getGame().deviceManager.fileHelper.downloadFile("ad_settings.txt");
		settingsLoader.readSettings();
		settingsLoader.prefetchImages();
		return null;
		}
	}
