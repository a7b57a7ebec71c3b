package app.render;

import static org.junit.Assert.*;

import asd.kids_games.chartboost.Device;
import asd.kids_games.chartboost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeshTextureTest {

    /** The renderer's plane and the girl's nine dress frames load through FrameCache into VBO
     * frames; a drawable texture and a text texture each get a texture id and a size. */
    @Test
    public void modelsLoadIntoBuffersAndTexturesUpload() throws Exception {
        Device d = new Device().start();
        assertTrue(d.waitFor(s -> s.menuScreen, 400));
        Mesh plane = d.renderer.planeMesh.meshes.get(0);
        assertTrue(plane instanceof VertexBufferAttribute);
        assertEquals(6, plane.vertexCount);

        Model3D dress = new Model3D("fg4", "dress_", 0);
        Texture drawable = TextureFactory.createTexture(R.drawable.skin_texture);
        Texture text = new TextLabelTexture(App.getGame().textureFactory, "Play", d.renderer.fontSize, -1, new float[1], null);
        for (int i = 0; i < 200 && !(d.renderer.meshLoader.isEmpty() && drawable.getTextureId() != null
                && text.getTextureId() != null); i++)
            d.frames(1);
        assertEquals(9, dress.meshes.size());
        for (Mesh frame : dress.meshes) {
            assertTrue(frame instanceof VertexBufferAttribute);
            assertTrue(frame.vertexCount > 0);
        }
        assertTrue("dress_7 is the real model", dress.meshes.get(7).vertexCount > dress.meshes.get(6).vertexCount);
        assertNotNull(drawable.getTextureId());
        assertNotNull(text.getTextureId());
        assertTrue(drawable.width > 0);
        assertTrue("the text has a bitmap", text.width > 0);
    }
}
