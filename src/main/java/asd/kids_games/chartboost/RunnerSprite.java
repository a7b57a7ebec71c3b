/*
 * Moves the runner along a Level track each frame, keeping its pace tied to the music clip. apply
 * advances y, eases x and rotation toward targetLane and targetRow, and calls advanceCollectibles
 * to score items, update accuracy and end the run on obstacles. shiftLane and shiftRow only set
 * targets; apply does the moving.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.Transform;

class RunnerSprite extends Transform {
    final Level track;
    int targetRow;
    int targetLane;
    boolean onGround;
    float speed = 0;

    RunnerSprite(Level owner) {
        track = owner;
        targetRow = track.rowOffset;
        rotation = targetRow;
        targetLane = 0;
        x = targetLane;
        // Starting at −10 keeps clip.update from running until y passes 0.
        y = -10;
    }


    /**
     * Moves the runner forward along the track, one frame at a time.
     */
    @Override
    public void apply() {

        if (!track.isStateActive()) {
            track.clip.pause();
            return;
        }
        if (y / track.count > 0 && !track.gameOver)
            track.clip.update(y / track.count,
                    Math.min(1, track.flash));
        // True only while targetRow equals rowOffset.
        onGround = targetRow == track.rowOffset;
        if (!track.gameOver) {
            // Speed grows by 0.03 per frame and reaches its cap of 1 on the 34th frame from rest.
            speed = Math.min(1, speed + 0.03f);
            advanceCollectibles();

            if (y > track.count) {
                track.win();
            }
        }
        // Steering is proportional to the remaining gap: targetRow 2 with rotation 1 gives 0.2,
        // and the step shrinks as the gap closes.
        scale = (targetRow - rotation) * 0.2f;
        alpha = (targetLane - x) * 0.2f;
        // The base step spreads heights.length units over the clip's duration at the timer rate.
        // Inside the track it is then scaled by the music lead: with count 100, playback at 40%
        // and y 38, the factor is (40 − 38) × 0.1 + 1 = 1.2, clamped to 0.7..1.5.
        float dT = track.heights.length /
                track.clip.duration /
                App.getGame().timerThread.getRate();
        // catch up with or wait for the music position
        if (y > 0 && y < track.count - 2 && !track.gameOver)
            dT *= Math.max(0.7f, Math.min(1.5f,
                    ((float) track.clip.player.getCurrentPosition() /
                            track.clip.player.getDuration() * track.count - y)
                            * 0.1f + 1
                    )
            );

        y += speed * dT;
        x += speed * dT * Math.sin(alpha);
        rotation += speed * dT * Math.sin(scale);

    }

    void advanceCollectibles() {
        int pos = (int) y;
        PlacedItem current = track.placedItems.get(pos);
        // Example: count 100, spacing 0.2, pos 50, levelScore 25 gives 1 − 25/100/0.2 = −0.25,
        // so the run fails.
        track.accuracy = 1 - (float) (pos - track.levelScore) / track.count
                / track.spacing;
        if (track.accuracy < 0)
            track.gameOver();

        // An item is taken when x and rotation are each within 0.7 of its x and z.
        if (current != null &&
                Math.abs(current.position.x() - x) < 0.7f &&
                Math.abs(current.position.z() - rotation) < 0.7f) {
            track.placedItems.remove(pos);
            track.levelScore++;
            track.flash = 2;
            ((MapRenderer)App.getGame().getMapRenderer()).clefLayer.removals.add(pos);
        }
        // Looks at pos + 1, one unit ahead of the item check.
        ObstacleShape obstacle = track.obstacles.get(pos + 1);
        if (obstacle != null)
            if (obstacle.isOccupied(this)) {
                track.gameOver();
            }
    }

    /**
     * Example: x 0.4 moving right gives round(1.4) = 1, and the result is clamped to −1..1.
     */
    void shiftLane(boolean direction) {
        targetLane =
                Math.max(-1, Math.min(1,
                        Math.round(x + (direction ? 1 : -1))));
    }

    void shiftRow(boolean direction) {
        // targetRow is kept within rowOffset..maxRow.
        targetRow =
                Math.max(track.rowOffset, Math.min(track.maxRow,
                        Math.round(rotation + (direction ? 1 : -1))));
    }
}
