/*
 * Implements the settings screen's yellow label showing the app's version name after a localised
 * prefix. The texture is built once, on the first updateNodes. If the package lookup throws, the
 * error is logged and the label renders empty text.
 */
package app.render;

import android.content.pm.PackageManager;
import android.graphics.Color;

import java.util.Objects;

class VersionLabel extends MapMarker {
    final SettingsScreen owner;
    Texture texture;

    VersionLabel(SettingsScreen settingsScreen) {
        super(settingsScreen.owner.view, null);
        this.owner = settingsScreen;
        this.bodyNode = null;
        this.labelNode = null;
        // Full scale on both axes, so the text fills its box.
        this.scaleFactors[1] = 1.0f;
        this.scaleFactors[0] = 1.0f;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateNodes() {
        if (this.texture == null) {
            // Stays empty if any step below throws, so the label still gets a texture.
            String text = "";
            float[] zoom = new float[1];
            try {
                PackageManager packageManager = App.getAppContext().getPackageManager();
                String packageName = App.getAppContext().getPackageName();
                StringBuilder sb = new StringBuilder();
                sb.append(App.getAppContext().getString(R.string.version_label));
                sb.append(":  ");
                sb.append(packageManager.getPackageInfo(packageName, 0).versionName);
                text = sb.toString();
            } catch (Throwable th) {
                AppLog.logException(th);
            }
            this.texture = new TextLabelTexture(
                    Objects.requireNonNull(App.getGame().textureFactory),
                    text,
                    this.owner.owner.view.fontSize * 2,
                    Color.YELLOW,
                    zoom,
                    this.owner.owner.view.fontSize * 2);

            this.zoom = zoom[0];
            this.iconNode.texture = this.texture;
        }
        // Wide views put the label near the bottom; otherwise its lower edge lines up with the
        // panel's lower edge.
        if (this.owner.owner.view.viewScaleX > 1.0f) {
            this.width = 0.25f;
            this.height = 0.1f;
            this.normX = 0.5f;
            // With height 0.1, normY is 0.07, leaving the label's lower edge 0.02 above the
            // bottom.
            this.normY = this.height * 0.7f;
        } else {
            this.width = 0.5f;
            this.height = 0.07f;
            this.normX = 0.5f;
            // For example, a panel at normY 0.4 with height 0.5 has its lower edge at 0.15, so the
            // label's normY is 0.15 + 0.035 = 0.185.
            this.normY = (this.owner.panel.normY - (this.owner.panel.height / 2.0f)) + (this.height / 2.0f);
        }

        super.updateNodes();
    }
}
