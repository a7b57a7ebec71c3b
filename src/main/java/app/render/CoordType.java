/*
 * Enumerates five coordinate modes; no behavior is attached here.
 */
package app.render;

public enum CoordType {
	
	model, XY_Repeat,
	XY, XYZ_byNormal, fragCoord

	
}
