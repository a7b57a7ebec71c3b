package app.render;

import java.util.Objects;

/**
 * Resume button of the pause screen. updateNodes builds the label texture once and then, on every
 * call, sets the position and a size that pulses with the clock; attachNodes refreshes the layout
 * before attaching, and onUpdate switches to the play screen.
 */
class ResumeButton extends MapMarker {
    Texture texture;
    final PauseScreen owner;
    /**
     * periodA drives the width and periodB the height; with equal values both sines stay in step,
     * so the button grows and shrinks as a whole.
     */
    float periodA = 500;
    float periodB = 500;

    ResumeButton(PauseScreen pauseScreen) {
        super(pauseScreen.scene.view, null);

        this.owner = pauseScreen;

        // Body and label use the view's shared primary and secondary textures; the icon receives
        // the text label later in updateNodes.
        this.bodyNode.texture = pauseScreen.scene.view.texturePrimary;
        this.labelNode.texture = pauseScreen.scene.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        this.owner.scene.setNextScreen(this.owner.scene.playScreen);
        AppLog.logDebug("TMP", "StartButton click");
    }

    @Override
    public void attachNodes() {
        // Size and label are set before the nodes attach.
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        // Label texture is built once. zoomHolder returns the zoom value.
        if (this.texture == null) {
            float zoomHolder[] = new float[]{0};

            // Drawn at twice the view font size, which is larger than the other labels shown here.
            texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.startLabel), owner.scene.view.fontSize * 2, -1, zoomHolder, owner.scene.view.fontSize * 2);
            this.zoom = zoomHolder[0];
            this.iconNode.texture = this.texture;
        }

        // size pulses with the current time
        if (owner.scene.view.viewScaleX > 1f) {
            // Wide views centre the button on the screen, at about 0.2 by 0.2.
            normX = 0.5f;
            normY = 0.5f;
            // Time mod (period·2π), divided by period, gives an angle in [0, 2π). The modulo keeps
            // the double small without changing the sine. With period 500 one cycle is about 3142
            // ms and width swings 0.18 to 0.22. The size only changes when updateNodes runs.
            width = (float) (0.2f + Math.sin((System.currentTimeMillis() % (periodA * 6.283185307179586d)) / periodA) * 0.02);
            height = (float) (0.2f + Math.sin((System.currentTimeMillis() % (periodB * 6.283185307179586d)) / periodB) * 0.02);

        } else {
            normX = 0.5f;
            normY = 0.4f;
            // Here width swings 0.47 to 0.53 and height 0.09 to 0.11.
            width = (float) (0.5 + Math.sin((System.currentTimeMillis() % (periodA * 6.283185307179586d)) / periodA) * 0.03);
            height = (float) (0.1f + Math.sin((System.currentTimeMillis() % (periodB * 6.283185307179586d)) / periodB) * 0.01);

        }

        super.updateNodes();
    }
}
