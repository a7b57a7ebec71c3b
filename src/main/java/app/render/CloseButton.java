package app.render;

import java.util.Objects;

class CloseButton extends MapMarker {

	CloseButton(MainScreen screen) {
		super(screen.owner.view, null);
		this.view = screen;
	}
	
	final MainScreen view;
	Texture label;
	
	@Override
	public void onUpdate() {
		view.onEnd();
	}
	
	@Override
	public void updateNodes() {
		// Label texture is built once; zoom is then read from the one-element array passed in.
		if (label == null) {
			float[] measuredZoom = new float[]{0};
			label = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.panelText), view.owner.view.fontSize * 2, -1, measuredZoom, view.owner.view.fontSize * 2);
			this.zoom = measuredZoom[0];
			this.iconNode.texture = this.label;
		}
		float scale = view.owner.view.viewScaleX;
		int scaleSign = scale > 1 ? 1 : scale == 1 ? 0 : -1;
		// Half the title bar's width, 15% of its height, centred, offset 0.42 heights from its
		// centre.
		this.width = view.titleBar.width * 0.5f;
		this.height = view.titleBar.height * 0.15f;
		this.normX = 0.5f;
		this.normY = view.titleBar.normY + view.titleBar.height * 0.42f;
		super.updateNodes();
	}
}
