package app.render;

/**
 * Base for a level. It counts frames, updates its scene and, after gameOver or win, counts down a
 * delay in update calls before returning to the menu.
 */
public abstract class LevelBase {
    final public int levelId;
    public Renderer scene;
    public boolean gameOver;
    public boolean won;

    int gameOverTimer;

    public int gameOverDelay = 60;

    public int winDelay = 60;
    /*количество очков за уровень*/
    public int levelScore = 0;
    public int bonusCount;// количество полученных бонусов
    public int frameCounter=0;

    public LevelBase(int levelId){
        this.levelId = levelId;
    }

    public void gameOver() {
        gameOver = true;
        Log2.info("", "gameOver");
        // With the default delay of 60, the menu is reached 60 updates later.
        gameOverTimer = gameOverDelay;
    }

    public synchronized boolean isStateActive() {
        return App.getGame().getGameView().renderer.screenManager != null
                && (App.getGame().getGameView().renderer.screenManager.currentScreen == App.getGame().getGameView().renderer.screenManager.gameScreen
                || App.getGame().getGameView().renderer.screenManager.currentScreen == App.getGame().getGameView().renderer.screenManager.levelScreen);
    }


    public boolean update() {
        this.frameCounter++;
        scene.update();

        if (gameOver) {
            gameOverTimer--;

            // Once the timer reaches zero, returnToMenu runs on every later update while gameOver
            // stays set.
            if (gameOverTimer <= 0) {
                returnToMenu();
            }
        }

        return true;
    }

    void returnToMenu() {
        App.getGame().sendLevelEvent();

    }


    public void win() {

        Log2.info("", "win");
        gameOver = true;
        won = true;
        // The best score and its bonus count are saved only when this score beats the stored one.
        if (levelScore > Prefs.getIntSetting("level_" + levelId, App.getAppContext())) {
            Prefs.setIntSetting("bonusesCount_" + levelId, App.getAppContext(), bonusCount);
            Prefs.setIntSetting("level_" + levelId, App.getAppContext(), levelScore);

        }
        // Math.max keeps the unlocked level id from moving backwards.
        if(levelId>= Levels.getLastLevel()) {
            Prefs.setIntSetting("levelId", App.getAppContext(), Math.max(levelId + 1, Prefs.getIntSetting("levelId", App.getAppContext())));
        }

        App.getGame().getGameView().renderer.screenManager.levelMenu.setLevel(levelId + 1);

        App.getGame().levelListener.onLevelCompleted();
        // The win path reuses gameOverTimer, so update counts winDelay down the same way.
        gameOverTimer = winDelay;

    }


}
