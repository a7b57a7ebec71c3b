/*
 * Settings row that groups text buttons and slot switches for choosing the control type. Its own
 * body and label nodes are cleared, so only the animator and the children are attached and
 * updated. A drag over any child sets the game's controlType, persists its name under the
 * "controlType" preference and lays the group out again.
 */
package app.render;

import java.util.ArrayList;

public class ButtonGroup extends LayoutItem {

    ArrayList<TextItem> buttons = new ArrayList<>();
    ArrayList<SlotItem> switches = new ArrayList<>();
    Texture controlIcons = TextureFactory.createTexture(IconType.controlButtons);
    ControlsLabel animator = new ControlsLabel(this);

    ButtonGroup(SettingsScreen owner) {
        super(owner, owner.owner.view, null);
        bodyNode = null;
        labelNode = null;
    }


    @Override
    public void attachNodes() {
        animator.attachNodes();
        for (TextItem item : buttons) {
            item.attachNodes();
        }
        for (SlotItem item : switches) {
            item.attachNodes();
        }
    }
    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        // Weight grows by 0.1 per button; for example, three buttons give 0.3. It is set before
        // super.updateNodes so the layout uses the new value.
        weight = buttons.size() * 0.1f;
        super.updateNodes();
        animator.updateNodes();
        for (TextItem item : buttons) {
            item.updateNodes();
        }
        for (SlotItem item : switches) {
            item.updateNodes();
        }
    }

    @Override
    void onDrag(float eventX, float eventY) {
        // Every child containing the point applies its target in turn, so if several overlap, the
        // last one checked wins.
        for (TextItem button : buttons) {
            if (button.contains(eventX, eventY)) {
                App.getGame().controlType = button.target;
                Prefs.setStringSetting("controlType", App.getAppContext(), button.target.name());
                updateNodes();
            }
        }
        for (SlotItem item : switches) {
            if (item.contains(eventX, eventY)) {
                App.getGame().controlType = item.target;
                Prefs.setStringSetting("controlType", App.getAppContext(), item.target.name());
                updateNodes();
            }
        }
    }

}
