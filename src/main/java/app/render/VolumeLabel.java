/*
 * Shows the handle label text beside a slider panel. Body and label nodes are dropped, and the
 * icon node carries a text texture made once from handleLabel at twice the view's font size. Each
 * updateNodes sizes and places it from the panels before the base layout runs.
 */
package app.render;

import java.util.Objects;

class VolumeLabel extends MapMarker
	{
	Texture texture;
	final SliderPanel parent;

	VolumeLabel(final SliderPanel parent)
		{
		super(parent.owner.owner.view, null);
		this.parent = parent;
		bodyNode = null;
		labelNode = null;
		// Both scale factors are fixed at 1.
		scaleFactors[1] = scaleFactors[0] = 1;
		}

	public void onUpdate()
		{
		}

	public void updateNodes()
		{
		// The label texture is created once. surfaceProportion is filled by it and becomes zoom.
		if (texture == null)
			{
			float[] surfaceProportion = new float[]{0};
			// The cast is applied to a TextLabelTexture made on this same line, so it cannot fail.
			TextLabelTexture labelTexture = (TextLabelTexture) (texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), App.getAppContext().getString(R.string.handleLabel),
					2*parent.owner.owner.view.fontSize,
					0xffffffff, surfaceProportion, 2*parent.owner.owner.view.fontSize));
			zoom = surfaceProportion[0];
			iconNode.texture = labelTexture;
			}

		// Width is 30% of the panel. normX = 0.5 - 0.25 * width, so width 0.8 gives 0.3.
		width=parent.owner.panel.width*0.3f;
		height=parent.height;
		normY = parent.normY;
		normX = 0.5f-parent.owner.panel.width*0.25f;
		super.updateNodes();
		}
	}
//---------------------------------------------------------------------
