/*
 * White-tinted frame behind the exit scene's title and promo image. A click opens the promo, but
 * only once the promo image has a texture. The frame texture is made on the first layout. The box
 * is sized only after the promo image has loaded: as wide as the image, running from the title's
 * top edge to 0.6 image heights below the image's centre.
 */
package app.render;

class ExitPanel extends MapMarker {

	ExitPanel(ExitScene scene) {
		super(scene.manager.view, null);
		owner = scene;
		this.bodyNode.texture = null;
		this.bodyNode.color = new float[]{1, 1, 1, 1};
		this.labelNode = null;
		this.iconNode = null;
	}
	
	final ExitScene owner;
	
	@Override
	public void onUpdate() {
		if (owner.promoImage.texture == null) {
			return;
		}
		owner.openPromo();
	}
	
	@Override
	public void updateNodes() {
		// Texture is assigned once, capped at the shorter screen side.
		if (this.bodyNode.texture == null) {
			// The frame texture is capped at the shorter screen side; for example, 1080 by 1920
			// gives 1080.
			int maxSize = Math.min(owner.manager.view.getScreenWidth(), owner.manager.view.getScreenHeight());
			this.bodyNode.texture = TextureFactory.createTexture(IconType.FRAME);
			((BitmapResource) this.bodyNode.texture).maxSize = maxSize;
		}
		// Until the promo image loads, the panel keeps whatever box it had before.
		if (owner.promoImage.texture == null) {
			return;
		}
		this.width = owner.promoImage.width;
		// Top is the title bar's upper edge; e.g. normY 0.2, baseHeight 0.1, button normY 0.7,
		// height 0.1 give height 0.61, centre 0.455.
		float panelStart = owner.titleLabel.normY - owner.titleLabel.height * 0.5f;
		this.height = owner.promoImage.normY + owner.promoImage.height * 0.6f - panelStart;
		this.normX = 0.5f;
		this.normY = panelStart + this.height / 2;
		super.updateNodes();
		
	}
}
