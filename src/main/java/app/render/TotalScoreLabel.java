/*
 * Draws the game's total score as a marker whose icon node shows a text texture. updateNodes reads
 * the score and rebuilds the texture when the string differs from lastText, then sets a placement
 * that depends on the view's aspect. attachNodes reuses updateNodes, so a score that changed since
 * the last layout is refreshed when the marker is attached.
 */
package app.render;

import java.util.Objects;

/**
 * Shows the total score; the text texture is rebuilt only when the score string changes.
 */
class TotalScoreLabel extends MapMarker {
    private Texture scoreText;
    final MenuFragment scene;
    /**
     * Score text the current texture was built from; label is compared with it to skip needless
     * rebuilds.
     */
    private String lastText;
    String label;


    TotalScoreLabel(MenuFragment menuScene) {
        super(menuScene.scene.view, null);
        this.scene = menuScene;
        // hiddenColor and the body colour share this one array, white at half alpha.
        hiddenColor= new float[]{1, 1, 1, 0.5f};
        bodyNode.color = hiddenColor;


    }

    @Override
    public void onUpdate() {
        AppLog.logDebug("TMP", "StartButton click");
    }


    @Override

    public void attachNodes() {
        // label stays null until updateNodes first runs, so update alone never builds the first
        // texture.
        if (label != null && !label.equals(lastText)) {
            updateNodes();
        }
        super.attachNodes();
    }


    @Override
    public void updateNodes() {
         label = App.getGame().getTotalScore() + "";
        if (!label.equals(lastText)) {
            // The previous texture is released before its replacement is made.
            if (scoreText != null) {
                scoreText.release();
            }
            // textWidth is an out-parameter; its first entry is read back as the zoom.
            float[] textWidth = new float[]{0};
            scoreText = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), label, (scene.scene.view.fontSize * 2), -1, textWidth, (scene.scene.view.fontSize * 2));

            zoom = textWidth[0];
            iconNode.texture = scoreText;
            lastText = label;

        }

        // An aspect ratio above 1 uses the wider, taller placement; otherwise a narrower strip
        // near the top.
        if (scene.scene.view.viewScaleX > 1) {
            normX = 0.88f;
            normY =0.1f;

            width = 0.24f;
            height = 0.2f;
        } else {
            normX = 0.85f;
            normY = 0.045f;

            width = 0.3f;
            height = 0.09f;
        }
        super.updateNodes();

    }
}
