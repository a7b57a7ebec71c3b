package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class SettingsScreen extends TouchHandler {
    ArrayList<LayoutItem> children = new ArrayList<>();

    @Override
    void onReset() {
        Log2.logDebug("TMP", "nextFragment= Settings");
        App.getGame().getErrorLogger().logMessage("Settings");
    }

    @Override
    public void onClick(float x, float y) {
        for(LayoutItem l : children) {
            // Every child that contains the point gets onUpdate, so overlapping children all
            // respond.
            if (l.contains(x,y)) {l.onUpdate();}
        }
        if (closeButton.contains(x, y))closeButton.onUpdate();
    }


    @Override
    public void onDeselectAll() {
        closeButton.setShown(false);
    }

    @Override
    public void onRelease() {
        // Draw order is title bar, buttons, sidebar, close button and then the children, which are
        // drawn last.
        titleBar.attachNodes();
        buttons.attachNodes();
        sidebar.attachNodes();
        closeButton.attachNodes();
        for(LayoutItem l : children) l.attachNodes();
    }


    @Override
    public void onPress() {}

    @Override
    public void onStart() {
        titleBar.updateNodes();
        buttons.updateNodes();
        sidebar.updateNodes();
        closeButton.updateNodes();
        for(LayoutItem l : children) l.updateNodes();
    }

    @Override
    public void onCancel() {
        AudioController.readSystemVolume();
    }

    @Override
    public void onMove(float x, float y, long t) {

    }

    SettingsScreen(ScreenManager ctx) {
        owner = ctx;
        background = TextureFactory.createTexture(IconType.SETTINGS_BACKGROUND);
        selectedTexture = TextureFactory.createTexture(IconType.controlButtonsSelected);
        titleBar = new SettingsPanel(this);
        buttons = new VersionLabel(this);
        sidebar = new SettingsFrame(this);
        closeButton = new CloseButton(this);
        new SliderPanel( this);

        new MusicSliderPanel(this);
        HashMap<String, GameActivity.ControlType> levelMap = App.getGame().getControlTypeLabels();
        if(levelMap != null) {
            for (Map.Entry<String, GameActivity.ControlType> entry : levelMap.entrySet()) {
                // adItems is created only when the level map has at least one entry and stays null
                // otherwise.
                if (adItems == null) adItems = new ButtonGroup(this);
                // Each entry adds one TextItem and one SlotItem, keeping buttons and switches
                // index-aligned.
                adItems.buttons.add(new TextItem(Objects.requireNonNull(adItems), entry.getKey(), entry.getValue()));
                adItems.switches.add(new SlotItem(Objects.requireNonNull(adItems), entry.getValue()));
            }
        }
        new GdprButton(this);
    }


    @Override
    public void onEnd() {
        owner.setNextScreen(owner.hud);
    }

    @Override
    public void onSelect(float x, float y) {
        // The close button is shown only while the selection point lies inside it.
        closeButton.setShown(closeButton.contains(x, y));
        for(LayoutItem l : children) l.onDrag(x,y);
    }
    ButtonGroup adItems;
    ScreenManager owner;
    Texture background;
    Texture selectedTexture;
    SettingsPanel titleBar;
    private VersionLabel buttons;
    SettingsFrame sidebar;
    private CloseButton closeButton;
    
}
