/*
 * Exit-scene marker that shows the AdController's promo image, with no body or label node and a
 * scale of 1 on both axes. It attaches nodes only once a texture exists. updateNodes builds a new
 * texture only when the promo bitmap reference changes. With viewScaleX above 1 it draws a 0.3 by
 * 0.4 image centred at (0.5, 0.5); otherwise it draws 0.5 by 0.25 at (0.5, 0.47).
 */
package app.render;

import android.graphics.Bitmap;

import java.util.Objects;

class ImageSprite extends MapMarker {
    final ExitScene exitScene;
    Texture texture;
    Bitmap bitmap;

    ImageSprite(ExitScene scene) {
        super(scene.manager.view, null);
        exitScene = scene;
        bodyNode = null;
        labelNode = null;
        scaleFactors[0] = 1;
        scaleFactors[1] = 1;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void attachNodes() {
        if (texture == null) return;
        super.attachNodes();
    }

    @Override
    public void updateNodes() {
        if (!App.getGame().getAdController().promo.isReady()) return;
        if (bitmap != App.getGame().getAdController().promo.image) {
            bitmap = App.getGame().getAdController().promo.image;
            BitmapTexture bitmapTexture = new BitmapTexture(Objects.requireNonNull(App.getGame().textureFactory), bitmap);
            texture = bitmapTexture;
            iconNode.texture = bitmapTexture;
        }
        float scale = exitScene.manager.view.viewScaleX;
        normX = 0.50f;
        if (scale > 1) {
            normY = 0.50f;
            width = 0.3f;
            height = 0.4f;
        } else {
            normY = 0.47f;
            width = 0.5f;
            height = 0.25f;
        }
        super.updateNodes();
    }
}
