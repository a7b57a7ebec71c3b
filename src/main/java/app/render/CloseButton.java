/*
 * Button on the settings screen, labelled with the panelText string, that ends the screen when
 * clicked. Its text texture is built once, and its box follows the screen's panel on every layout.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class CloseButton extends MapMarker {

	CloseButton(SettingsScreen screen) {
		super(screen.owner.view, null);
		this.screen = screen;
	}
	
	final SettingsScreen screen;
	Texture label;
	
	@Override
	public void onUpdate() {
		screen.onEnd();
	}
	
	@Override
	public void updateNodes() {
		// Label texture is built once; zoom is then read from the one-element array passed in.
		if (label == null) {
			float[] measuredZoom = new float[]{0};
			label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.panelText), screen.owner.view.fontSize * 2, Color.WHITE, measuredZoom, screen.owner.view.fontSize * 2);
			this.zoom = measuredZoom[0];
			this.iconNode.texture = this.label;
		}
		// Half the panel's width, 15% of its height, centred, offset 0.42 heights from its
		// centre.
		this.width = screen.panel.width * 0.5f;
		this.height = screen.panel.height * 0.15f;
		this.normX = 0.5f;
		// Example: panel normY 0.5 and height 0.6 give a height of 0.09 and normY 0.752, just
		// inside the panel's lower edge at 0.8.
		this.normY = screen.panel.normY + screen.panel.height * 0.42f;
		super.updateNodes();
	}
}
