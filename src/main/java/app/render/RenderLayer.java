/*
 * Renders a level as integer lines along the camera's y axis, keeping the span
 * firstVisible..lastVisible of lines currently built. Each drawFrame resets all line state when
 * the game's level object changes, then refreshes the eye and camera. It removes lines that left
 * the new span, creates lines that entered it, flushes and draws the batches, and draws the
 * per-line transparent nodes. Last, it records the new span. Subclasses supply the per-frame hooks
 * and line creation and removal. When items is non-null, labeled timestamps are appended for
 * profiling.
 */
package app.render;

import android.opengl.GLES20;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Random;

public abstract  class RenderLayer implements SceneRenderer{
    /**
     * Copies the scene's x, y and rotation into the three eye fields.
     */
    public void updateEyePosition() {
        eyeX = level.scene.x;
        eyeY = level.scene.y;
        eyeZ = level.scene.rotation;
    }

    public ScanlineComparator lineComparator = new ScanlineComparator(this);
    public RenderLayer(GameRenderer engine) {
        this.engine =engine;
    }
    /**
     * The starting span 0..-1 is empty, so every line in the first frame's range counts as new.
     */
    public int lastVisible = -1;
    public int firstVisible = 0;

    public GameRenderer engine;
    public Random random = new Random();
    public ArrayList<RenderBatch> lineLayers = new ArrayList<>();
    /**
     * How many lines behind the camera stay built.
     */
    public float visibleRadius = 6f;
    public float eyeX;
    public float eyeY;
    public float eyeZ;
    public Task painter;
    public LevelBase level;
    public NearbyPoints overlay;
    public int frameIndex;

    @Override
    public void drawFrame(ArrayList<Object[]> items, final int currentBatch, long userIndex) {
        frameIndex = currentBatch;
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        prepareFrame();
        // Compared by reference. A new level clears every line, batch and overlay and empties the
        // span, so all lines rebuild.
        if (level != App.getGame().getLevel() ) {
            level = App.getGame().getLevel();
            nodesByFrame.clear();
            if (overlay != null) overlay.clear();
            for (RenderBatch b : lineLayers) {
                b.clear();
            }
            firstVisible = 0;
            lastVisible = -1;
            initScene();
        }

        // level is null when there is no current level.
        if (level != null) updateEyePosition();

        updateTextures();

        updateCamera();
        engine.updateCamera();
        if (items != null)
            items.add(new Object[]{"setEye", System.currentTimeMillis()});

        if (painter != null) {
            painter.execute();
        }
        if (items != null)
            items.add(new Object[]{" viewCorners.update()", System.currentTimeMillis()});


        int backFrame;
        int frontFrame;
        backFrame = (int) (engine.cameraPosition.y()-visibleRadius);
        frontFrame = (int) (engine.cameraPosition.y()+engine.getViewDistance());
        // An exception stops the remaining removals for this frame, but the rest of the frame
        // still runs.
        try {
            for (int i =firstVisible; i <= lastVisible; i++) {
                    if (i<backFrame || i> frontFrame) {
                        removeLine(i);
                        nodesByFrame.remove(i);
                        for (RenderBatch b:lineLayers) b.remove(i);
                    }
            }
        } catch (Exception e) {
                App.getGame().getErrorLogger().logException(e);
        }
        if (items != null)
            items.add(new Object[]{"Prepare", System.currentTimeMillis()});

        for (int i = backFrame; i <= frontFrame;  i++) {
            // Only lines outside last frame's span are new. Each batch binds the line before
            // createLine runs, each in its own try, so one failing batch does not stop the others.
            if (i < firstVisible || i > lastVisible) {
                for (RenderBatch b : lineLayers) {
                    try {
                        b.bindModel(i);
                    } catch (Throwable e) {
                        App.getGame().getErrorLogger().logExceptionIn(e, "createLine in " + b.toString());
                    }
                }
                createLine(i);
            }
        }
        if (items != null)
            items.add(new Object[]{"CreateLine", System.currentTimeMillis()});

        for (RenderBatch b:lineLayers) {
            try {
                b.flush();
            } catch (Throwable e) {
                App.getGame().getErrorLogger().logExceptionIn(e, "update in " + b.toString());
            }
        }
        if (items != null)
            items.add(new Object[]{"Update", System.currentTimeMillis()});

        drawLayers(items);


        if (items != null)
            items.add(new Object[]{"drawSameModels(times) ends", System.currentTimeMillis()});


        // Recorded only after creation and drawing, since both loops above compare against the
        // previous span.
        firstVisible = backFrame;
        lastVisible = frontFrame;
        drawFrame();

        if (items != null)
            items.add(new Object[]{"draw() ends", System.currentTimeMillis()});

    }

