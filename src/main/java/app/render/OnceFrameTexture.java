/*
 * Texture that is composed once from a front and a back texture. getTextureId returns null until
 * both source textures have GL ids. On the first call after that, it builds a single plane node
 * that carries the front texture and the back texture as an extra, and copies the front texture's
 * size. From then on, the animated-texture base renders and caches the result.
 */
package app.render;

import java.util.ArrayList;

public class OnceFrameTexture extends AnimatedTexture {
    Texture frontTexture;
    Texture backTexture;

    public OnceFrameTexture(TextureFactory factory, DrawBatch batch, int count, int tiles, int frameWidth, int frameHeight, Texture front, Texture back) {
        super(factory, new ArrayList<>(), batch, new float[]{0, 0, 0, 0}, count, tiles, frameWidth, frameHeight, 16, 16, null);
        useDepth = false;
        updateMode = RefreshMode.once;
        frontTexture = front;
        backTexture = back;
    }

    @Override
    public Integer getTextureId() {
        // Setup runs only while no id is cached; once super produces an id, this branch is
        // skipped.
        if (textureId == null) {
            if (frontTexture.getTextureId() == null || backTexture.getTextureId() == null) {
                return null;
            }
            // The frames check keeps a repeat call, made before the base has produced an id, from
            // adding a second plane.
            if (frames.isEmpty()) {
                SceneNode planeNode = new SceneNode(App.getGame().getGameView().renderer.planeMesh, 0, frontTexture, 0, 0, 0, 2, -2, 2, 0, 0, 0);
                planeNode.setExtra(EffectType.ExtraTextures, new Texture[]{backTexture});
                frames.add(planeNode);
                for (SceneNode node : frames) {
                    // Back faces are drawn so the back texture stays visible when the plane is
                    // seen from behind.
                    node.model0.showBackFaces = true;
                }
                width = frontTexture.width;
                height = frontTexture.height;
            }
        }
        return super.getTextureId();
    }


}
