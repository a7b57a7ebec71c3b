package asd.kids_games.fgr4.Models.standart_figures;

import app.render.Model;

/**
 * The unit square in XY centred on the origin, facing +z, with v = 0 at its top edge.
 */
public class plane_1x1 extends Model {
    @Override
    public void createArrays() {
        containers.add(new Positions());
        containers.add(new Normals());
        containers.add(new TexCoords());
        trianglesContainers.add(new Triangles());
        containersScale = 2;
        textureScale = 1;
        super.createArrays();
    }

    class Positions extends VertexContainer {
        Positions() {
            type = 0;
            val = new short[]{-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0};
        }
    }

    class Normals extends VertexContainer {
        Normals() {
            type = 1;
            val = new short[]{0, 0, 1};
        }
    }

    class TexCoords extends VertexContainer {
        TexCoords() {
            type = 2;
            val = new short[]{0, 1, 1, 1, 1, 0, 0, 0};
        }
    }

    class Triangles extends TriangleContainer {
        Triangles() {
            val = new short[]{0, 1, 2, 0, 0, 0, 0, 1, 2, 0, 2, 3, 0, 0, 0, 0, 2, 3};
        }
    }
}
