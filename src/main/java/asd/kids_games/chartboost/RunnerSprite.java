package asd.kids_games.chartboost;

import app.render.GameActivity;
import app.render.Transform;

/**
 * Reuses Transform fields as track state: y is distance, x is lateral position, rotation is row
 * position, and scale and alpha are steering terms.
 */
class RunnerSprite extends Transform {
    final Level track;
    int lane;
    int targetLane;
    boolean atTargetLane;
    float speed = 0;

    RunnerSprite(Level owner) {
        track = owner;
        lane = track.minLane;
        rotation = lane;
        targetLane = 0;
        x = targetLane;
        y = -10;
    }


    /**
     * Moves the runner forward along the track, one frame at a time.
     */
    @Override
    public void apply() {

        if (!track.isRunning()) {
            track.music.pause();
            return;
        }
        if (y / track.length > 0)
            track.music.update(y / track.length,
                    Math.min(1, track.boost));
        // True only while lane equals minLane.
        atTargetLane = lane == track.minLane;
        if (!track.finished) {
            // Speed ramps by 0.03 per frame, capped at 1, so it reaches full speed after 34
            // frames.
            speed = Math.min(1, speed + 0.03f);
            advanceCollectibles();

            if (y > track.length) {
                track.finish();
            }
        }
        // Steering terms are 0.2 × the remaining gap, applied through sin. For example, targetLane
        // 1 and x 0 give alpha 0.2, so x moves by about 0.199 × speed × dT.
        scale = (lane - rotation) * 0.2f;
        alpha = (targetLane - x) * 0.2f;
        // dT is beats per unit of music time, divided by the scene timer rate.
        float dT = track.beats.length /
                track.music.duration /
                GameActivity.getApp().getGameView().scene.timer.getRate();
        // catch up with or wait for the music position
        if (y > 0 && y < track.length - 2 && !track.finished)
            dT *= Math.max(0.7f, Math.min(1.5f,
                    ((float) track.music.player.getCurrentPosition() / (float)
                            track.music.player.getDuration() * track.length - y)
                            * 0.1f + 1
                    )
            );

        y += speed * dT;
        x += speed * dT * Math.sin(alpha);
        rotation += speed * dT * Math.sin(scale);

    }

    void advanceCollectibles() {
        int pos = (int) y;
        PlacedItem current = track.items.get(pos);
        // Example: length 100, tolerance 0.2, pos 50, collected 25 gives 1 − 25/100/0.2 = −0.25,
        // so the run fails.
        float diff = 1 - (float) (pos - track.collected) / (float) track.length
                / (float) track.tolerance;
        track.progress = diff;
        if (track.progress < 0)
            track.fail();

        // An item is picked up when it is within 0.7 of the runner on both axes.
        if (current != null &&
                Math.abs(current.position.getX() - x) < 0.7f &&
                Math.abs(current.position.getLane() - rotation) < 0.7f) {
            track.items.remove(pos);
            track.collected++;
            track.boost = 2;
            ((GameCharacter)GameActivity.getApp().createRenderer()).stats.collected.add(pos);
        }
        // Checks for an obstacle one unit ahead of the current position.
        ObstacleShape obstacle = track.obstacles.get(pos + 1);
        if (obstacle != null)
            if (obstacle.isOccupied(this)) {
                track.fail();
            }
    }

    void shiftLane(boolean direction) {
        // targetLane is kept within -1..1.
        targetLane =
                Math.max(-1, Math.min(1,
                        Math.round(x + (direction ? 1 : -1))));
    }

    void shiftRow(boolean direction) {
        // lane is kept within minLane..maxLane.
        lane =
                Math.max(track.minLane, Math.min(track.maxLane,
                        Math.round(rotation + (direction ? 1 : -1))));
    }
}
