/*
 * Contract for applying per-node data to meshes, which may throw ShaderException.
 */
package app.render;

interface UniformApplier {
    void apply(Mesh[] meshes, SceneNode node) throws ShaderException;
}
