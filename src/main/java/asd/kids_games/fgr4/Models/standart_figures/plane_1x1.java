package asd.kids_games.fgr4.Models.standart_figures;

import app.render.Model;

/**
 * The unit square in XY centred on the origin, facing +z, with v = 0 at its top edge.
 */
public class plane_1x1 extends Model {
    @Override
    public void createArrays() {
        containers.add(new P());
        containers.add(new N());
        containers.add(new T());
        trianglesContainers.add(new F());
        containersScale = 2;
        textureScale = 1;
        super.createArrays();
    }

    class P extends VertexContainer {
        P() {
            type = 0;
            val = new short[]{-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0};
        }
    }

    class N extends VertexContainer {
        N() {
            type = 1;
            val = new short[]{0, 0, 1};
        }
    }

    class T extends VertexContainer {
        T() {
            type = 2;
            val = new short[]{0, 1, 1, 1, 1, 0, 0, 0};
        }
    }

    class F extends TriangleContainer {
        F() {
            val = new short[]{0, 1, 2, 0, 0, 0, 0, 1, 2, 0, 2, 3, 0, 0, 0, 0, 2, 3};
        }
    }
}
