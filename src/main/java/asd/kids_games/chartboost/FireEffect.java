/*
 * A render batch with no per-row models of its own: particles go into numbered buckets through
 * addParticle and are drawn with one program built in the constructor. time and pointSize are
 * one-element arrays handed to addFireEffect, so later writes to time[0] reach the program through
 * the same array.
 */
package asd.kids_games.chartboost;

import app.render.DrawBatch;
import app.render.Model3D;
import app.render.RenderBatch;
import app.render.SceneNode;
import app.render.ShaderProgram;
import app.render.Texture;
import app.render.TextureFactory;

/**
 * The dragons' fire: point-cloud particles in the owner's transparent buckets, drawn with the fire
 * program. DragonSpawner spawns and moves the particles.
 */
class FireEffect extends RenderBatch {
    final MapScenes.KambojiaRenderer owner;
    Model3D fireBatch = new Model3D();
    Texture fireTexture = TextureFactory.createTexture(R.drawable.iskra);
    /**
     * Shared by every particle as node colour.
     */
    float[] fireColors = {1.0f, 0.6f, 0.2f, 1.0f};
    float[] time = {0.0f};
    float[] pointSize = {0.1f};
    ShaderProgram program;

    FireEffect(MapScenes.KambojiaRenderer owner) {
        super(owner);
        this.owner = owner;
        fireBatch.generateRandom(100);
        program = new ShaderProgram(false);
        program.name = "fire";
        program.setVpMatrix();
        program.addFireEffect(1.0f, time, pointSize);
        owner.applyRainParams(program);
    }

    void addParticle(int line, SceneNode particle) {
        addToBucket(line, particle);
    }

    @Override
    public void bindModel(int line) {
    }

    @Override
    public DrawBatch getProgram() {
        return program;
    }

    /**
     * At frameIndex 45, 45/30 is 1.5, so time[0] becomes 0.5; for non-negative frame indices it
     * stays in [0, 1).
     */
    @Override
    public void flush() {
        // One flame cycle every 30 frames.
        time[0] = (owner.frameIndex / 30f) % 1f;
    }
}
