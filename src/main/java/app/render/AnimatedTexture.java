package app.render;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * A texture drawn from its frames through a RenderPass, redrawn as often as updateMode asks.
 */
public abstract class AnimatedTexture extends Texture {
    public ArrayList<SceneNode> frames;
    public RefreshMode updateMode = RefreshMode.once;
    public boolean enabled = true;
    public RenderPass generator;
    public float[] offsets;
    final TextureFactory factory;
    final DrawBatch program;
    final float[] clearColor;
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
        this.offsets = projection;
    }

    @Override
    public Integer getTextureId() {
        long interval;
        switch (FrameModeSwitch.SWITCH_MAP[updateMode.ordinal()]) {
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
        if ((textureId == null || (interval >= 0 && now - refreshTime >= interval)) && queuedFrame != frame) {
            queuedFrame = frame;
            refreshTime = now;
            enqueue();
        }
        return textureId;
    }

    void enqueue() {
        if (generator == null)
            generator = new RenderPass(frames, program, clearColor, width, height, minFilter, wrapS, offsets, enabled);
        factory.pendingLoads.add(this);
    }

    public void refresh() {
        generator.render();
        textureId = generator.textureId;
    }

    @Override
    void release() {
        super.release();
        if (textureId == null && generator != null) {
            generator.release();
            generator = null;
        }
    }
}
