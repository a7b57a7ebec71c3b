/*
 * Full-screen marker that shows a loading percentage over a background texture. setProgress
 * changes only the text string, and the next attachNodes picks it up. A new text texture is built
 * only when the text changed and no earlier build is pending. It is swapped in only once its
 * texture id is non-null, and the old one is released at that point.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class LoadingLabel extends MapMarker {
    final LoadingFragment parent;
    TextLabelTexture pendingTexture;
    String lastText;
    String text;
    Texture textTexture;

    LoadingLabel(LoadingFragment fragment) {
        // labelNode is cleared. setProgress(0) gives the initial 0% text, and the marker is
        // centred at 0.5, 0.5 with full size and 0.3 scale.
        super(fragment.scene.view, null);
        parent = fragment;
        bodyNode.texture = TextureFactory.createTexture(IconType.LOADING_BACKGROUND);
        labelNode = null;
        setProgress(0);
        normX = 0.5f;
        normY = 0.5f;
        width = 1f;
        height = 1f;
        scaleFactors[0] = 0.3f;
        scaleFactors[1] = 0.3f;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void attachNodes() {
        // lastText starts null, so the first call always builds. While a build is pending, further
        // text changes wait until it is swapped in.
        if (!text.equals(lastText) && pendingTexture == null) {
            float[] sizeBox = new float[]{0};
            pendingTexture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), text
                    , parent.scene.view.fontSize, Color.WHITE, sizeBox, parent.scene.view.fontSize);
            // A null id means not ready, so the swap below waits for a later frame.
            pendingTexture.getTextureId();
            lastText = text;
        }

        // swap in the new text texture once it is ready
        if (pendingTexture != null && pendingTexture.getTextureId() != null) {
            if (this.textTexture != null)
                this.textTexture.release();
            iconNode.texture = textTexture = pendingTexture;
            // zoom follows the measured text width, so longer text changes the displayed size.
            zoom = pendingTexture.measuredWidth;
            pendingTexture = null;
            updateNodes();
        }
        super.attachNodes();
    }


    void setProgress(float progress) {
        // progress runs 0..1 and is truncated to whole percent, e.g. 0.456 shows 45%.
        text = App.getAppContext().getString(R.string.LOADING) + " " + (int) (progress * 100F) + "%";
    }
}
