/*
 * Lays out and runs one runner level from a sound clip. Loading places one item per waveform
 * sample along the track, following a path that wanders over lanes and rows and steps around
 * obstacles dropped at random gaps. If the clip's waveform is not ready yet, a 600-sample
 * placeholder at 0.5 is used, and update keeps polling until the real heights arrive. Game over
 * pauses the clip. Winning pauses it too, records count as the bonus count and plays the win
 * sound.
 */
package asd.kids_games.chartboost;

import android.util.SparseArray;

import app.render.App;
import app.render.AppLog;
import app.render.LevelBase;
import app.render.Vector3;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutionException;

/**
 * Layout.
 */
public class Level extends LevelBase {

    /**
     * Chosen by levelId modulo the three map types, so level 4 gives kambojia. This decides which
     * obstacle set loadLevel draws from.
     */
    MapType mapType;
    /**
     * One height per track step, handed to the PlacedItem at the same index.
     */
    float[] heights;
    float spacing;
    SoundClip clip;
    /**
     * Both sparse arrays are keyed by track index. get returns null where nothing was placed.
     */
    SparseArray<ObstacleShape> obstacles = new SparseArray<>();
    SparseArray<PlacedItem> placedItems = new SparseArray<>();
    /**
     * Decays by 0.2 per update and stops at zero, so a flash of 1 is gone after 5 updates.
     */
    float flash = 0;
    boolean waveformReady;
    /**
     * Subtracted from the row when indexing an obstacle's cells. Rows range 2 to 4, so the cell
     * index is 0 to 2.
     */
    int rowOffset = 2;
    int maxRow = 4;
    /**
     * Number of track steps. It is the waveform length once the waveform has arrived.
     */
    int count;
    float accuracy = 1f;

    Level(int levelId, SoundClip clip) {
        super(levelId);
        mapType = MapType.fromIndex(levelId);
        gameOverDelay = 30;
        AppLog.logDebug("", "new game" + levelId);
        winDelay = 0;
        this.scene = new RunnerSprite(this);
        loadLevel(this.levelId, clip);
    }

    @Override
    public void gameOver() {
        clip.pause();
        super.gameOver();
    }

    @Override
    public boolean update() {
        flash = Math.max(0, flash - 0.2f);
        // Polled each update until the waveform arrives; if get() throws, the failed waveform is
        // not polled again and the level keeps its placeholder heights.
        if (!waveformReady && clip.waveformFuture.isDone()) {
            try {
                heights = clip.waveformFuture.get();
                count = heights.length;
                waveformReady = true;
            } catch (ExecutionException e) {
                waveformReady = true;
                e.printStackTrace();
            } catch (InterruptedException e) {
                // An interrupted get leaves waveformReady false, so the next update tries again.
                e.printStackTrace();
            }
        }
        return super.update();
    }

    @Override
    public void win() {
        bonusCount = count;
        super.win();
        clip.pause();
        int winSound = ((GameActivity) App.getGame()).winSound;
        App.getGame().getMusicPlayer().playSoundEffect(winSound, 0.5f, 10);
    }


    void loadLevel(int levelId, SoundClip clip) {

        // Spacing shrinks by 0.01 per level and stops falling at 0.05 from level 25 on. For
        // example, level 10 gives 0.2.
        spacing = 0.3f - Math.min(0.25f, levelId * 0.01f);

        this.clip = clip;
        try {
            // Only a finished future is read, so building the level never blocks waiting for the
            // waveform.
            if (clip.waveformFuture.isDone()) {
                heights = clip.waveformFuture.get();
                waveformReady = true;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (heights == null) {
            heights = new float[600];
            Arrays.fill(heights, 0.5f);
        }

        // heights is non-null at this point, so count is its length.
        count = heights != null ? heights.length : 600;

        Random r = new Random();
        // Each gap is min plus a random value below rand, and both equal max(20, 50 - levelId).
        // Level 10 gives gaps of 40 to 79. Any level from 30 on gives gaps of 20 to 39.
        int obstacleSpaceRand = Math.max(20, 50 - levelId);
        int obstacleSpaceMin = Math.max(20, 50 - levelId);
        int nextObstacle = 30;
        int straightRun = 0;
        // Lane runs from -1 to 1 and row from 2 to 4.
        int lane = 0;
        int row = 2;

        for (int i = 0; i < count; i++) {

            ObstacleShape obstaclePlaced = null;

            // Each gap is at least 20, so i reaches every new nextObstacle exactly once.
            if (i == nextObstacle) {
                //new obstacle
                nextObstacle += obstacleSpaceMin + r.nextInt(obstacleSpaceRand);

                // All three map types are handled, so an obstacle is always created when i reaches
                // nextObstacle.
                switch (mapType) {
                    case kambojia:
                        obstaclePlaced = new ObstacleShape(this, ObstacleType.kambojiaTypes[r.nextInt(ObstacleType.kambojiaTypes.length)], lane, row);
                        obstacles.put(i, obstaclePlaced);
                        break;
                    case pole:
                        obstaclePlaced = new ObstacleShape(this, ObstacleType.poleTypes[r.nextInt(ObstacleType.poleTypes.length)], lane, row);
                        obstacles.put(i, obstaclePlaced);
                        break;
                    case lake:
                        obstaclePlaced = new ObstacleShape(this, ObstacleType.lakeTypes[r.nextInt(ObstacleType.lakeTypes.length)], lane, row);
                        obstacles.put(i, obstaclePlaced);
                        break;
                }
            }


            if (obstaclePlaced != null) {
                int k = 0;
                // While the obstacle's cell under the current lane and row is set, the path moves
                // again, for at most 10 tries. Each try shifts lane and row by -1, 0 or +1,
                // clamped. For example, lane 1 with nextInt 2 becomes 0 + 2, clamped back to 1.
                // After 10 tries the path stays put even if the cell is still set.
                while (k < 10 && obstaclePlaced.cells[lane + 1][row - rowOffset]) {
                    lane--;
                    lane = Math.max(-1, Math.min(1, lane + r.nextInt(3)));
                    row--;
                    row = Math.max(2, Math.min(4, row + r.nextInt(3)));
                    k++;
                    straightRun = 0;
                }
            } else if ((straightRun > 5 && r.nextInt(20) == 0) || straightRun > 20) {
                lane--;
                lane = Math.max(-1, Math.min(1, lane + r.nextInt(3)));
                row--;
                row = Math.max(2, Math.min(4, row + r.nextInt(3)));
                straightRun = 0;
            } else {
                straightRun++;
            }

            // x is the lane, y is the track index and z is the row. The gestures compare these
            // with targetLane and targetRow.
            PlacedItem item = new PlacedItem(this, new Vector3(lane, i, row), heights[i]);
            placedItems.put(i, item);
        }

        for (int i = 30; i < count; i += r.nextInt(obstacleSpaceRand) + obstacleSpaceMin) {
        }
    }
}