    /**
     * Draws every batch. When items is set, it also estimates triangles from the first node and
     * assumes all nodes match it. For example, 3 groups of 4 nodes with a 100-triangle mesh log
     * 1200 triangles in 12 nodes.
     */
    public void logTriangleCounts(ArrayList<Object[]> items) {
        for (RenderBatch renderBatch : lineLayers) {
            renderBatch.draw();
            if (items != null) {
                int triangles = 0;
                int count = 0;
                String modelName=null;
                StringBuilder sb = new StringBuilder("\n");
                modelName = renderBatch.getClass().getSimpleName();
                if (renderBatch.singles.size()>0 && renderBatch.singles.valueAt(0).model0.meshes.size() >renderBatch.singles.valueAt(0).frame0) {
                    triangles += renderBatch.singles.valueAt(0).model0.meshes.get(renderBatch.singles.valueAt(0).frame0).triangleCount * renderBatch.singles.size();
                    count += renderBatch.singles.size();
                    modelName = renderBatch.getClass().getSimpleName() + renderBatch.singles.valueAt(0).model0.describe();
                }
                if (renderBatch.groups.size() > 0 &&  renderBatch.groups.valueAt(0).size()>0 && renderBatch.groups.valueAt(0).get(0).model0.meshes.size() >renderBatch.groups.valueAt(0).get(0).frame0) {
                    triangles += renderBatch.groups.valueAt(0).get(0).model0.meshes.get(renderBatch.groups.valueAt(0).get(0).frame0).triangleCount * renderBatch.groups.valueAt(0).size() * renderBatch.groups.size() ;
                    count += renderBatch.groups.size() * renderBatch.groups.valueAt(0).size();
                    modelName = renderBatch.getClass().getSimpleName() + renderBatch.groups.valueAt(0).get(0).model0.describe();
                }
                if (triangles > 0)
                    items.add(new Object[]{sb.append(modelName != null ? modelName : "")
                            .append(":").append(triangles).append("triangles, in ")
                            .append(count).append(" nodes")
                            .append(" time:"), System.currentTimeMillis()});

            }
        }
    }

    public void drawLayers(ArrayList<Object[]> items) {
        logTriangleCounts(items);
        // Transparent nodes are drawn after all batches.
        drawTransparent(items);
    }

    public void drawTransparent(ArrayList<Object[]> items) {
        if ( nodesByFrame.size() > 0) {
            // SparseArray indexes run in ascending key order, so this draws from the largest line
            // number to the smallest. Each node is drawn through the DrawBatch stored as its
            // Program extra.
            for (int frame = nodesByFrame.size()-1; frame >=0; frame--)
                for (SceneNode node: nodesByFrame.valueAt(frame))
                    ((DrawBatch)node.getExtra(EffectType.Program))
                            .drawNode(node);
            if (items != null)
                 {
                    int triangles = 0;
                    int count = 0;
                    StringBuilder sb = new StringBuilder("\nAllTransparent:");
                    for (int frame = 0; frame <nodesByFrame.size(); frame++)
                        for (SceneNode node: nodesByFrame.valueAt(frame)) {
                            count++;
                            try {
                                // Counts first-mesh triangles times mesh count. Nodes without
                                // meshes are skipped by the empty catch.
                                triangles += node.model0.meshes.get(0).triangleCount * node.model0.meshes.size();
                            } catch (IndexOutOfBoundsException t) {}

                        }

                    if (triangles > 0)
                        items.add(new Object[]{sb
                                .append(triangles).append("triangles in ").append(count).append("nodes."),
                                System.currentTimeMillis()});

                }

        }
    }

    public abstract void prepareFrame();

    public abstract void updateTextures();

    public abstract void createLine(int lineNo);

    public abstract void removeLine(int lineNo);

    public abstract void initScene();

    public abstract void updateCamera();

    public abstract void drawFrame();

    /**
     * Transparent nodes grouped by line number and removed together with their line.
     */
    public SparseArray<ArrayList<SceneNode>> nodesByFrame = new SparseArray<>();
}
