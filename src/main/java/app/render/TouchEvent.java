/*
 * A touch record holding the action, the x and y coordinates and a creation timestamp; the screen
 * manager argument is not kept.
 */
package app.render;

//-----------------------------------------------------------------------------
class TouchEvent
	{
	TouchAction action;
	float x;
	float y;
	long timestamp;

	/**
	 * Creation time is recorded in wall-clock milliseconds.
	 */
	TouchEvent(ScreenManager screenManager, TouchAction action, float x, float y)
		{
		this.action = action;
		this.x = x;
		this.y = y;
		timestamp = System.currentTimeMillis();
		}
	}
//---------------------------------------------------------------------
