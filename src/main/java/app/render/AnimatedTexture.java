/*
 * Texture whose image is rendered off-screen from a list of scene nodes through a RenderPass.
 * getTextureId uses updateMode to decide whether a new render is due, and if so adds the texture
 * to the factory's pendingLoads instead of drawing at once. GameRenderer.onDrawFrame processes
 * that queue on the GL thread, and refresh renders the pass and copies its texture id. The
 * RenderPass is made lazily on the first enqueue and dropped in release.
 */
package app.render;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * A texture drawn from its frames through a RenderPass, redrawn as often as updateMode asks.
 */
public abstract class AnimatedTexture extends Texture {
    public ArrayList<SceneNode> frames;
    public RefreshMode updateMode = RefreshMode.once;
    public boolean useDepth = true;
    public RenderPass renderPass;
    public float[] viewProjection;
    final TextureFactory factory;
    final DrawBatch program;
    final float[] clearColor;
    /**
     * Renderer frameCount of the last enqueue, so the texture is queued at most once per frame
     * however often it is asked for.
     */
    private int queuedFrame = -1;
    private long refreshTime;

    public AnimatedTexture(TextureFactory factory, ArrayList<SceneNode> frames, DrawBatch program, float[] clearColor,
                           int minFilter, int magFilter, int wrapS, int wrapT, int width, int height, float[] projection) {
        super(factory, minFilter, magFilter, wrapS, wrapT);
        this.factory = factory;
        this.frames = frames;
        this.program = program;
        this.clearColor = clearColor;
        this.width = width;
        this.height = height;
        this.viewProjection = projection;
    }

    @Override
    public Integer getTextureId() {
        // Refresh interval in ms, chosen through the switch map: case 1 gives 0 (every frame),
        // case 2 gives 100, case 3 gives 1000. The default -1 means a render happens only while
        // textureId is still null.
        long interval;
        switch (RefreshModeSwitch.SWITCH_MAP[updateMode.ordinal()]) {
            case 1:
                interval = 0;
                break;
            case 2:
                interval = 100;
                break;
            case 3:
                interval = 1000;
                break;
            default:
                interval = -1;
        }
        long now = SystemClock.uptimeMillis();
        int frame = App.getGame().getGameView().renderer.frameCount;
        // Example: interval 100, last refresh at 5000 and now 5120 on a new frame. 120 ≥ 100, so
        // the texture is queued again. The old id is still returned until refresh runs.
        if ((textureId == null || (interval >= 0 && now - refreshTime >= interval)) && queuedFrame != frame) {
            queuedFrame = frame;
            refreshTime = now;
            enqueue();
        }
        return textureId;
    }

    void enqueue() {
        if (renderPass == null)
            renderPass = new RenderPass(frames, program, clearColor, width, height, minFilter, wrapS, viewProjection, useDepth);
        factory.pendingLoads.add(this);
    }

    public void refresh() {
        renderPass.render();
        textureId = renderPass.textureId;
    }

    @Override
    void release() {
        super.release();
        // The pass is dropped only when textureId is null after the base release, so a later
        // enqueue builds a fresh RenderPass.
        if (textureId == null && renderPass != null) {
            renderPass.release();
            renderPass = null;
        }
    }
}
