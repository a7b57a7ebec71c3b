/*
 * Touch handler of the settings screen. The constructor builds the panel, version label, frame and
 * close button, then the sliders, the optional control buttons and the GDPR button. onStart lays
 * out every part, onRelease attaches them in draw order, clicks and selections go to the close
 * button and to every child, and onEnd returns to the menu.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class SettingsScreen extends TouchHandler {
    /**
     * onClick, onStart, onRelease and onSelect all walk this list; nothing in this class adds to
     * it.
     */
    ArrayList<LayoutItem> children = new ArrayList<>();

    @Override
    void onReset() {
        AppLog.logDebug("TMP", "nextFragment= Settings");
        App.getGame().getErrorLogger().logMessage("Settings");
    }

    @Override
    public void onClick(float x, float y) {
        for(LayoutItem item : children) {
            // Every child that contains the point gets onUpdate, so overlapping children all
            // respond.
            if (item.contains(x,y)) {item.onUpdate();}
        }
        // The close button is tested after the children, so a click that hits both runs the
        // children first.
        if (closeButton.contains(x, y))closeButton.onUpdate();
    }


    @Override
    public void onDeselectAll() {
        // Only the close button is reset; children keep whatever state onDrag left them in.
        closeButton.setShown(false);
    }

    @Override
    public void onRelease() {
        // Draw order is panel, version label, frame, close button and then the children, which are
        // drawn last.
        panel.attachNodes();
        versionLabel.attachNodes();
        frame.attachNodes();
        closeButton.attachNodes();
        for(LayoutItem item : children) item.attachNodes();
    }


    @Override
    public void onPress() {}

    @Override
    public void onStart() {
        // The panel goes first because the frame sizes itself from the panel's current bounds.
        panel.updateNodes();
        versionLabel.updateNodes();
        frame.updateNodes();
        closeButton.updateNodes();
        for(LayoutItem item : children) item.updateNodes();
    }

    @Override
    public void onCancel() {
        AudioController.readSystemVolume();
    }

    @Override
    public void onMove(float x, float y, long t) {

    }

    SettingsScreen(ScreenManager manager) {
        owner = manager;
        // Both textures are created before any part, since SettingsPanel reads background in its
        // constructor.
        background = TextureFactory.createTexture(IconType.SETTINGS_BACKGROUND);
        selectedTexture = TextureFactory.createTexture(IconType.controlButtonsSelected);
        panel = new SettingsPanel(this);
        versionLabel = new VersionLabel(this);
        frame = new SettingsFrame(this);
        closeButton = new CloseButton(this);
        // The slider panels, control items and GDPR button are built here, but their results are
        // not stored in this class.
        new SliderPanel( this);

        new MusicSliderPanel(this);
        // A null map skips the loop, and controls stays null.
        HashMap<String, GameActivity.ControlType> controlTypes = App.getGame().getControlTypeLabels();
        if(controlTypes != null) {
            for (Map.Entry<String, GameActivity.ControlType> entry : controlTypes.entrySet()) {
                // controls is created only when the level map has at least one entry and stays null
                // otherwise.
                if (controls == null) controls = new ButtonGroup(this);
                // Each entry adds one TextItem and one SlotItem, keeping buttons and switches
                // index-aligned.
                controls.buttons.add(new TextItem(Objects.requireNonNull(controls), entry.getKey(), entry.getValue()));
                controls.switches.add(new SlotItem(Objects.requireNonNull(controls), entry.getValue()));
            }
        }
        new GdprButton(this);
    }


    @Override
    public void onEnd() {
        owner.setNextScreen(owner.menuScreen);
    }

    @Override
    public void onSelect(float x, float y) {
        // The close button is shown only while the selection point lies inside it.
        closeButton.setShown(closeButton.contains(x, y));
        // Every child gets onDrag for each selection point, not only the child under it.
        for(LayoutItem item : children) item.onDrag(x,y);
    }
    /**
     * Null unless the control map had at least one entry.
     */
    ButtonGroup controls;
    ScreenManager owner;
    Texture background;
    Texture selectedTexture;
    SettingsPanel panel;
    private VersionLabel versionLabel;
    SettingsFrame frame;
    private CloseButton closeButton;
    
}
