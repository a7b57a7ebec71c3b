package app.render;

//-----------------------------------------------------------------------------
class TouchEvent
	{
	TouchAction target;
	float x;
	float y;
	long timestamp;

	/**
	 * Creation time is recorded in wall-clock milliseconds.
	 */
	TouchEvent(ScreenManager screenManager, TouchAction target, float x, float y)
		{
		this.target = target;
		this.x = x;
		this.y = y;
		timestamp = System.currentTimeMillis();
		}
	}
//---------------------------------------------------------------------
