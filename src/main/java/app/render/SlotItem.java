package app.render;

class SlotItem extends MapMarker {
	final ButtonGroup owner;
	GameActivity.ControlType target;
	
	
	SlotItem(ButtonGroup owner, GameActivity.ControlType type) {
		super(owner.owner.layout.renderer, owner.texture);
		this.owner = owner;
		this.target = type;
		
		// Body and label nodes are dropped; only the icon texture is set in updateNodes.
		bodyNode = null;
		labelNode = null;
		scaleFactors[0]=scaleFactors[1] = 1;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void updateNodes() {
		// the slot of the current control type gets the highlighted texture
		if (target == App.getGame().controlType) {
			iconNode.texture = owner.owner.selectedTexture;
		} else {
			iconNode.texture = owner.texture;
		}

		width = owner.owner.metrics.scale *0.15f;

			normX = 0.5f;
		height = owner.totalHeight /  owner.buttons.size();

		// Rows stack inside totalHeight. With totalHeight 0.6 and 3 buttons, height is 0.2 and
		// centers sit at centerY-0.2, centerY and centerY+0.2.
		normY = owner.centerY - owner.totalHeight/2 + height / 2 + height * owner.switches.indexOf(this) ;
		super.updateNodes();
	}
}
