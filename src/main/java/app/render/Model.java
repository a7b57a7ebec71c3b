/*
 * Base type for mesh data. A subclass fills containers and trianglesContainers in createArrays,
 * which the constructor calls, and MeshData.load turns them into float lists and an index array.
 * loadModel finds such a subclass by name at run time.
 */
package app.render;

import java.util.ArrayList;

public class Model {
    static final int BYTES_PER_FLOAT = 4;//java  float 32-bit
    public static final int VERTEXES = 0, NORMALS = 1, TEXTURES = 2;
    /**
     * Divisor applied to stored short positions in MeshData.load, so positions can be kept as
     * scaled integers.
     */
    public float containersScale = 1.0f;
    /**
     * Divisor for texture coordinates; with 1024, a stored 1024 becomes 1.0.
     */
    public float textureScale = 1024;
    public ArrayList<VertexContainer> containers = new ArrayList<>();

    public ArrayList<TriangleContainer> trianglesContainers = new ArrayList<>();
    ArrayList<Model> subMeshes;

    public Model() {
        createArrays();
    }

    // instantiates a model class from the app's Models package by reflection, null if that fails
    public static Model loadModel(String group, String name) {
        Model model = null;
        try {
            // Class name is package + ".Models." + group + "." + name and needs a no-argument
            // constructor. Any Throwable, including errors in the constructor, gives null.
            model = (Model) Class.forName(App.getAppContext().getPackageName() + ".Models." + group + "." + name).getDeclaredConstructor().newInstance();
        } catch (Throwable ignore) {

        }

        return model;
    }


    /**
     * Called from the constructor. A subclass override runs before that subclass's own field
     * initializers.
     */
    public void createArrays() {

    }

    /**
     * Inner classes, so each instance needs an enclosing Model.
     */
    public class TriangleContainer {
        public short[] val;
    }

    public class VertexContainer {
        /**
         * Compared against VERTEXES, NORMALS or TEXTURES in MeshData.load; any other value is
         * skipped.
         */
        public int type;
        public short[] val;
    }

}
