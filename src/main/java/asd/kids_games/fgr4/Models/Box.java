/*
 * Supplies a fixed unit cube as eight corner positions, six face normals, four texture corners and
 * twelve triangles that index into them, then lets Model build its arrays.
 */
package asd.kids_games.fgr4.Models;

import app.render.Model;

/**
 * Placeholder shape for the models that ship no data: a cube of side 1 centred on the origin, with
 * or without autoScale, one normal per face and each face textured 0..1.
 */
public class Box extends Model {
    @Override
    public void createArrays() {
        // The corner index bits choose the sign: bit 0 is x, bit 1 is y and bit 2 is z, so corner
        // 5 is (+, -, +).
        containers.add(container(0, new short[]{-15000, -15000, -15000, 15000, -15000, -15000, -15000, 15000, -15000, 15000, 15000, -15000,
                -15000, -15000, 15000, 15000, -15000, 15000, -15000, 15000, 15000, 15000, 15000, 15000}));
        containers.add(container(1, new short[]{0, 0, -1, 0, 0, 1, 0, -1, 0, 0, 1, 0, -1, 0, 0, 1, 0, 0}));
        containers.add(container(2, new short[]{0, 1, 1, 1, 1, 0, 0, 0}));
        TriangleContainer triangles = new TriangleContainer();
        // Each run of nine values reads as three corners, three normal indices and three texture
        // indices, with two triangles per face.
        triangles.val = new short[]{0, 2, 3, 0, 0, 0, 0, 1, 2, 0, 3, 1, 0, 0, 0, 0, 2, 3,
                4, 5, 7, 1, 1, 1, 0, 1, 2, 4, 7, 6, 1, 1, 1, 0, 2, 3,
                0, 1, 5, 2, 2, 2, 0, 1, 2, 0, 5, 4, 2, 2, 2, 0, 2, 3,
                2, 6, 7, 3, 3, 3, 0, 1, 2, 2, 7, 3, 3, 3, 3, 0, 2, 3,
                0, 4, 6, 4, 4, 4, 0, 1, 2, 0, 6, 2, 4, 4, 4, 0, 2, 3,
                1, 3, 7, 5, 5, 5, 0, 1, 2, 1, 7, 5, 5, 5, 5, 0, 2, 3};
        trianglesContainers.add(triangles);
        // Dividing 15000 by 30000 gives the half side of 0.5.
        containersScale = 30000;
        textureScale = 1;
        super.createArrays();
    }

    VertexContainer container(int type, short[] val) {
        VertexContainer container = new VertexContainer();
        container.type = type;
        container.val = val;
        return container;
    }
}
