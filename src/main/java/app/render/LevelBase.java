/*
 * Holds per-level state and drives the end of a level. Each update advances the frame counter and
 * applies the scene transform. Once gameOver is set, it counts gameOverTimer down and opens the
 * level end screen a single time. gameOver and win both start that countdown, win using winDelay
 * after saving the best score and unlocking the next level.
 */
package app.render;

public abstract class LevelBase {
    final public int levelId;
    public Transform scene;
    public boolean gameOver;
    public boolean won;

    int gameOverTimer;
    boolean returnedToMenu;

    /**
     * Number of update calls from gameOver to the level end screen; with 60, the screen opens on
     * the 60th update.
     */
    public int gameOverDelay = 60;

    public int winDelay = 60;
    /*количество очков за уровень*/
    public int levelScore = 0;
    public int bonusCount;// количество бонусов на уровне
    public int frameCounter=0;

    public LevelBase(int levelId){
        this.levelId = levelId;
    }

    public void gameOver() {
        gameOver = true;
        AppLog.logInfo("", "gameOver");
        gameOverTimer = gameOverDelay;
    }

    public synchronized boolean isStateActive() {
        return App.getGame().getGameView().renderer.interfaceRenderer != null
                && (App.getGame().getGameView().renderer.interfaceRenderer.currentScreen == App.getGame().getGameView().renderer.interfaceRenderer.playScreen
                || App.getGame().getGameView().renderer.interfaceRenderer.currentScreen == App.getGame().getGameView().renderer.interfaceRenderer.adCountdownScreen);
    }


    public boolean update() {
        this.frameCounter++;
        scene.apply();

        if (gameOver) {
            gameOverTimer--;

            // returnedToMenu stops the screen from opening again while the timer keeps dropping
            // below zero.
            if (gameOverTimer <= 0 && !returnedToMenu) {
                returnedToMenu = true;
                returnToMenu();
            }
        }

        return true;
    }

    void returnToMenu() {
        App.getGame().showLevelEndScreen();

    }


    public void win() {

        AppLog.logInfo("", "win");
        gameOver = true;
        won = true;
        // Score and bonus count are saved together, and only when the score beats the stored best,
        // so both describe the same run.
        if (levelScore > Prefs.getIntSetting("level_" + levelId, App.getAppContext())) {
            Prefs.setIntSetting("bonusesCount_" + levelId, App.getAppContext(), bonusCount);
            Prefs.setIntSetting("level_" + levelId, App.getAppContext(), levelScore);

        }
        if(levelId>= GameActivity.getLevelId()) {
            // Math.max keeps the stored unlocked level from going down: winning level 3 while 5 is
            // stored leaves 5.
            Prefs.setIntSetting("levelId", App.getAppContext(), Math.max(levelId + 1, Prefs.getIntSetting("levelId", App.getAppContext())));
        }

        App.getGame().getGameView().renderer.interfaceRenderer.menuScreen.clearItem(levelId + 1);

        App.getGame().onLevelCompleted();
        gameOverTimer = winDelay;

    }


}
