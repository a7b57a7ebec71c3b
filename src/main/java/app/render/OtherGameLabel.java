/*
 * A text-only button in the exit scene whose label texture is built lazily and whose layout waits
 * for the scene's promo image to have a texture. attachNodes attaches the promo image first and
 * this button after it, so each depends on the same texture check. updateNodes sets the text once,
 * then picks a size and place from the view shape and hands them to the inherited layout. Clicks
 * have no effect.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class OtherGameLabel extends MapMarker {
    /**
     * Exit scene whose promo image gates both attaching and layout, and whose manager's view
     * supplies the font size and screen shape.
     */
    final ExitScene parent;
    Texture label;

    OtherGameLabel(ExitScene scene) {
        super(scene.manager.view, null);
        parent = scene;
        // Text-only button: no body or label node, unscaled icon.
        bodyNode = null;
        labelNode = null;
        scaleFactors[1] = 1.0f;
        scaleFactors[0] = 1.0f;
    }

    /**
     * Clicks do nothing here.
     */
    @Override
    public void onUpdate() {

    }

    @Override
    public void attachNodes() {
        // Not attached until the promo image has its texture; the promo image goes first.
        if (parent.promoImage.texture == null) return;
        parent.promoImage.attachNodes();

        super.attachNodes();
    }


    @Override
    public void updateNodes() {


        if (label == null) {
            // One-slot array passed to TextLabelTexture and read back as this marker's zoom; it
            // starts at 0.
            float[] zoom = new float[]{0};
            label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.SETTINGS)
                    , parent.manager.view.fontSize, Color.WHITE, zoom
                    , parent.manager.view.fontSize
            );
            this.zoom = zoom[0];
            iconNode.texture = label;
        }

        // The text texture exists before this point, but layout waits for the promo image texture.
        if (parent.promoImage.texture == null) return;

        float width;
        float height;
        float normX;
        float normY;
        // Always centred horizontally. Wide views use 0.25 by 0.1 at y 0.2; others use 0.4 by 0.05
        // at y 0.3.
        if (parent.manager.view.viewScaleX > 1) {
            normX = 0.5f;
            normY = 0.2f;
            width = 0.25f;
            height = 0.1f;
        } else {
            normX = 0.5f;
            normY = 0.30f;
            width = 0.40f;
            height = 0.05f;
        }
        // The choice is made in locals and copied to the inherited fields in one place, just
        // before super.updateNodes reads them.
        this.normX = normX;
        this.normY = normY;
        this.width = width;
        this.height = height;
        super.updateNodes();
    }
}
