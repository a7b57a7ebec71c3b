/*
 * Background panel of the settings screen, textured with the screen's background and sized by the
 * view shape; SettingsFrame takes its bounds from this panel.
 */
package app.render;

class SettingsPanel extends MapMarker {
    final SettingsScreen owner;

    SettingsPanel(SettingsScreen owner) {
        super(owner.owner.view, null);
        this.owner = owner;
        // owner.background must exist before this constructor runs; SettingsScreen creates it
        // before the panel.
        bodyNode.texture = owner.background;
        // hiddenColor is the body color array itself, so alpha written to it fades the panel.
        bodyNode.color = hiddenColor = new float[]{1, 1, 1, 1};
        labelNode = null;
        iconNode = null;
    }


    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        // Wide screens get a half-width, full-height panel. Narrow ones get full width, half
        // height, centred at 0.4.
        if (owner.owner.view.viewScaleX > 1) {
            normX = 0.5f;
            normY = 0.5f;
            width = 0.5f;
            height = 1f;
        } else {
            normX = 0.5f;
            normY = 0.4f;
            width = 1f;
            height = 0.5f;
        }
        super.updateNodes();
    }
}
