/*
 * Button on the exit scene, labelled with the PROGRESS string, that moves the screen manager to
 * the menu screen when clicked. It lays itself out before every attach. Size and position depend
 * on whether viewScaleX exceeds 1 and whether the promo image has a texture. It sits to the right
 * of centre, mirroring ExitButton on the left.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class BackButton extends MapMarker {
    final ExitScene scene;
    Texture label;

    BackButton(ExitScene scene) {
        super(scene.manager.view, null);
        this.scene = scene;
        bodyNode.texture = scene.manager.view.texturePrimary;
        labelNode.texture = scene.manager.view.textureSecondary;
        // The body colour and hiddenColor are set to the same buttonColor array of the scene.
        bodyNode.color = hiddenColor = scene.buttonColor;
    }

    @Override
    public void onUpdate() {
        // A click moves the manager on to the menu screen.
        scene.manager.setNextScreen(scene.manager.menuScreen);
    }

    @Override
    public void attachNodes() {
        // Layout runs first, so the nodes are attached with the current view scale and promo-image
        // state.
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {

        // The text texture is built only once and reused on later layouts.
        if (label == null) {
            // One-element array used as an out-parameter; the texture writes its measured zoom
            // into slot 0.
            float[] zoom = new float[]{0};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.PROGRESS)
                    , scene.manager.view.fontSize * 2, Color.WHITE, zoom
                    , scene.manager.view.fontSize * 2
            );
            this.zoom = zoom[0];
            iconNode.texture = label;
        }
        float width;
        float height;
        float normY;
        // Wider views get a small square box higher up; others get a wide, short bar lower down.
        if (scene.manager.view.viewScaleX > 1) {
            width = 0.2f;
            height = 0.2f;
            // Example: width 0.5 gives normX 0.75; width 0.2 gives 0.6.
            normX = 0.5f + width / 2;
            normY = 0.85f;
        } else {
            width = 0.5f;
            height = 0.1f;
            normX = 0.5f + width / 2;
            normY = 0.70f;
        }

        // Without a promo image texture the button is centred vertically at 0.5 instead.
        if (scene.promoImage.texture == null) normY = 0.5f;
        // The local values are written to the fields only after the promo-image check, so normY is
        // stored once, with its final value.
        this.width = width;
        this.height = height;
        this.normY = normY;

        super.updateNodes();
    }
}
