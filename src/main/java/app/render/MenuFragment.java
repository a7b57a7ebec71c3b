/*
 * onSelect highlights the widget under the finger. onClick fires onUpdate on everything hit, then
 * clears highlights and drag state through onDeselectAll. onMove turns finger motion into
 * horizontal page scrolling and vertical overlay scrolling, each with a smoothed fling velocity.
 * onRelease attaches nodes every cycle and builds the overlay once rates exist; onStart recomputes
 * the total score and refreshes layout. Drag anchors and timestamps live in the drag and scroll
 * controllers and are shared by these callbacks.
 */
package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu: routes touches to its widgets, the paged level strip and an overlay list that exists
 * once rates are set.
 */
public class MenuFragment extends TouchHandler {
    ScreenManager scene;
    ArrayList<MapMarker> widgets = new ArrayList<>();
    /**
     * Filled from the game's items and read as MapMarker through raw casts in onRelease and
     * onStart.
     */
    ArrayList<Object> extraWidgets;
    /**
     * Null until setRates. Once it is non-null, the next onRelease creates the overlay.
     */
    List<LeaderboardRow> rates;
    AnimatedValue dragHandler;
    public PaintButton paintButton;
    Texture background;
    private LeaderboardOverlay menuOverlay;

    MenuFragment(ScreenManager scene) {
        this.scene = scene;
        SettingsButton settingsButton = new SettingsButton(this, scene.view);
        StartButton startButton = new StartButton(this, scene.view);
        widgets.add(settingsButton);
        widgets.add(startButton);
        new TotalScoreLabel(this);
        extraWidgets = App.getGame().getItems();
        dragHandler = new AnimatedValue(this, scene.view);
        background = TextureFactory.createBlendedTexture(IconType.MENU_BACKGROUND, IconType.MENU_BACKGROUND_BLEND);
    }

    @Override
    public void onClick(float x, float y) {
        for (MapMarker widget : widgets) {
            // Every widget under the point fires, not only the first one.
            if (widget.contains(x, y)) widget.onUpdate();
        }
        if (menuOverlay != null) {
            if (menuOverlay.closeWidget.contains(x, y)) menuOverlay.closeWidget.onUpdate();
        }
        // Highlights and drag anchors are cleared before pages and overlay parts are hit-tested.
        onDeselectAll();
        // Walks pages by position from last to first, and every page under the point fires.
        for (int i = dragHandler.input.pages.size() - 1; i >= 0; i--) {
            PageItem item = dragHandler.input.pages.valueAt(i);
            if (item.contains(x, y)) item.onUpdate();
        }
        if (menuOverlay != null) {
            if (menuOverlay.nameField.contains(x, y)) menuOverlay.nameField.onUpdate();
            KeyboardLayout keyboard = menuOverlay.keyboard;
            // Keyboard keys take clicks only while the keyboard is open; onPress clears that flag.
            if (keyboard.open) {
                for (ArrayList<MapMarker> row : keyboard.rows)
                    for (MapMarker key : row) {
                        if (key.contains(x, y)) key.onUpdate();
                    }
            }
        }
    }

    @Override
    public void onDeselectAll() {
        for (MapMarker widget : widgets) {
            widget.setShown(false);
        }
        if (menuOverlay != null) {
            menuOverlay.closeWidget.setShown(false);
        }
        if (dragHandler.input.dragPoint != null) {
            // Clearing both the timestamp and the anchor ends the drag, so the next onMove starts
            // a fresh one.
            dragHandler.input.timestamp = null;
            dragHandler.input.dragPoint = null;
        }
        if (menuOverlay != null) {
            ScrollController scrollController = menuOverlay.scrollController;
            if (scrollController.dragPoint != null) {
                scrollController.lastUpdate = null;
                scrollController.dragPoint = null;
            }
        }
    }

    @Override
    public void onRelease() {
        try {
            if (extraWidgets != null)
                for (MapMarker item : (ArrayList<MapMarker>) (ArrayList) extraWidgets) {
                    item.attachNodes();
                }

            dragHandler.update();
            if (rates != null) {
                // The overlay updates only when the last row's score equals the total score. An
                // empty rates list throws here and is caught.
                if (rates.get(rates.size() - 1).score == App.getGame().getTotalScore()) {
                    if (menuOverlay != null) {
                        menuOverlay.update();
                    }
                }
            }

            for (MapMarker widget : widgets) {
                widget.attachNodes();
            }
            // The overlay is created once, on the first release after rates are set.
            if (rates != null)
                if (menuOverlay == null) {
                    menuOverlay = new LeaderboardOverlay(this);
                }

        } catch (Throwable e) {
            // A failure at any step is logged, and the remaining steps of this cycle are skipped.
            App.getGame().getErrorLogger().logException(e);
        }
    }

    @Override
    public void onPress() {
        if (menuOverlay != null) {
            // Closing the keyboard here stops onClick from routing clicks to its keys.
            menuOverlay.keyboard.open = false;
            menuOverlay.nameField.locked = true;
        }
    }

    @Override
    public void onStart() {
        // Runs outside the try, so the score is refreshed even if layout fails.
        App.getGame().computeTotalScore();
        try {
            for (MapMarker widget : widgets) {
                widget.updateNodes();
            }
            if (extraWidgets != null)
                for (MapMarker item : (ArrayList<MapMarker>) (ArrayList) extraWidgets) {
                    item.updateNodes();
                }

            dragHandler.apply();
            if (menuOverlay != null) menuOverlay.applyRates();
        } catch (Throwable e) {
            App.getGame().getErrorLogger().logException(e);
        }
    }

