/*
 * Framed body drawn over the settings panel, with no label or icon. Its bounds are derived from
 * the panel on every updateNodes, so the panel has to be laid out first, as SettingsScreen.onStart
 * does.
 */
package app.render;

/**
 * Content frame inside the settings panel; the settings rows stack inside it.
 */
class SettingsFrame extends MapMarker {
    final SettingsScreen owner;

    SettingsFrame(SettingsScreen owner) {
        super(owner.owner.view, null);
        this.owner = owner;
        bodyNode.texture = TextureFactory.createTexture(IconType.FRAME);
        // The color array is also stored as hiddenColor, so both names refer to one array.
        bodyNode.color = hiddenColor = new float[]{1, 1, 1, 1};
        labelNode = null;
        iconNode = null;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        // Follows the panel at 95% of its width by 70% of its height.
        normX = owner.panel.normX;
        normY = owner.panel.normY;
        width = owner.panel.width * 0.95f;
        height = owner.panel.height * 0.7f;
        super.updateNodes();
    }
}
