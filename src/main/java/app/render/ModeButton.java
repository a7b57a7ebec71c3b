/*
 * Button that flips its owner's target between 0 and 1 on each press and places itself from the
 * owner's applied value. updateNodes builds the text label texture only once, then chooses size
 * and position by whether the view is scaled wider than 1.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class ModeButton extends MapMarker {
	final AnimatedValue owner;
	Texture label;

	ModeButton(AnimatedValue owner, GameRenderer renderer) {
		super(renderer, null);
		this.owner = owner;
	}

	// toggles between the two modes
	@Override
	public void onUpdate() {
		owner.target = (owner.target + 1) % 2;
	}

	@Override
	public void attachNodes() {
		super.attachNodes();
	}

	@Override
	public void updateNodes() {
		if (label == null) {
			float[] zoom = new float[]{0};
			label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.mode_toggle), owner.owner.scene.view.fontSize * 2, Color.WHITE, zoom, owner.owner.scene.view.fontSize * 2);
			this.zoom=zoom[0];

			iconNode.texture = label;
		}

		if (owner.owner.scene.view.viewScaleX > 1) {
			width = 0.2f;
			height = 0.14f;
			normX = 0.5f;
			normY = height / 2 + owner.input.background.height * owner.appliedValue;
		} else {
			normX = 0.5f;
			// For example, appliedValue 0.5 puts the center at 0.045 + 0.09 = 0.135.
			normY = 0.045f + 0.18f * owner.appliedValue;
			width = 0.4f;
			height = 0.09f;
		}
		super.updateNodes();
	}
}