    @Override
    public void onMove(float x, float y, long timestamp) {

        // horizontal drag of the pages, with a velocity for the fling afterwards
        if (dragHandler.input.dragPoint == null) {
            if (dragHandler.input.background.contains(x, y)) {
                dragHandler.input.dragPoint = new float[]{x, y};
                dragHandler.input.timestamp = timestamp;
            }
        } else {
            // Horizontal motion is scaled by 8, so a 10 px move right scrolls by -80.
            dragHandler.input.scrollBy(-(x - dragHandler.input.dragPoint[0]) * 8);
            // dt is clamped to at least 1 so that equal timestamps never divide by zero.
            long dt = Math.max(1, timestamp - dragHandler.input.timestamp.longValue());
            // For example, dx = 10 and dt = 30 give -10 * 90 / 30 = -30, which is then clamped to
            // ±maxSpeed.
            float velocity = -(x - dragHandler.input.dragPoint[0]) * 3 * 30 / dt;
            velocity = Math.max(-dragHandler.input.maxSpeed, velocity);
            velocity = Math.min(dragHandler.input.maxSpeed, velocity);
            // Speed moves 80% toward a faster sample but only 10% toward a slower one. From 0, a
            // sample of -30 gives -24, so the fling keeps most of the drag speed.
            if (Math.abs(velocity) > Math.abs(dragHandler.input.speed)) {
                dragHandler.input.speed += (velocity - dragHandler.input.speed) * 0.8f;
            } else {
                dragHandler.input.speed += (velocity - dragHandler.input.speed) * 0.1f;
            }


            // The anchor moves every event, so dx is the per-event delta, not the total drag.
            dragHandler.input.dragPoint[0] = x;
            dragHandler.input.timestamp = timestamp;
        }

        // vertical drag of the overlay list
        if (menuOverlay != null) {
            if (menuOverlay.scrollController.dragPoint == null) {
                if (menuOverlay.frame.contains(x, y)) {
                    menuOverlay.scrollController.dragPoint = new float[]{x, y};
                    menuOverlay.scrollController.lastUpdate = timestamp;
                }
            } else {
                ScrollController scrollController = menuOverlay.scrollController;
                // Scroll is measured in items: dy = -50 with itemStep 25 scrolls by +2.
                scrollController.scrollBy(-(y - scrollController.dragPoint[1]) / scrollController.itemStep);
                long dt = Math.max(1, timestamp - menuOverlay.scrollController.lastUpdate.longValue());
                // Same smoothing as the page strip, but in items per unit time without the factor
                // 3.
                float v = -(y - menuOverlay.scrollController.dragPoint[1]) / menuOverlay.scrollController.itemStep * 30 / dt;
                v = Math.max(-scrollController.maxVelocity, v);
                v = Math.min(menuOverlay.scrollController.maxVelocity, v);
                if (Math.abs(v) > Math.abs(menuOverlay.scrollController.velocity)) {
                    menuOverlay.scrollController.velocity += (v - menuOverlay.scrollController.velocity) * 0.8f;
                } else {
                    menuOverlay.scrollController.velocity += (v - menuOverlay.scrollController.velocity) * 0.1f;
                }
                menuOverlay.scrollController.dragPoint[1] = y;
                menuOverlay.scrollController.lastUpdate = timestamp;
            }

            // The name field is dragged whenever the move is inside it, independently of list
            // scrolling.
            if (menuOverlay.nameField.contains(x, y)) {
                menuOverlay.nameField.drag(x);
            }
        }
    }

    @Override
    public void onEnd() {
        // Ending the menu always opens the exit screen.
        scene.setNextScreen(scene.exitScreen);
    }


    @Override
    public void onSelect(float x, float y) {
        for (MapMarker widget : widgets) {
            widget.setShown(widget.contains(x, y));
        }
        if (menuOverlay != null) {
            MapMarker mapMarker = menuOverlay.closeWidget;
            mapMarker.setShown(mapMarker.contains(x, y));
        }
    }

    @Override
    void onReset() {
        AppLog.logDebug("TMP", "nextFragment= Menu");
        App.getGame().getErrorLogger().logMessage("Menu");
    }

    @Override
    public void onCancel() {
        App.getGame().computeTotalScore();

        // A new leaderboard is fetched unless rows exist and the last row's score equals the total
        // score.
        if (rates == null || rates.isEmpty() || rates.get(rates.size() - 1).score != App.getGame().getTotalScore()) {
            // Runs when rows are null or empty, or when the last row's score no longer matches the
            // total.
            App.getGame().deviceManager.resetSession();
        }
        dragHandler.input.scrollBy(1f);
        App.getGame().setLevel(GameActivity.getLevelId());
    }

    void addPaintButton() {
        paintButton = new PaintButton(this, scene.view);
        widgets.add(paintButton);
    }

    /**
     * The overlay is not built here; the next onRelease builds it once, and onStart's applyRates
     * refreshes an existing one.
     */
    void setRates(List<LeaderboardRow> list) {
        rates = list;
    }

    void clearItem(int i) {
        // Looks up the page by key i, whereas onClick walks by position. A missing page is
        // tolerated, and changed is set either way.
        PageItem page = dragHandler.input.pages.get(i);
        if (page != null) page.texture = null;
        dragHandler.changed = true;
    }
}
