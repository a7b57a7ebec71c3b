package app.render;

import android.graphics.Color;

import java.util.Objects;

class TextItem extends MapMarker {
	Texture label;
	final ButtonGroup owner;
	String text;
	GameActivity.ControlType target;

	TextItem(ButtonGroup owner, String text, GameActivity.ControlType target) {
		super(owner.owner.owner.view, null);
		this.owner = owner;
		this.text = text;
		this.target = target;

		bodyNode = null;
		labelNode = null;
		scaleFactors[0]=scaleFactors[1] = 1;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void updateNodes() {
		// The label texture is built once from text; zoom is read back from the array.
		if(label==null){
			float[] zoom = new float[]{0};
						label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), text, owner.owner.owner.view.fontSize * 2, Color.WHITE,zoom , owner.owner.owner.view.fontSize * 2);
			this.zoom=zoom[0];

			iconNode.texture =label;
		}
		width = owner.owner.panel.width *0.3f;

		// The label sits to the right of center, offset by 0.25 and sized 0.3 of the panel's width.
		normX = 0.5f + owner.owner.panel.width *0.25f;
		height = owner.height /  owner.buttons.size();

		// The row comes from the item's index in owner.buttons. If the item is not in the list,
		// indexOf gives -1 and it sits one row above the first.
		normY = owner.normY - owner.height/2 + height / 2 + height * owner.buttons.indexOf(this) ;
		super.updateNodes();
	}
}
