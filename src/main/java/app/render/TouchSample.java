/*
 * Records one touch point and the time it was taken; the listener argument is not kept.
 */
package app.render;

import android.graphics.PointF;

class TouchSample
	{
	PointF position;
	long timestamp;

	TouchSample(TouchGestureListener listener, PointF position, long timestamp)
		{
		this.position = position;
		this.timestamp = timestamp;
		}
	}
