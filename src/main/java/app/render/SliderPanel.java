package app.render;

//---------------------------------------------------------------------
class SliderPanel extends LayoutItem
	{
	final SettingsScreen owner;
	VolumeSlider label;
	SliderTrack track;
	VolumeLabel handle;
	float lastScale;

	SliderPanel(SettingsScreen mainScreen)
		{
		super(mainScreen, mainScreen.owner.view, null);
		owner = mainScreen;
		bodyNode = null;
		labelNode = null;
		handle = new VolumeLabel(this);
		track = new SliderTrack(this);
		label = new VolumeSlider(this);
		}
	public void onUpdate()
		{
		}

	public void attachNodes()
		{
		// Layout is rebuilt before attaching when the display scale differs from lastScale.
		if (App.getGame().getMusicPlayer().getSystemVolume()!= lastScale) updateNodes();
		handle.attachNodes();
		track.attachNodes();
		label.attachNodes();
		}
	public void updateNodes()
		{
		// Panel layout goes first, since the handle reads the panel's height and normY.
		super.updateNodes();
		handle.updateNodes();
		track.updateNodes();
		label.updateNodes();
		}
	@Override
	void onDrag(float x, float y)
		{
		// only drags close to the track reach the slider
		if (Math.abs(y-track.normY)<track.height*2)
			{
			label.onDrag(x, y);
			}
		}
	}
