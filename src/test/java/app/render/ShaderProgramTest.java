package app.render;

import static org.junit.Assert.*;

import android.opengl.GLES20;

import asd.kids_games.chartboost.Device;
import asd.kids_games.chartboost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShaderProgramTest {

    /** The UI program draws the menu's nodes; the first level's layer programs compile, link,
     * declare each name once, carry what their layer asked for, and draw a node. */
    @Test
    public void uiAndLevelProgramsCompileLinkAndDraw() throws Exception {
        Device d = new Device().start();
        assertTrue(d.waitFor(s -> s.menuScreen, 400));
        ShaderProgram ui = (ShaderProgram) d.renderer.uiProgram;
        // the menu's nodes, drawn as a frame draws them, once their textures have loaded
        for (int i = 0; i < 100 && ui.boundFrames == null; i++) {
            d.frames(1);
            ui.finish();
            d.renderer.interfaceRenderer.switchScreen();
            ui.prepare(ui.nodes);
        }
        assertTrue(ui.compiled);
        assertNotEquals(0, ui.programId);
        assertNotNull("a menu node was drawn", ui.boundFrames);

        d.tap(0.5f, 0.4f);
        RenderLayer layer = (RenderLayer) App.getGame().getGameRenderer();
        // models and textures load over a few frames; until then a draw is refused
        int drawn = 0;
        for (int i = 0; i < 300 && (drawn = drawFirstNodes(layer)) <= 0; i++)
            d.frames(1);
        ShaderProgram flowers = null;
        for (RenderBatch b : layer.lineLayers) {
            ShaderProgram p = (ShaderProgram) b.getProgram();
            if (p == null) continue;
            if ("pixelFlowers".equals(p.name)) flowers = p;
            assertDeclaredOnce(p.vertexVars.build());
            assertDeclaredOnce(p.fragVars.build());
        }
        assertTrue(drawn > 0);
        // points sized from the screen, faded by distance from the eye, cut below alpha 0.3
        assertEquals(GLES20.GL_POINTS, flowers.drawMode);
        assertTrue(flowers.vertexVars.build().contains("gl_PointSize=pointSize;"));
        String fragment = flowers.fragVars.build();
        assertTrue(fragment.contains("uniform vec3 u_EyePos;"));
        assertSame("the eye is the camera's position", d.renderer.cameraPosition.values, flowers.fragVars.eyePosition.value);
        assertTrue(fragment.contains("pelenaParams.x)/pelenaParams.y"));
        assertTrue(fragment.contains("if(pixelColor.a<0.3){discard;}"));
    }

    /** Draws the first node of each batch of the layer: the count drawn, or -1 if one was refused. */
    static int drawFirstNodes(RenderLayer layer) {
        int drawn = 0;
        for (RenderBatch b : layer.lineLayers) {
            SceneNode node = b.singles.size() > 0 ? b.singles.valueAt(0)
                    : b.groups.size() > 0 ? b.groups.valueAt(0).get(0) : null;
            if (node == null || b.getProgram() == null) continue;
            if (!b.getProgram().drawNode(node)) return -1;
            drawn++;
        }
        return drawn;
    }

    static void assertDeclaredOnce(String source) {
        HashSet<String> names = new HashSet<>();
        Matcher m = Pattern.compile("(uniform|attribute|varying) +\\w+ +(\\w+);").matcher(source);
        while (m.find())
            assertTrue(m.group(2) + " declared twice in\n" + source, names.add(m.group(2)));
    }

    /** A GL whose shader compiles fail while {@code fail} is set. */
    @Implements(GLES20.class)
    public static class FailingCompiles extends ShadowGLES20 {
        static boolean fail;

        @Implementation
        protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
            params[offset] = fail ? 0 : 1;
        }
    }

    /** A compile that fails leaves the program uncompiled and is retried at the next use. */
    @Test
    @Config(shadows = FailingCompiles.class)
    public void failedCompileIsRetried() throws Exception {
        Device d = new Device().start();
        ShaderProgram p = new ShaderProgram(false);
        p.addSampledCoord(CoordType.model, null);
        FailingCompiles.fail = true;
        try {
            p.finish();
            fail();
        } catch (ShaderException expected) {
        }
        assertFalse(p.compiled);
        FailingCompiles.fail = false;
        p.finish();
        assertTrue(p.compiled);
        assertNotEquals(0, p.programId);
        assertSame(p, d.renderer.matrices.owner);
    }

    /** A GL that records the texture parameters set. */
    @Implements(GLES20.class)
    public static class RecordingGl extends ShadowGLES20 {
        static final ArrayList<String> calls = new ArrayList<>();

        @Implementation
        protected static void glTexParameteri(int target, int name, int value) {
            calls.add(name + "=" + value);
        }
    }

    /** A texture drawn through a pass gets the wrap and filter it was made with; a pass whose
     * program is not ready has rendered nothing; a batch program's colour samples the texture added
     * to it. */
    @Test
    @Config(shadows = RecordingGl.class)
    public void renderPassesAndAddedSamplers() throws Exception {
        Device d = new Device().start();
        Texture skin = TextureFactory.createTexture(R.drawable.skin_texture);
        Texture mix = TextureFactory.createCompositeTexture(d.renderer.textureProgram, GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, skin, skin);
        for (int i = 0; i < 100 && skin.getTextureId() == null; i++)
            d.frames(1);
        RecordingGl.calls.clear();
        mix.getTextureId();
        ArrayList<String> calls = RecordingGl.calls;
        assertTrue(calls.toString(), calls.contains(GLES20.GL_TEXTURE_WRAP_S + "=" + GLES20.GL_CLAMP_TO_EDGE));
        assertTrue(calls.contains(GLES20.GL_TEXTURE_WRAP_T + "=" + GLES20.GL_CLAMP_TO_EDGE));
        assertTrue(calls.contains(GLES20.GL_TEXTURE_MAG_FILTER + "=" + GLES20.GL_LINEAR));

        ShaderProgram waiting = new ShaderProgram(false);
        waiting.addTexturedCoord(CoordType.model, null, new Texture(App.getGame().textureFactory, 0, 0, 0, 0) {
        });
        RenderPass pass = new RenderPass(new ArrayList<>(), waiting, new float[4], 16, 16, GLES20.GL_LINEAR, GLES20.GL_REPEAT, null, false);
        assertFalse(pass.render());
        assertFalse(pass.rendered);

        ShaderProgram batch = new ShaderProgram(true);
        batch.addTexturedCoord(CoordType.model, null, skin);
        assertTrue(batch.fragVars.fragColor.value, batch.fragVars.fragColor.value.startsWith("texture2D(texture1,"));
    }
}
