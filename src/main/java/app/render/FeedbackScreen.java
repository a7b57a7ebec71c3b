/*
 * Runs the feedback prompt scene. onStart lays out its five sprites and onRelease attaches them,
 * but only the Not-now and feedback buttons sit in children, so only they react to onSelect
 * highlighting and onClick. openMarket allows one attempt per two seconds: it opens the app's
 * store page in the Play Store app when that app resolves the market intent, and otherwise through
 * the web store URL. onEnd and onButtonClick hand control back to the menu screen.
 */
package app.render;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

class FeedbackScreen extends AbstractScene {
    FeedbackScreen(ScreenManager screenManager) {
        this.manager = screenManager;
        this.levelSprite = new FeedbackPanel(this);
        this.titleSprite = new TitleSprite(this);
        this.shopSprite = new FeedbackImage(this);
        this.settingsButton = new NotNowButton(this);
        this.feedbackButton = new FeedbackButton(this);
        this.children.add(this.settingsButton);
        this.children.add(this.feedbackButton);
    }

    /**
     * Holds the time of the last store attempt. It starts at 0, so the first call is never
     * throttled.
     */
    private long lastMarketOpen;
    ScreenManager manager;
    FeedbackPanel levelSprite;
    /**
     * Holds only the two buttons. levelSprite is hit-tested separately in onClick and is never
     * highlighted.
     */
    private ArrayList<MapMarker> children = new ArrayList<>();

    private TitleSprite titleSprite;
    private FeedbackImage shopSprite;
    private NotNowButton settingsButton;
    private FeedbackButton feedbackButton;

    final void openMarket() {
        // Throttles repeated taps: with a previous attempt at t, a call at t + 1500 ms returns at
        // once, while one at t + 2000 ms goes ahead.
        if (System.currentTimeMillis() - this.lastMarketOpen < 2000) {
            return;
        }
        try {
            // The timestamp is set before anything can fail, so a failed attempt also starts the
            // two-second wait.
            this.lastMarketOpen = System.currentTimeMillis();
            App.getGame().getErrorLogger().logWithTag("Feedback", "go to market");
            Context context = App.getGame();
            String packageName = App.getAppContext().getPackageName();
            Intent openMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

            boolean marketFound = false;
            // Scans the activities that resolve the market URI and takes the first one from the
            // Play Store package, targeting it by explicit component so no chooser is shown.
            Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(openMarket, 0).iterator();
            while (it.hasNext()) {
                ResolveInfo info = it.next();
                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    openMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openMarket.setComponent(componentName);
                    context.startActivity(openMarket);
                    marketFound = true;
                    break;
                }
            }

            // Falls back to the https store page when no Play Store activity matched, for example
            // on a device without that app.
            if (!marketFound)
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Throwable th) {
            // Any failure, including a fallback intent that nothing handles, is logged and not
            // rethrown, so a tap cannot crash the scene.
            App.getGame().getErrorLogger().logException(th);
        }
    }

    @Override
    public void onClick(float x, float y) {
        // Every child containing the point is triggered, not just the first one. Then the panel is
        // tested, and finally all highlights are cleared.
        for (MapMarker child : this.children) {
            if (child.contains(x, y)) {
                child.onUpdate();
            }
        }
        if (this.levelSprite.contains(x, y)) {
            this.levelSprite.onUpdate();
        }
        onDeselectAll();
    }

    @Override
    public void onDeselectAll() {
        for (MapMarker mapMarker : this.children) {
            mapMarker.setShown(false);
        }
    }

    @Override
    public void onRelease() {
        // Only attaches nodes and does no layout; the positions come from onStart's updateNodes
        // calls. FeedbackButton is the exception, since it also refreshes its own layout when
        // attached.
        this.levelSprite.attachNodes();
        this.titleSprite.attachNodes();
        this.shopSprite.attachNodes();
        this.settingsButton.attachNodes();
        this.feedbackButton.attachNodes();
    }

    @Override
    public void onPress() {
    }

    @Override
    public void onEnd() {
        this.manager.setNextScreen(this.manager.menuScreen);
    }

    final void onButtonClick() {
        onEnd();
    }

    @Override
    public void onSelect(float x, float y) {
        // Highlights each child under the point and clears the rest, so moving off a button
        // removes its highlight.
        for (MapMarker mapMarker : this.children) {
            mapMarker.setShown(mapMarker.contains(x, y));
        }
    }

    @Override
    void onReset() {
        // Only logs that this screen was reached; it resets no state.
        AppLog.logWarning("TMP", "nextFragment= AskFeedback");
        App.getGame().getErrorLogger().logMessage("AskFeedback");
    }

    @Override
    public void onStart() {
        this.levelSprite.updateNodes();
        this.titleSprite.updateNodes();
        this.shopSprite.updateNodes();
        this.settingsButton.updateNodes();
        this.feedbackButton.updateNodes();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onMove(float x, float y, long dt) {
    }
}
