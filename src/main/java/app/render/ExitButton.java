/*
 * Button on the exit scene, labelled with the exit string, that calls the scene's finishApp when
 * clicked. It uses the same sizes and heights as BackButton, but normX = 0.5 − width/2 places it
 * left of centre. It lays itself out before every attach.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class ExitButton extends MapMarker {
    final ExitScene scene;
    Texture label;

    ExitButton(ExitScene scene) {
        super(scene.manager.view, null);
        this.scene = scene;
        bodyNode.texture = scene.manager.view.texturePrimary;
        labelNode.texture = scene.manager.view.textureSecondary;
    }

    @Override
    public void onUpdate() {
        scene.finishApp();
    }

    @Override
    public void attachNodes() {
        // Layout runs first, so the nodes are attached at the current size.
        updateNodes();
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (label == null) {
            float[] zoom = {0f};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.exit), scene.manager.view.fontSize * 2,
                    Color.WHITE, zoom, scene.manager.view.fontSize * 2);
            this.zoom = zoom[0];
            iconNode.texture = label;
        }

        // Example: viewScaleX 1.2 gives a 0.2 square centred at 0.4, 0.85. viewScaleX 0.72 gives a
        // 0.5 by 0.1 bar at 0.25, 0.7.
        if (scene.manager.view.viewScaleX > 1.0f) {
            width = 0.2f;
            height = 0.2f;
            normX = 0.5f - width / 2f;
            normY = 0.85f;
        } else {
            width = 0.5f;
            height = 0.1f;
            normX = 0.5f - width / 2f;
            normY = 0.7f;

        }
        // Without a promo texture the button moves to the vertical middle of the view.
        if (scene.promoImage.texture == null) {
            normY = 0.5f;
        }

        super.updateNodes();
    }
}
