/*
 * Exit scene that routes touches to its labels, buttons and promo panel, and chooses between
 * closing the app and returning to the menu. onSelect highlights the button under the finger, and
 * onClick runs the update of every element hit, then clears all highlights. onCancel stamps a time
 * that onEnd compares, so two back presses within a second finish the app. openPromo opens the
 * promoted app's store page, at most once per two seconds.
 */
package app.render;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit screen. Buttons in the list are hit-tested and highlighted; the promo panel is only
 * hit-tested and never highlighted.
 */
class ExitScene extends TouchHandler {

	private ArrayList<MapMarker> buttons = new ArrayList<>();

	OtherGameLabel titleLabel;

	private ExitButton exitButton;
	private BackButton backButton;
	private AdLabel adLabel;
	ScreenManager manager;
	private long shownTime;

	private ExitPanel promoPanel;
	private long lastAdClickTime;
	ImageSprite promoImage;

	ExitScene(ScreenManager screenManager) {
		manager = screenManager;
		titleLabel = new OtherGameLabel(this);

		promoImage = new ImageSprite(this);
		promoPanel = new ExitPanel(this);

		buttons.add(titleLabel);

		exitButton = new ExitButton(this);
		buttons.add(exitButton);

		backButton = new BackButton(this);
		buttons.add(backButton);

		adLabel = new AdLabel(this);
		buttons.add(adLabel);

	}

	@Override
	public void onClick(float x, float y) {

		// Regions can overlap, and then every button hit fires, in list order.
		for (MapMarker button : buttons) {
			if (button.contains(x, y)) {
				button.onUpdate();
			}
		}
		if (promoPanel.contains(x, y))
			promoPanel.onUpdate();
		// Highlights are cleared after each click, so a pressed button does not stay lit.
		onDeselectAll();
	}

	@Override
	public void onDeselectAll() {
		for (MapMarker button : buttons) {
			button.setShown(false);
		}
	}

	@Override
	public void onRelease() {

		promoPanel.attachNodes();
		titleLabel.attachNodes();
		exitButton.attachNodes();
		backButton.attachNodes();
		adLabel.attachNodes();
	}

	@Override
	public void onStart() {
		promoImage.updateNodes();
		titleLabel.updateNodes();
		promoPanel.updateNodes();
		exitButton.updateNodes();
		backButton.updateNodes();
		adLabel.updateNodes();
	}

	@Override
	public void onMove(float x, float y, long dt) {
	}

	// a second back press within one second closes the app
	@Override
	public void onEnd() {
		// shownTime is stamped in onCancel; with no earlier onCancel it is 0, so the check fails
		// and the scene goes back to the menu screen.
		if (System.currentTimeMillis() - shownTime < 1000) {
			finishApp();
		}else
			manager.setNextScreen(manager.menuScreen);
	}

	final void finishApp() {
		App.getGame().finish();
	}

	@Override
	public void onSelect(float x, float y) {
		for (MapMarker button : buttons) {
			button.setShown(button.contains(x, y));
		}
	}

	@Override
	public void onPress() {
	}


	// opens the store page, preferring the Play Store app
	final void openPromo() {
		// Clicks at 0 ms and 1500 ms open one page, not two. The stamp is set before the launch,
		// so a launch that throws is throttled too.
		if (System.currentTimeMillis() - lastAdClickTime < 2000)
			return;

		try {
			lastAdClickTime = System.currentTimeMillis();

			App.getGame().getErrorLogger().logWithTag("ExitApp", "My Ad click. " + App.getGame().getAdController().promo.packageName);

			String appName = App.getGame().getAdController().promo.packageName;

			Context context = App.getGame();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
			final PackageManager pm = context.getPackageManager();
			// Looks for the Play Store app among the activities that handle the market link and
			// targets it directly, in a fresh task.
			final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			boolean found = false;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
					final ActivityInfo activity = info.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setComponent(name);
					context.startActivity(intent);
					found = true;
					break;
				}
			}
			// If that app is not found, the https store page goes to whatever handles web links.
			if (!found) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://play.google.com/store/apps/details?id=" + appName));
				context.startActivity(intent);
			}
		} catch (Throwable exx) {
			App.getGame().getErrorLogger().logException(exx);
		}
	}

	@Override
	public void onCancel() {
		// onEnd reads this stamp to detect a second back press.
		shownTime = System.currentTimeMillis();
	}

	float[] buttonColor = new float[]{0, 1, 0, 0.5f};

	@Override
	void onReset() {
		AppLog.logWarning("TMP", "nextFragment= ExitApp");
		App.getGame().getErrorLogger().logMessage("ExitApp");
	}
}
