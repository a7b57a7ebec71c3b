/*
 * Builds the track renderer and the three scene renderers, and holds what they share: the
 * background, the girl, the registered renderer list and a few tuning values used by the camera
 * and by the kambojia visibility. Each scene renderer pairs a character shader program with a CPU
 * toScreen bend that matches the road wave it adds to its shaders, and creates its layers lazily.
 * Each frame it rewrites shared float arrays such as tint, rainMix and shadowPos in place, draws
 * the sky, then calls the base drawLayers. addWindSway injects a wind sway line into any program's
 * vertex shader.
 */
package asd.kids_games.chartboost;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.render.App;
import app.render.CoordType;
import app.render.DrawBatch;
import app.render.GameRenderer;
import app.render.GlslType;
import app.render.AppLog;
import app.render.RenderBatch;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;
import app.render.UniformBinding;
import app.render.Vector3;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds the three scene renderers; the pole draw reads windStrength and background from
 * here, and the kambojia draw reads windStrength as well.
 */
class MapScenes {
    /**
     * Created by the first prepareFrame of any renderer and then reused by all of them; the sky
     * draws in drawLayers read it.
     */
    BackgroundLayer background;
    GirlRenderer girl;
    /**
     * Filled by the MapRenderer constructor, so after construction it holds the pole, kambojia and
     * lake renderers in that order.
     */
    ArrayList<MapRenderer> renderers = new ArrayList<>();
    /**
     * Built first in the constructor, before any scene renderer exists; MapRenderer.drawFrame
     * passes it the level every frame.
     */
    TrackRenderer trackRenderer;
    PoleRenderer poleRenderer;
    KambojiaRenderer kambojiaRenderer;
    LakeRenderer lakeRenderer;

    /**
     * Scene whose track both sways sideways and tilts, with a shadow mask scrolled in
     * updateTextures and a cloud layer plus a horizon strip drawn behind the layers.
     */
    class PoleRenderer extends MapRenderer {
        GroundLayer groundLayer;
        FlowerFieldLayer flowerFieldLayer;
        SmerchLayer smerchLayer;
        RoadLayer roadLayer;
        /**
         * The same direction vector goes to the ambient light set up in the constructor.
         */
        Vector3 sunDirection = new Vector3(0.7f, 0.0f, -0.7f);
        float waveHeight = 4.0f;
        float waveAmplitude = 3.0f;
        float wavePeriod = 100.0f;
        float tiltAmount = 0.1f;
        float tiltPeriod = 50.0f;
        /**
         * Initialised only after the MapRenderer constructor returns, so it is still null while
         * that constructor runs.
         */
        ShaderProgram program = new ShaderProgram(false);

