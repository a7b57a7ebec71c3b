/*
 * Implementations receive all per-frame input through drawFrame's three arguments.
 */
package app.render;

import java.util.ArrayList;

/**
 * Draws a scene each frame, given the frame's timing rows (null unless timed), the frame count and
 * the frame time.
 */
public interface SceneRenderer {
    void drawFrame(ArrayList<Object[]> frameTimings, int frameCount, long frameTime);
}
