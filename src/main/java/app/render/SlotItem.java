package app.render;

class SlotItem extends MapMarker {
	final ButtonGroup owner;
	GameActivity.ControlType target;
	
	
	SlotItem(ButtonGroup owner, GameActivity.ControlType type) {
		super(owner.owner.owner.view, owner.controlIcons);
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
			iconNode.texture = owner.controlIcons;
		}

		width = owner.owner.panel.width *0.15f;

			normX = 0.5f;
		height = owner.height /  owner.buttons.size();

		// Rows stack inside the group's height. With height 0.6 and 3 buttons, each row is 0.2 and
		// centers sit at normY-0.2, normY and normY+0.2.
		normY = owner.normY - owner.height/2 + height / 2 + height * owner.switches.indexOf(this) ;
		super.updateNodes();
	}
}
