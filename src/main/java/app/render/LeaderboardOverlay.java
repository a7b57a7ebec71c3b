package app.render;

/**
 * Eases targetRate toward targetLevel and refreshes every track whenever the rate moves.
 */
class LeaderboardOverlay {


    float currentRate;
    float targetRate;
    float rateStep;
    int targetLevel;
    OverlayPanel panel;
    BorderSprite frame;
    NameHintLabel hint;
    CloseWidget closeWidget;
    ScrollController scrollController;
    final MenuFragment owner;
    NameField scrollbar;
    KeyboardLayout keyboard;
    boolean dirty;

    LeaderboardOverlay(MenuFragment owner) {
        this.owner = owner;
        currentRate = 2;
        targetRate = 1;
        rateStep = 0.1f;
        targetLevel = 1;
        panel = new OverlayPanel(this);
        frame = new BorderSprite(this);
        hint = new NameHintLabel(this);
        closeWidget = new CloseWidget(this);

        scrollController = new ScrollController(this);
        scrollbar = new NameField(this);
        keyboard = new KeyboardLayout(this);

    }

    void update() {
        // This is a reference comparison: scrollController is rebuilt when the owner's rates
        // is a different instance from the one it loaded.
        if (scrollController != null && owner.rates != scrollController.items) {
            Log2.logDebug("TMP", "levelRates!=loadedLevelRates " + owner.rates + "  " + scrollController.items);
            scrollController = null;
        }
        if (scrollController == null) {
            scrollController = new ScrollController(this);
            scrollController.refreshSlots();
        }
        // The edited login is sent once the keyboard is closed.
        if (dirty && !keyboard.open) {
            dirty = false;
            App.getGame().deviceManager.resetSession();
        }

        // moves targetRate towards targetLevel by at most rateStep per call
        if (Math.abs(targetRate - targetLevel) < rateStep) {
            // Snapping avoids stepping past the target; going from 1 to 2 by 0.1 takes about ten
            // calls.
            targetRate = targetLevel;
        } else {
            if (targetLevel > targetRate) {
                targetRate = targetRate + rateStep;
            } else {
                targetRate = targetRate - rateStep;
            }
        }


        // Exact float comparison, so applyRates runs only on calls where the rate moved, and not
        // once it has settled.
        if (currentRate != targetRate) {
            currentRate = targetRate;

            applyRates();

        }
        panel.attachNodes();
        frame.attachNodes();
        hint.attachNodes();
        closeWidget.attachNodes();
        scrollController.update();
        scrollbar.attachNodes();
        keyboard.attachKeys();

    }


    void applyRates() {
        panel.updateNodes();
        frame.updateNodes();
        hint.updateNodes();
        closeWidget.updateNodes();
        scrollController.refreshSlots();
        scrollbar.updateNodes();
        keyboard.layoutKeys();
    }


}
