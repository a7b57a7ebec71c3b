package app.render;

import java.util.Objects;

/**
 * Shows the total score; the text texture is rebuilt only when the score string changes.
 */
class StartButton2 extends Button {
    private TextSprite pressedText;
    final MenuScene scene;
    private String lastText;
    String label;


    StartButton2(MenuScene menuScene) {
        super(menuScene.scene.layout, null);
        this.scene = menuScene;
        color= new float[]{1, 1, 1, 0.5f};
        drawState.color = color;


    }

    @Override
    public void onClick() {
        Log2.debug("TMP", "StartButton click");
    }


    @Override

    public void update() {
        // label stays null until updateNodes first runs, so update alone never builds the first
        // texture.
        if (label != null && !label.equals(lastText)) {
            updateNodes();
        }
        super.update();
    }


    @Override
    public void updateNodes() {
         label = App.getGame().getTotalScore() + "";
        if (!label.equals(lastText)) {
            // The previous texture is released before its replacement is made.
            if (pressedText != null) {
                pressedText.release();
            }
            // w is an out-parameter; its first entry is read back as textWidth.
            float[] w = new float[]{0};
            TextTexture newBack = new TextTexture(Objects.requireNonNull(App.getGame().context), label, (scene.scene.layout.fontSize * 2), -1, w, (scene.scene.layout.fontSize * 2));
            pressedText = newBack;

            textWidth = w[0];
            labelState.texture = newBack;
            lastText = label;

        }

        // An aspect ratio above 1 uses the wider, taller placement; otherwise a narrower strip
        // near the top.
        if (scene.scene.layout.aspectRatio > 1) {
            x = 0.88f;
            y =0.1f;

            width = 0.24f;
            height = 0.2f;
        } else {
            x = 0.85f;
            y = 0.045f;

            width = 0.3f;
            height = 0.09f;
        }
        super.updateNodes();

    }
}
