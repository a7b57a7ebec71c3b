package app.render;

import java.util.ArrayList;

/**
 * Callback that receives command rows together with the batch size and a start value.
 */
public interface SceneRenderer {
    void onBatch(ArrayList<Object[]> commands, int batchSize, long start);
}
