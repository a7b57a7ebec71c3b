/*
 * Text-only marker that shows the OPTIONS string in blue inside the exit scene's promo image and
 * does nothing when clicked. Its text texture is made on the first layout, but it is placed and
 * attached only after the promo image has a texture. attachNodes attaches the promo image before
 * itself. Its box is derived from the promo image's position and size on every layout.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class AdLabel extends MapMarker {
    final ExitScene parent;
    Texture label;

    AdLabel(ExitScene scene) {
        super(scene.manager.view, null);
        parent = scene;
        // Text-only button: no body or label node, unscaled icon.
        bodyNode = null;
        labelNode = null;
        scaleFactors[1] = 1.0f;
        scaleFactors[0] = 1.0f;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void attachNodes() {
        // Not drawn until the promo image has its label; the promo image is attached first, then
        // this one.
        if (parent.promoImage.texture == null) return;
        parent.promoImage.attachNodes();

        super.attachNodes();
    }


    @Override
    public void updateNodes() {
        // Built once. The zoom that TextLabelTexture writes into slot 0 of the array becomes this
        // marker's zoom.
        if (label == null) {
            float[] zoom = new float[]{0};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.OPTIONS)
                    , parent.manager.view.fontSize, Color.BLUE, zoom
                    , parent.manager.view.fontSize
            );
            this.zoom = zoom[0];
            // The text is the only visible node, because the body and label nodes were removed in
            // the constructor.
            iconNode.texture = label;
        }
        // The text texture is created even before the promo image is ready, but layout waits for
        // it.
        if (parent.promoImage.texture == null) return;

        // placed relative to the promo image
        // Example: promo image at 0.75, 0.7 with size 0.5 by 0.1 gives normX 0.575, normY 0.74,
        // size 0.1 by 0.02.
        normX = parent.promoImage.normX - parent.promoImage.width * 0.35f;
        normY = parent.promoImage.normY + parent.promoImage.height * 0.4f;
        width = parent.promoImage.width * 0.2f;
        height = parent.promoImage.height * 0.2f;


        super.updateNodes();
    }
}
