/*
 * Menu button that moves the scene to the paint screen when clicked. updateNodes() loads the paint
 * icon once, capping its size at a fifth of the shorter screen side. It then chooses one of two
 * fixed placements, depending on whether viewScaleX exceeds 1.
 */
package app.render;

public class PaintButton extends MapMarker {
    final MenuFragment owner;
    private GameRenderer renderer;

    PaintButton(MenuFragment menu, GameRenderer renderer) {

        super(renderer, null);
        this.renderer = renderer;
        this.owner = menu;

    }

    @Override
    public void onUpdate() {
        AppLog.logDebug("TMP", "PaintButton click");
        this.owner.scene.setNextScreen(this.owner.scene.paintScreen);
    }

    @Override
    public void updateNodes() {
        if (this.iconNode.texture == null) {
            // For example, a 1080x1920 screen gives maxSize (int)(1080 * 0.2) = 216.
            int maxSize = (int) (Math.min(owner.scene.view.getScreenWidth(), owner.scene.view.getScreenHeight()) * 0.2f);
            AppLog.logDebug("TMP", "PaintButton maxSize=" + maxSize);
            this.iconNode.texture = TextureFactory.createTexture(IconType.paint);

            ((BitmapResource) this.iconNode.texture).maxSize = maxSize;
        }
        if (renderer.viewScaleX > 1.0f) {
            normX = 0.17999999f;
            normY = 0.1f;
            width = 0.12f;
            height = 0.2f;

        } else {
            normX = 0.22500001f;
            normY = 0.045f;
            width = 0.15f;
            height = 0.09f;

        }
        super.updateNodes();
    }

}
