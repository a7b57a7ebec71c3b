/*
 * On-screen marker drawn as three plane nodes: a body and a label that share one transform matrix,
 * and an icon with its own. Position and size are normalized to the screen, 0 to 1 with y pointing
 * down, and mapped to clip space, so normX 0.25 becomes x = -0.5. setShown picks a target color.
 * attachNodes then fades the body toward it by 0.3 per channel per call and appends the nodes to
 * the UI program.
 */
package app.render;

public abstract class MapMarker {
    /**
     * Volatile, so reads see the latest write from any thread.
     */
    public volatile float normX;
    public volatile float normY;
    public volatile float width;
    public volatile float height;

    public SceneNode bodyNode;
    public SceneNode labelNode;
    public SceneNode iconNode;

    public float lastHeight;
    public GameRenderer engine;
    public float[] hiddenColor = App.getGame().getGameView().renderer.colorPink;
    public float[] targetColor;
    public float[] shownColor = App.getGame().getGameView().renderer.colorYellow;

    public MapMarker(GameRenderer engine, Texture icon) {
        this.engine = engine;
        float[] sharedMatrix = new float[16];
        bodyNode = new SceneNode(engine.planeMesh, 0, engine.textureTertiary, sharedMatrix);
        // Cloned so that fading the body never alters the renderer's shared color array.
        bodyNode.color = hiddenColor.clone();
        labelNode = new SceneNode(engine.planeMesh, 0, engine.textureQuaternary, sharedMatrix);
        iconNode = new SceneNode(engine.planeMesh, 0, icon, new float[16]);
    }

    public float zoom = 1;

    public abstract void onUpdate();

    /**
     * Moves each RGBA channel toward targetColor by at most 0.3 per call. For example, 0 to 1
     * goes 0.3, 0.6, 0.9, then snaps to 1 and the target clears.
     */
    public void attachNodes() {
        if (targetColor != null) {
            boolean reached = true;
            for (int i = 0; i < 4; i++) {
                if (Math.abs(targetColor[i] - bodyNode.color[i]) > 0.3) {
                    bodyNode.color[i] += Math.signum(targetColor[i] - bodyNode.color[i]) * 0.3f;
                    reached = false;
                } else {
                    bodyNode.color[i] = targetColor[i];
                }
            }
            if (reached) targetColor = null;
        }
        // Each node is keyed by the map's current size, so body, label and icon get successive
        // keys.
        if (bodyNode != null) engine.uiProgram.nodes.put(engine.uiProgram.nodes.size(), bodyNode);
        if (labelNode != null) engine.uiProgram.nodes.put( engine.uiProgram.nodes.size(), labelNode);
        if (iconNode != null) engine.uiProgram.nodes.put( engine.uiProgram.nodes.size(), iconNode);
    }
    public float[] scaledSize;
    public float[] scaleFactors = new float[]{0.8f, 0.6f};

    /**
     * Fits text whose aspect is textOriginalWidth into a wn by hn box, correcting for the screen's
     * shape, then stretches the width by maxWidth / textOriginalWidth. Example: on a 1000x2000
     * screen with wn 0.2, hn 0.1, width 3 and maxWidth 4, w/h is 1. fitWidth is 0.6, which exceeds
     * 0.2, so k is 1/3, giving 0.2 by 0.0333. The result is about 0.267 by 0.0333.
     */
    public float[] computeScaledSize(float wn, float hn, int maxWidth, float textOriginalWidth) {
        float w = wn * engine.getScreenWidth();
        float h = hn * engine.getScreenHeight();
        float scale = maxWidth / textOriginalWidth;
        float fitWidth = textOriginalWidth / (w / h) * wn;
        float fitHeight;
        if (fitWidth > wn) {
            float k = wn / fitWidth;
            fitHeight = hn * k;
            fitWidth *= k;
        } else {
            fitHeight = hn;
        }
        if (fitHeight > hn) {
            float k = hn / fitHeight;
            fitWidth *= k;
            fitHeight *= k;
        }
        return new float[]{fitWidth * scale, fitHeight};
    }

    public void updateNodes() {
        if (bodyNode != null) {
            bodyNode.setTransform(normX * 2 - 1, -normY * 2 + 1, 0,
                    width * 2, height * 2, 1, 0, 0, 0);
        }
        if (iconNode == null) return;
        layoutNode(iconNode);
    }

    public void layoutNode(SceneNode node) {
        // The icon may take at most 80% of the marker's width and 60% of its height.
        float maxH = (height * scaleFactors[1]);
        float maxW = (width * scaleFactors[0]);
        int maxWidth = 1;
        // Reads the icon's texture whichever node was passed in.
        if (iconNode.texture instanceof TextLabelTexture) {
            TextLabelTexture textTexture = (TextLabelTexture) iconNode.texture;
            maxWidth = textTexture.widthRatio;
        } else {
            // smallest power of two up to 32 holding the zoom, otherwise 1
            if (zoom > 1) {
                for (int i = 0; i < 6; i++) {
                    int size = (int) Math.round(Math.pow(2 , i));
                    if (zoom <= size) {
                        maxWidth = size;
                        break;
                    }
                }
            }
        }

        // zoom serves as the text's original width. A zoom of 3 gives maxWidth 4, which stretches
        // the width by 4/3.
        this.scaledSize = computeScaledSize(maxW, maxH, maxWidth, zoom);

        node.setTransform(
                normX * 2 - 1, -normY * 2 + 1, 0,
                scaledSize[0] * 2, scaledSize[1] * 2, 1, 0, 0, 0);
        lastHeight = maxH;
    }

    boolean contains(float normX, float normY) {
        // Strict half-extent test, so a point exactly on the edge misses.
        return Math.abs(normX - this.normX) < width / 2 && Math.abs(normY - this.normY) < height / 2;
    }

    public void setShown(boolean shown) {
        if (bodyNode != null) {
            if (shown) targetColor = shownColor;
            else targetColor = hiddenColor;
        }
    }
}
