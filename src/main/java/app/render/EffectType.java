/*
 * Enumerates six effect kinds; no behavior is attached here.
 */
package app.render;

public enum EffectType {
ColorMove_float,
WaperDrops,
Program,

	ModelMatrix2,
	ExtraTextures,
	PositionFloat3
}
