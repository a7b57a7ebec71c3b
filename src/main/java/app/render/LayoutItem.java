package app.render;

public abstract class LayoutItem extends MapMarker {
    final SettingsScreen owner;
    float weight = 0.15f;

    LayoutItem(SettingsScreen settingsScreen, GameRenderer gameRenderer, Texture spriteTexture) {
        super(gameRenderer, spriteTexture);
        this.owner = settingsScreen;
        // Registration order in children fixes the stacking order used in updateNodes.
        settingsScreen.children.add(this);
    }

    @Override
    public void updateNodes() {
        // Items stack upward from near the frame's bottom; each one is raised by the heights of
        // all children added before it.
        this.height = this.owner.frame.height * this.weight;
        this.normY = (this.owner.frame.normY - (this.owner.frame.height * 0.45f)) + (this.height / 2.0f);
        for (MapMarker mapMarker : this.owner.children) {
            if (mapMarker == this) {
                break;
            }
            this.normY += mapMarker.height;
        }
        super.updateNodes();
    }

    void onDrag(float x, float y) {
    }
}
