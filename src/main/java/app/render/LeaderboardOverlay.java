/*
 * Runs the leaderboard overlay one frame at a time. update swaps in a fresh ScrollController when
 * the owner's rates object changes and resets the device session once name editing ends. It then
 * eases openness one step toward openTarget and calls applyRates only when openness moved. After
 * that, every part attaches its nodes. All parts receive this overlay in their constructors and
 * read its fields, such as panel and keyboard, so they share its state.
 */
package app.render;

/**
 * Eases openness toward openTarget and lays every part out again whenever it moves.
 */
class LeaderboardOverlay {


    /**
     * Starts at 2 while openness starts at 1, so the first update sees them differ and runs
     * applyRates once to lay everything out.
     */
    float appliedOpenness;
    float openness;
    float opennessStep;
    /**
     * Integer target for openness; once openness reaches it, openness stays equal to it.
     */
    int openTarget;
    OverlayPanel panel;
    BorderSprite frame;
    NameHintLabel hint;
    CloseWidget closeWidget;
    ScrollController scrollController;
    final MenuFragment owner;
    NameField nameField;
    KeyboardLayout keyboard;
    /**
     * When set, update resets the device session on the first call where the keyboard is closed,
     * then clears the flag.
     */
    boolean dirty;

    LeaderboardOverlay(MenuFragment owner) {
        this.owner = owner;
        appliedOpenness = 2;
        openness = 1;
        opennessStep = 0.1f;
        openTarget = 1;
        panel = new OverlayPanel(this);
        frame = new BorderSprite(this);
        hint = new NameHintLabel(this);
        closeWidget = new CloseWidget(this);

        scrollController = new ScrollController(this);
        nameField = new NameField(this);
        keyboard = new KeyboardLayout(this);

    }

    void update() {
        // This is a reference comparison: scrollController is rebuilt when the owner's rates
        // is a different instance from the one it loaded.
        if (scrollController != null && owner.rates != scrollController.items) {
            AppLog.logDebug("TMP", "levelRates!=loadedLevelRates " + owner.rates + "  " + scrollController.items);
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

        // moves openness towards openTarget by at most opennessStep per call
        if (Math.abs(openness - openTarget) < opennessStep) {
            // Snapping avoids stepping past the target; going from 1 to 2 by 0.1 takes about ten
            // calls.
            openness = openTarget;
        } else {
            if (openTarget > openness) {
                openness = openness + opennessStep;
            } else {
                openness = openness - opennessStep;
            }
        }


        // Exact float comparison, so applyRates runs only on calls where the openness moved, and not
        // once it has settled.
        if (appliedOpenness != openness) {
            appliedOpenness = openness;

            applyRates();

        }
        // Attaching happens on every call and after any relayout, so the parts draw with the sizes
        // computed in this call.
        panel.attachNodes();
        frame.attachNodes();
        hint.attachNodes();
        closeWidget.attachNodes();
        scrollController.update();
        nameField.attachNodes();
        keyboard.attachKeys();

    }


    /**
     * Panel is laid out first because NameField and NameHintLabel compute their boxes from panel's
     * width, height and position.
     */
    void applyRates() {
        panel.updateNodes();
        frame.updateNodes();
        hint.updateNodes();
        closeWidget.updateNodes();
        scrollController.refreshSlots();
        nameField.updateNodes();
        keyboard.layoutKeys();
    }


}
