package app.render;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public class NearbyPoints extends RenderBatch {
    public SparseArray<float[]> textures = new SparseArray<>();
    public SparseArray<ArrayList<float[]>> sortedTextures = new SparseArray<>();
    public int radius = 0;
    final RenderLayer owner;

    public NearbyPoints(RenderLayer renderLayer) {
        super(renderLayer);
        this.owner = renderLayer;
    }

    @Override
    public void clear() {
        this.sortedTextures.clear();
        this.textures.clear();
    }

    @Override
    public void bindModel(int i) {
        if (this.sortedTextures.get(i) == null) {
            this.sortedTextures.put(i, new ArrayList<>());
        }
        for (int i2 = i - this.radius; i2 <= this.radius + i; i2++) {
            if (this.textures.get(i2) != null) {
                this.sortedTextures.get(i).add(this.textures.get(i2));
                sortBy(i);
            }
        }
    }

    @Override
    public void remove2(int i) {
        float[] fArr = this.textures.get(i);
        if (fArr != null) {
            for (int i2 = i - this.radius; i2 <= this.radius + i; i2++) {
                if (this.sortedTextures.get(i2) != null) {
                    this.sortedTextures.get(i2).remove(fArr);
                }
            }
        }
        this.textures.remove(i);
        this.sortedTextures.remove(i);
    }

    @Override
    public void flush() {
    }

    @Override
    public BaseMaterial getProgram() {
        return null;
    }

    /**
     * The comparator reads sortFrame, so it is set before each sort.
     */
    void sortBy(int i) {
        this.owner.animator.sortFrame = i;
        Collections.sort(this.sortedTextures.get(i), this.owner.animator);
    }
}
