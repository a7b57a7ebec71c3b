package app.render;

/**
 * Eases targetRate toward targetLevel and refreshes every track whenever the rate moves.
 */
class SpeedController {


    float currentRate;
    float targetRate;
    float rateStep;
    int targetLevel;
    ShaderTrack track;
    ShaderTrackB trackB;
    ShaderTrackC trackC;
    ShaderTrackD trackD;
    ShaderTrackE trackE;
    final MenuScene owner;
    ShaderTrackF trackF;
    ShaderTrackG trackG;

    SpeedController(MenuScene owner) {
        this.owner = owner;
        currentRate = 2;
        targetRate = 1;
        rateStep = 0.1f;
        targetLevel = 1;
        track = new ShaderTrack(this);
        trackB = new ShaderTrackB(this);
        trackC = new ShaderTrackC(this);
        trackD = new ShaderTrackD(this);

        trackE = new ShaderTrackE(this);
        trackF = new ShaderTrackF(this);
        trackG = new ShaderTrackG(this);

    }

    void update() {
        // This is a reference comparison: trackE is rebuilt when the owner's levelList is a
        // different instance from the one it loaded.
        if (trackE != null && owner.levelList != trackE.items) {
            Log2.debug("TMP", "levelRates!=loadedLevelRates " + owner.levelList + "  " + trackE.items);
            trackE = null;
        }
        if (trackE == null) {
            trackE = new ShaderTrackE(this);
            trackE.refreshSlots();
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
        track.update();
        trackB.update();
        trackC.update();
        trackD.update();
        trackE.update();
        trackF.update();
        trackG.update();

    }


    void applyRates() {
        track.refresh();
        trackB.refresh();
        trackC.refresh();
        trackD.refresh();
        trackE.refreshSlots();
        trackF.refresh();
        trackG.refresh();
    }


}
