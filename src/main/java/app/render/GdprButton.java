package app.render;

import java.util.Objects;

public class GdprButton extends LayoutItem {

    final SettingsScreen screen;

    /**
     * Starts with no body or label node and unit scale factors.
     */
    GdprButton(SettingsScreen settingsScreen) {
        super(settingsScreen, settingsScreen.owner.view, null);
        screen = settingsScreen;

        bodyNode = null;
        labelNode = null;

        float[] factors = this.scaleFactors;
        factors[0] = 1.0f;
        factors[1] = 1.0f;
    }

    @Override
    public void onUpdate() {
        App.getGame().gdprManager.showForm();
    }

    @Override
    public void attachNodes() {
        // Attaches nothing while no consent form exists.
        if (App.getGame().gdprManager.consentForm != null) {
            super.attachNodes();
        }
    }

    Texture texture;

    @Override
    public void updateNodes() {

        // The text texture is built once. sizeBox is a one-element holder whose value is read back
        // as zoom.
        if (texture == null) {
            float[] sizeBox = new float[]{0};
            texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), "Privacy", screen.owner.view.fontSize * 2, -1, sizeBox, screen.owner.view.fontSize * 2);
            this.zoom = sizeBox[0];

            iconNode.texture = texture;
        }

        // A weight of 0 outside the EU leaves the button with no height.
        if(App.getGame().gdprManager.isEu){
            weight =  0.15f;
        }else{
            weight=0;
        }
        width = screen.panel.width * 0.8f;

        normX = 0.5f;

        super.updateNodes();
        AppLog.logInfo("GDPR", "GDPR_Button init.x=" + normX + "  y=" + normY + "sizex=" + width + "sizey =" + height);
    }
}
