package app.render;

//---------------------------------------------------------------------
class SliderPanel extends LayoutItem
	{
	final SettingsScreen owner;
	VolumeSlider slider;
	SliderTrack track;
	VolumeLabel volumeLabel;
	float lastVolume;

	SliderPanel(SettingsScreen settingsScreen)
		{
		super(settingsScreen, settingsScreen.owner.view, null);
		owner = settingsScreen;
		bodyNode = null;
		labelNode = null;
		volumeLabel = new VolumeLabel(this);
		track = new SliderTrack(this);
		slider = new VolumeSlider(this);
		}
	public void onUpdate()
		{
		}

	public void attachNodes()
		{
		// Layout is rebuilt before attaching when the system volume differs from lastVolume.
		if (App.getGame().getMusicPlayer().getSystemVolume()!= lastVolume) updateNodes();
		volumeLabel.attachNodes();
		track.attachNodes();
		slider.attachNodes();
		}
	public void updateNodes()
		{
		// Panel layout goes first, since the volume label reads the panel's height and normY.
		super.updateNodes();
		volumeLabel.updateNodes();
		track.updateNodes();
		slider.updateNodes();
		}
	@Override
	void onDrag(float x, float y)
		{
		// only drags close to the track reach the slider
		if (Math.abs(y-track.normY)<track.height*2)
			{
			slider.onDrag(x, y);
			}
		}
	}
