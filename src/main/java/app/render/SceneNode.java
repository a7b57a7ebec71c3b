/*
 * Drawable unit holding up to two model and frame pairs, a progress value, a texture, a color and
 * a 4x4 transform matrix. The matrix is filled by MatrixHelper from position, scale and rotation,
 * or supplied directly. Optional per-effect data is kept in a map that is created only on the
 * first setExtra. toString builds its text once and then returns the cached string.
 */
package app.render;

import java.util.Arrays;
import java.util.HashMap;

public class SceneNode {
    public float progress;
    public Texture texture;
    public Vector3 cachedMaterial;
    public String cachedString;
    public Model3D model0;
    public int frame0;
    public Model3D model1;
    public int frame1;
    public float[] color;
    public float[] matrix;
    private HashMap<EffectType, Object> extras;
    public float alpha;

    public SceneNode(Model3D model0, int frame0, Texture texture,
                     float posX, float posY, float posZ,
                     float scaleX, float scaleY, float scaleZ,
                     float rotationX, float rotationY, float rotationZ) {
        // Allocates a fresh 16-element matrix, which the next line fills.
        this(model0, frame0, texture, new float[16]);
        setTransform(posX, posY, posZ, scaleX, scaleY, scaleZ, rotationX, rotationY, rotationZ);
    }

    public SceneNode(Model3D model0, int frame0, Texture texture, float[] matrix) {
        this.model0 = model0;
        this.frame0 = frame0;
        this.texture = texture;
        // The caller's array is stored as given, not copied.
        this.matrix = matrix;
        // Copied so that changing one node's color never touches Defaults.WHITE or any other node.
        this.color = Arrays.copyOf(Defaults.WHITE, Defaults.WHITE.length);
    }

    public Object getExtra(EffectType key) {
        // Returns null both when no extra was ever set and when this key is absent.
        return extras != null ? extras.get(key) : null;
    }

    public void setExtra(EffectType key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void setTransform(float posX, float posY, float posZ,
                             float scaleX, float scaleY, float scaleZ,
                             float rotationX, float rotationY, float rotationZ) {
        // MatrixHelper takes rotations before scales, so the arguments are reordered here.
        MatrixHelper.setTransform(matrix, posX, posY, posZ, rotationX, rotationY, rotationZ, scaleX, scaleY, scaleZ);
    }

    @Override
    public String toString() {
        // Built only on the first call; changes made to the node afterwards do not appear in the
        // returned text.
        if (cachedString == null) {
            StringBuilder output = new StringBuilder("Node:");
            output.append("\nframe0=").append(frame0);
            output.append("\nframe1=").append(frame1);
            output.append("\nprogressFrom_0_to_1=").append(progress);
            Model3D model0 = this.model0;
            output.append("\nmodel3D_0=");
            output.append(model0 != null ? model0.describe() : model0);
            Model3D model1 = this.model1;
            output.append("\nmodel3d_1=");
            output.append(model1 != null ? model1.describe() : model1);
            output.append("\ntexture=").append(texture);
            output.append("\ncolor=");
            output.append(color[0]).append(",");
            output.append(color[1]).append(",");
            output.append(color[2]).append(",");
            output.append(color[3]);
            this.cachedString = output.toString();
        }
        return cachedString;
    }
}
