/*
 * ShaderProgram's builder methods fill these lists as they add parts and return the plan to the
 * caller. The constructor ignores its program argument.
 */
package app.render;

import java.util.ArrayList;

/**
 * Indices of the samplers, coordinates and sampled pixels that one builder call added.
 */
public class SamplingPlan {
    public final ArrayList<Integer> samplerIndices = new ArrayList<>();
    public final ArrayList<Integer> coordIndices = new ArrayList<>();
    public final ArrayList<Integer> bodyIndices = new ArrayList<>();

    public SamplingPlan(ShaderProgram program) {
    }
}