        PoleRenderer(GameRenderer engine) {
            super(MapScenes.this, engine);
            this.program.setVpMatrix();
            this.program.addSampledCoord(CoordType.model, null);
            this.program.addAmbilight(this.sunDirection, 0.7f, 0.6f);
            this.program.addSubframeBlend(true, false, false);
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public ShaderProgram characterProgram() {
            return this.program;
        }

        /**
         * Passes the wave and tilt fields that toScreen also uses, so change them together or the
         * CPU mapping and the shader will bend differently.
         */
        void applyWaveParams(ShaderProgram sp) {
            // Fresh arrays are built from the current field values, so later changes to the fields
            // do not reach programs already set up; only toScreen would see them.
            sp.addRoadWave(new float[]{this.waveAmplitude, this.wavePeriod});
            sp.addRotation(new float[]{this.tiltAmount, this.tiltPeriod});
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        Vector3 toScreen(Vector3 v) {
            Vector3 result = new Vector3(v);
            // The tilt angle follows a sine of the track position y: with tiltPeriod 50, y = 12.5
            // gives the full 0.1 and y = 25 gives 0.
            result.rotate(this.tiltAmount * Math.sin(result.y() * Math.PI * 2.0d / this.tiltPeriod), 0, 1, 0);
            // The sideways shift is waveAmplitude times a sine with period wavePeriod: y = 25
            // moves x by +3, y = 75 by -3, and y = 100 returns to 0.
            result.setX(result.x() + ((float) (this.waveAmplitude * Math.sin(result.y() * Math.PI * 2.0d / this.wavePeriod))));
            return result;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void createLayers() {
            // Each layer is built only once, so repeated calls keep the existing layers. All of
            // them exist before super.createLayers runs.
            if (this.groundLayer == null) {
                this.groundLayer = new GroundLayer(this);
            }
            if (this.roadLayer == null) {
                this.roadLayer = new RoadLayer(this);
            }
            if (this.flowerFieldLayer == null) {
                this.flowerFieldLayer = new FlowerFieldLayer(this);
            }
            if (this.smerchLayer == null) {
                this.smerchLayer = new SmerchLayer(this);
            }
            super.createLayers();
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void updateTextures() {
            super.updateTextures();
            float[] shadow = this.shadowPos;
            // Java % keeps the sign, so the value keeps falling by 0.0005 per update and stays in
            // (-1, 0]. It wraps after about 2000 updates.
            shadow[0] = (shadow[0] - 0.0005f) % 1.0f;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void drawLayers(ArrayList<Object[]> bds) {
            // Camera heading around the vertical axis, in radians.
            float parallax = (float) Math.atan2(engine.cameraDirection.x(), engine.cameraDirection.y());
            // drawAt returns the width w that the cloud scroll below wraps by; the clouds are
            // offset by their own scroll minus the camera heading.
            float w = background.drawAt(background.cloudTexture, 0.5f, 0.5f, background.parallax - parallax, 0.999f);
            float[] clipPoint = new float[4];
            // A point straight ahead at view distance plus windStrength, projected to clip space.
            // Dividing by w gives the screen height of the horizon.
            float[] topPoint = {0.0f, windStrength + engine.getViewDistance(), 0.0f, 1.0f};
            Matrix.multiplyMV(clipPoint, 0, engine.matrices.viewMatrix, 0, topPoint, 0);
            // экранная высота горизонта
            float horizonY = clipPoint[1] / clipPoint[3];
            // The horizon strip follows the camera heading only and has no scroll of its own.
            background.drawAt(background.horizonTexture, horizonY, 0.2f, -parallax, 0.99f);
            // Cloud scroll advances 0.001 per frame and wraps by the width that drawAt returned,
            // so the offset stays within one tile.
            float nextParallax = background.parallax + 0.001f;
            background.parallax = nextParallax;
            // Example: with w = 1, a scroll of 0.9995 becomes 1.0005, which is above w and wraps
            // to 0.0005.
            if (nextParallax > w) {
                background.parallax = nextParallax - w;
            }
            super.drawLayers(bds);
        }
    }

    /**
     * Scene whose road only sways sideways. A slow sine in drawLayers drives rainMix, greys the
     * shared tint and cross-fades the sky, and createLayers builds the layers lazily.
     */
    class LakeRenderer extends MapRenderer {
        WaterEffects water;
        LakeRoadLayer roadLayer;
        TreeLayer treeLayer;
        /**
         * Two GrassLayer instances with different model names and one ReedLayer, kept as one
         * RenderBatch array.
         */
        RenderBatch[] grassLayers;
        LilyLayer lilyLayer;
        ShaderProgram program;
        ShaderProgram skyProgram;
        /**
         * Handed by reference to LakeRoadLayer nodes as their colour; drawLayers rewrites red,
         * green and blue and leaves alpha at 1.
         */
        float[] tint = {1.0f, 1.0f, 1.0f, 1.0f};
        /**
         * Cloud scroll for the sky, kept no larger than the tile width by the wrap in drawLayers.
         */
        float skyOffset = 0.0f;
        /**
         * Sky and rain textures that the second program cross-fades by rainMix.
         */
        Texture rainTexture = TextureFactory.createTexture(R.drawable.nebo_rain);
        Texture skyTexture = TextureFactory.createTexture(R.drawable.nebo);
        /**
         * The array is handed to skyProgram by reference and rewritten in place every frame, so
         * never replace it.
         */
        float[] rainMix = {0.0f};
        float swayAmplitude = 3.0f;
        float swayPeriod = 100.0f;
        /**
         * This direction and the numbers 0.7 and 0.5 feed addAmbilight in the constructor.
         */
        Vector3 lightDirection = new Vector3(0.7f, 0.0f, -0.7f);
        float lightX = 0.7f;
        float lightZ = 0.5f;
        /**
         * Wind time uniform for addWindSway. ReedLayer.flush advances it in place.
         */
        float[] phases = {0.0f};

        LakeRenderer(GameRenderer engine) {
            super(MapScenes.this, engine);
            this.program = new ShaderProgram(false);
            this.program.setVpMatrix();
            this.program.addSampledCoord(CoordType.model, null);
            this.program.addAmbilight(this.lightDirection, this.lightX, this.lightZ);
            this.program.addSubframeBlend(true, false, false);
            // Stays set after the shader programs are built.
            this.visibleRadius = 20.0f;
            this.skyProgram = new ShaderProgram(false);
            this.skyProgram.addTexturedCoord(CoordType.model, null, this.skyTexture);
            this.skyProgram.mixTexture(this.rainTexture, CoordType.model, null, this.rainMix);
        }

        /**
         * Called by LakeRoadLayer. Like applyWaveParams, it copies the current sway values into a
         * new array, so it matches toScreen only while the fields stay unchanged.
         */
        void applySwayParams(ShaderProgram sp) {
            sp.addRoadWave(new float[]{this.swayAmplitude, this.swayPeriod});
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public DrawBatch characterProgram() {
            return this.program;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        Vector3 toScreen(Vector3 v) {
            Vector3 result = new Vector3(v);
            // Example: with amplitude 3 and period 100, y = 25 moves x by +3 and y = 50 by 0.
            result.setX(result.x() + ((float) (this.swayAmplitude * Math.sin(result.y() * Math.PI * 2.0d / this.swayPeriod))));
            return result;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void createLayers() {
            // Each null check keeps an existing layer, so prepareFrame can call this every frame
            // and every layer is still built only once.
            if (this.water == null) {
                this.water = new WaterEffects(this);
            }
            if (this.roadLayer == null) {
                this.roadLayer = new LakeRoadLayer(this);
            }
            if (this.grassLayers == null) {
                this.grassLayers = new RenderBatch[]{new GrassLayer(this, "grass_small"), new GrassLayer(this, "grass_big"), new ReedLayer(this)};
            }
            if (this.treeLayer == null) {
                this.treeLayer = new TreeLayer(this);
            }
            if (this.lilyLayer == null) {
                this.lilyLayer = new LilyLayer(this);
            }
            super.createLayers();
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void logTriangleCounts(ArrayList<Object[]> bds) {
            super.logTriangleCounts(bds);
            // Runs after the base prepare so the girl sees this frame's state.
            MapScenes.this.girl.animate(this);
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void drawLayers(ArrayList<Object[]> bds) {
            // rainMix swings between 0 and 1. The grey tint follows it: 1.3 when dry down to 0.5
            // at full rain. Layers hold this same tint array as node colour, so it must be changed
            // in place.
            this.rainMix[0] = (((float) Math.sin(this.frameIndex / 300.0f)) * 0.5f) + 0.5f;
            // Blue is computed first and then copied into green and red; index 3, alpha, is not
            // written here.
            this.tint[2] = 1.3f - (0.8f * this.rainMix[0]);
            float[] tint = this.tint;
            tint[1] = tint[2];
            tint[0] = tint[2];
            float parallax = (float) Math.atan2(engine.cameraDirection.x(), engine.cameraDirection.y());
            float w = background.drawTiled(this.skyProgram, this.rainTexture, 0.5f, 0.5f, this.skyOffset - parallax, 0.999f);
            // Same wrap scheme as the pole clouds: step 0.001, then subtract the tile width.
            float nextOffset = this.skyOffset + 0.001f;
            this.skyOffset = nextOffset;
            if (nextOffset > w) {
                this.skyOffset = nextOffset - w;
            }
            this.water.update();
            super.drawLayers(bds);
        }
    }

    /**
     * windStrength lifts the pole horizon point and lowers kambojia visibility.
     */
    float flashPeriod = 6.0f;
    /**
     * Also the first term of the camera trailing distance in MapRenderer.updateCamera.
     */
    float windStrength = 1.5f;
    /**
     * Scales flashPeriod in that same camera distance: 1.5 + 0.5 * 6 = 4.5.
     */
    float horizonSpeed = 0.5f;
    float zoom;

    MapScenes() {
        // The track renderer is created first. The renderers are all built against the game view's current
        // renderer.
        this.trackRenderer = new TrackRenderer(this);
        AppLog.logWarning("TMP", "texture =  Renderers");
        // Each of the three gets the renderer read from the game view at the moment it is built.
        poleRenderer = new PoleRenderer(App.getGame().getGameView().renderer);
        kambojiaRenderer = new KambojiaRenderer(App.getGame().getGameView().renderer);
        lakeRenderer = new LakeRenderer(App.getGame().getGameView().renderer);
    }

    // Добавляет в вершинный шейдер покачивание от ветра
    void addWindSway(ShaderProgram sp, float amplitude, float[] time) {
        // windTime is bound to the caller's array, so changing time[0] in place advances the sway
        // without rebuilding the shader.
        UniformBinding u = new UniformBinding(Objects.requireNonNull(sp), "windTime", GlslType.float_gl, time);
        // The amplitude is written into the shader source as text. The line computes wind =
        // amplitude * sin(y * 0.1 + windTime) and adds wind * z to x, so a vertex at z = 0 never
        // moves. With amplitude 0.2, time π/2 and y = 0, a vertex at z = 2 shifts by 0.4.
        sp.vertexVars.vertexPosition.lines.add("\nfloat wind =" + amplitude + " * sin(" + sp.vertexVars.vertexPosition.name + ".y*0.1+" + u.name + ");\n" + sp.vertexVars.vertexPosition.name + ".x+=wind*" + sp.vertexVars.vertexPosition.name + ".z;");
    }

    /**
     * Rain corridor scene: visibility, computed each frame from the runner's distance, drives the
     * sky cross-fade, the rain draw, the lightning chance and the rain sound volume.
     */
    class KambojiaRenderer extends MapRenderer {
        RainScene dropLayer;
        WallLayer wallLayer;
        DecorLayer decorLayer;
        ColumnLayer columnLayer;
        LightningEffect lightning;
        SpriteField rainPixelLayer;
        DragonSpawner dragonSpawner;
        PlankSpawner plankSpawner;
        FireEffect fireEffect;
        ShaderProgram program;
        /**
         * Always within [0, 1] after drawLayers; LightningEffect, RainScene.draw and the rain
         * sound volume all read it.
         */
        float visibility;
        ShaderProgram skyProgram;
        /**
         * Rewritten in place by LightningEffect.update each frame and kept as one shared array.
         */
        float[] tint = {1.0f, 1.0f, 1.0f, 1.0f};
        Vector3 sunDirection = new Vector3(0.7f, 0.0f, -0.7f);
        float sunElevation = 0.7f;
        float sunSpread = 0.5f;
        float skyOffset = 0.0f;
        Texture rainTexture = TextureFactory.createTexture(R.drawable.nebo_rain);
        Texture skyTexture = TextureFactory.createTexture(R.drawable.nebo);
        /**
         * Mirrors visibility each frame. skyProgram reads it by reference as the rain mix.
         */
        float[] rainMix = {0.0f};
        /**
         * corridorWidth and wallHeight size the rain clouds in RainScene.flush.
         */
        float corridorWidth = 10.0f;
        int wallLength = 10;
        float wallHeight = 8.0f;
        /**
         * The wobble values feed both toScreen and applyRainParams, so they bend the CPU mapping
         * and the shader alike.
         */
        float wobbleAmplitude = 6.0f;
        float wobblePeriod = 200.0f;

        KambojiaRenderer(GameRenderer engine) {
            super(MapScenes.this, engine);
            this.program = new ShaderProgram(false);
            this.program.setVpMatrix();
            this.program.addSampledCoord(CoordType.model, null);
            this.program.addAmbilight(this.sunDirection, this.sunElevation, this.sunSpread);
            this.program.addSubframeBlend(true, false, false);
            this.skyProgram = new ShaderProgram(false);
            this.skyProgram.addTexturedCoord(CoordType.model, null, this.skyTexture);
            this.skyProgram.mixTexture(this.rainTexture, CoordType.model, null, this.rainMix);
        }

        /**
         * Used by RainScene so the drops bend with the corridor; a new array is built from the
         * current wobble values.
         */
        void applyRainParams(ShaderProgram sp) {
            sp.addRoadWave(new float[]{this.wobbleAmplitude, this.wobblePeriod});
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public DrawBatch characterProgram() {
            return this.program;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        Vector3 toScreen(Vector3 v) {
            Vector3 result = new Vector3(v);
            // Example: with amplitude 6 and period 200, y = 50 moves x by +6 and y = 150 by -6.
            result.setX(result.x() + ((float) (this.wobbleAmplitude * Math.sin(result.y() * Math.PI * 2.0d / this.wobblePeriod))));
            return result;
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void createLayers() {
            // Same lazy pattern as the other scenes; drawLayers later calls rainPixelLayer and
            // lightning directly.
            if (this.dropLayer == null) {
                this.dropLayer = new RainScene(this);
            }
            if (this.wallLayer == null) {
                this.wallLayer = new WallLayer(this);
            }
            if (this.decorLayer == null) {
                this.decorLayer = new DecorLayer(this);
            }
            if (this.columnLayer == null) {
                this.columnLayer = new ColumnLayer(this);
            }
            if (this.lightning == null) {
                this.lightning = new LightningEffect(this);
            }
            if (this.rainPixelLayer == null) {
                this.rainPixelLayer = new SpriteField(this);
            }
            if (this.dragonSpawner == null) {
                this.dragonSpawner = new DragonSpawner(this);
            }
            if (this.plankSpawner == null) {
                this.plankSpawner = new PlankSpawner(this);
            }
            if (this.fireEffect == null) {
                this.fireEffect = new FireEffect(this);
            }
            super.createLayers();
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void drawLayers(ArrayList<Object[]> bds) {
            float[] shadow = this.shadowPos;
            // This scene scrolls its shadow mask here in drawLayers, by the same 0.0005 per call
            // that the pole scene uses in updateTextures.
            shadow[0] = (shadow[0] - 0.0005f) % 1.0f;
            // Visibility = clamp(1 - windStrength / distance, 0, 1). Example: distance 3 gives
            // 0.5. A distance of 0 makes the quotient infinite, so it clamps to 0.
            this.visibility = Math.max(0.0f, Math.min(1.0f, 1.0f - (windStrength / ((RunnerSprite) level.scene).y)));
            // Copied into the array skyProgram holds, so the sky shows rain in step with
            // visibility.
            this.rainMix[0] = this.visibility;
            float parallax = (float) Math.atan2(engine.cameraDirection.x(), engine.cameraDirection.y());
            // Same sky draw and wrap as the lake scene: the offset steps by 0.001 and is reduced
            // by w once it passes it.
            float w = background.drawTiled(this.skyProgram, this.rainTexture, 0.5f, 0.5f, this.skyOffset - parallax, 0.999f);
            float nextOffset = this.skyOffset + 0.001f;
            this.skyOffset = nextOffset;
            if (nextOffset > w) {
                this.skyOffset = nextOffset - w;
            }
            // Timing markers go in only when a list is passed. Each holds a label and the
            // wall-clock milliseconds.
            if (bds != null) {
                bds.add(new Object[]{"horizont draw", System.currentTimeMillis()});
            }
            super.drawLayers(bds);
            // These layers only exist after createLayers, so draw must not run before it.
            this.rainPixelLayer.update();
            if (bds != null) {
                bds.add(new Object[]{"rainPixels draw", System.currentTimeMillis()});
            }
            this.lightning.update();
            if (bds != null) {
                bds.add(new Object[]{"flash draw", System.currentTimeMillis()});
            }
            // A random rain sound plays on every 20th tick, at volume visibility * 0.2, so at most
            // 0.2.
            if (this.frameIndex % 20 == 0) {
                // Requires App.getGame() to be a GameActivity. The index is drawn uniformly from
                // rainSounds, and at visibility 0 the sound is still requested, at volume 0.
                App.getGame().getMusicPlayer().playSoundEffect(((GameActivity) App.getGame()).rainSounds[this.random.nextInt(((GameActivity) App.getGame()).rainSounds.length)], this.visibility * 0.2f, 1);
            }
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void logTriangleCounts(ArrayList<Object[]> bds) {
            super.logTriangleCounts(bds);
            MapScenes.this.girl.animate(this);
        }

        @Override // asd.kids_games.chartboost.MapRenderer
        public void drawTransparent(ArrayList<Object[]> bds) {
            // Transparent layers are drawn without writing depth so they do not hide each other.
            // Depth writes are turned back on so later opaque draws still fill the depth buffer.
            GLES20.glDepthMask(false);
            super.drawTransparent(bds);
            GLES20.glDepthMask(true);
        }
    }
}
