package app.render;

import android.graphics.PointF;

class TouchSample
	{
	PointF position;
	long timestamp;

	/**
	 * The duration argument is stored as the sample's timestamp.
	 */
	TouchSample(TouchGestureListener list, PointF position, long duration)
		{
		this.position = position;
		this.timestamp = duration;
		}
	}
