/*
 * Renders trees into a camera texture and, before each refresh, gives every frame a sine sway
 * value driven by the lake renderer's frame counter.
 */
package asd.kids_games.chartboost;

import app.render.CameraTexture;
import app.render.DrawBatch;
import app.render.SceneNode;
import app.render.TextureFactory;
import app.render.Vector3;

import java.util.ArrayList;

class SwayingTreesTexture extends CameraTexture {
    final TreeLayer treeLayer;

    /**
     * The owner argument is not stored. Time is read through the tree layer's owner.
     */
    SwayingTreesTexture(TreeLayer treeLayer, TextureFactory textureFactory, ArrayList<SceneNode> nodes, DrawBatch program, Vector3 cameraPosition, Vector3 cameraTarget, float[] clearColor, int minFilter, int magFilter, int width, int height, MapScenes.LakeRenderer owner) {
        super(textureFactory, nodes, program, cameraPosition, cameraTarget, clearColor, minFilter, magFilter, width, height);
        this.treeLayer = treeLayer;
    }

    @Override // app.render.CameraTexture
    public void refresh() {
        for (int i = 0; i < this.frames.size(); i++) {
            // Period T = 100 + (i * 13) % 50, so 100 to 149 ticks, and neighbouring trees sway out
            // of step. Example: i = 1 gives T = 113. progress runs one full sine cycle per T. It
            // is set before super.refresh so this render uses it.
            int period = 100 + ((i * 13) % 50);
            // The phase runs from 0 to 2 half-turns over one period: with T = 113, frame 28 gives
            // sin(0.496π), about 0.9999.
            this.frames.get(i).progress = (float) Math.sin(((this.treeLayer.owner.frameIndex % period) / (period * 0.5f)) * Math.PI);
        }
        super.refresh();
    }
}
