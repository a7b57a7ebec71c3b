/*
 * Pulsing menu button that, when clicked, sends the scene to the play screen and pauses the level.
 * Its label is a text texture built once from the START string. attachNodes() runs updateNodes()
 * first, so the pulse size and position are set before the nodes are attached.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class StartButton extends MapMarker {
    final MenuFragment parent;
    Texture label;
    float periodX = 500;
    float periodY = 500;
    private GameRenderer renderer;

    StartButton(MenuFragment menu, GameRenderer renderer) {
        super(renderer, null);
        parent = menu;
        this.renderer = renderer;
        bodyNode.texture = menu.scene.view.texturePrimary;
        labelNode.texture = menu.scene.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        // Stops the page fling before leaving for the play screen, then pauses the level.
        parent.dragHandler.input.speed = 0;
        parent.scene.setNextScreen(parent.scene.playScreen);
        App.getGame().onLevelPause();
        AppLog.logInfo("TMP", "StartButton click");
    }


    @Override
    public void attachNodes() {
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {

        if (label == null) {
            float[] zoom = new float[]{0};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.START)
                    , parent.scene.view.fontSize * 2, Color.WHITE, zoom
                    , parent.scene.view.fontSize * 2
            );
            // The texture constructor fills the one-element array, and its value is copied into
            // zoom.
            this.zoom = zoom[0];
            iconNode.texture = label;
        }

        float width;
        float height;
        float normY;
        float normX = 0.5f;

        // size pulses slowly over time
        if (renderer.viewScaleX > 1) {
            normY = 0.4f;
            // The time is reduced modulo one full period, 2π·500 ms, before dividing, which keeps
            // the sine argument within 0..2π. With periodX 500, the width swings between 0.18 and
            // 0.22 about every 3.14 s.
            width = (float) (0.2f + 0.02d * Math.sin((System.currentTimeMillis() % (periodX * Math.PI * 2)) / periodX));
            height = (float) (0.2f + 0.02d * Math.sin((System.currentTimeMillis() % (periodY * Math.PI * 2)) / periodY));
        } else {
            normY = 0.4f;
            // In this layout the button is wider and flatter: width 0.47 to 0.53, height 0.09 to
            // 0.11.
            width = (float) (0.5f + 0.03d * Math.sin((System.currentTimeMillis() % (periodX * Math.PI * 2)) / periodX));
            height = (float) (0.1f + 0.01d * Math.sin((System.currentTimeMillis() % (periodY * Math.PI * 2)) / periodY));
        }

        // The values are computed in locals and written to the fields together before the base
        // update reads them.
        this.normX = normX;
        this.normY = normY;
        this.width = width;
        this.height = height;

        super.updateNodes();
    }

}
