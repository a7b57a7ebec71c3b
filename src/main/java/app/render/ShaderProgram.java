/*
 * Builds a GLSL program from composable effects, then compiles it and draws with it. The
 * constructor and the add and ensure methods append GLSL pieces to vertexVars and fragVars and
 * register attributes, uniforms and varyings. They also fill drawSteps, applied for every node,
 * and readyChecks, run when the program becomes current. compile joins the builders into sources
 * and links them once. finish makes the program current through matrices.owner, drawNode draws one
 * node with blended frames, and prepare draws a batch on the shared plane mesh. compile returns at
 * once after succeeding, so builder calls made after that never reach GL.
 */
package app.render;

import android.opengl.GLES20;
import android.util.SparseArray;

import java.util.ArrayList;

public class ShaderProgram extends BaseMaterial {

    /**
     * forBatch picks the batch setup: a node map, the plane-mesh position attribute as a ready
     * check, node colour and a default textured colour. Otherwise a per-node position attribute is
     * added as a draw step.
     */
    public ShaderProgram(boolean forBatch) {
        if (forBatch) {
            nodes = new SparseArray<>();
            // In readyChecks rather than drawSteps, so the plane positions are bound once per
            // program switch in finish, not once per node.
            readyChecks.add(new PlaneVertexCoordAttribute(this));
        } else {
            // Per-node position, rebound by drawNode and prepare for every node drawn.
            drawSteps.add(new VertexCoordAttribute(this));
        }


        // Created before vertexPosition, whose first line refers to the matrix by name.
        vertexVars.modelMatrix = new MatrixUniformBinding(this, "u_modelMatrix", GlslType.mat4, null);
        // Reads positionAttributes.get(0), so the attribute created above must have registered
        // an input there; on an empty list get(0) throws.
        vertexVars.vertexPosition = new Function(this, "vertexPosition", GlslType.vec4, positionAttributes.get(0).name);
        // This is the first line of vertexPosition, so anything appended later sees the position
        // in world space. Only lines inserted at index 0 run before it.
        vertexVars.vertexPosition.lines.add("\n" +
                vertexVars.vertexPosition.name + "=" + vertexVars.modelMatrix.name + "*" + vertexVars.vertexPosition.name + ";");


        // Starts as opaque white; every sampler-adding method below replaces this value.
        fragVars.fragColor = new Function(this,
                "pixelColor",
                GlslType.vec4,
                "vec4(1.0,1.0,1.0,1.0)");
        // Registered as the first body call, so bodyCalls index 0 is the fragment colour;
        // addMaskDefault and addMixDefault depend on that.
        fragVars.bodyCalls.add(fragVars.fragColor);

        if (forBatch) {
            ensureNodeColor();
            SamplingPlan plan = new SamplingPlan(this);


            // samplers.size() taken before the add is the new sampler's index. It is also used as
            // an initCalls index, which holds only while samplers and coordinates are added in
            // pairs.
            int textureIndex = fragVars.samplers.size();
            addDefaultSampler();
            addCoordinate(CoordType.model, null, plan);
            // Takes sampler 0 and the coordinate at textureIndex, the pair just added.
            fragVars.fragColor.value = "texture2D(" +
                    fragVars.samplers.get(0).name + ", " +
                    fragVars.initCalls.get(textureIndex).name + ")";
        }
    }

    /**
     * Adds a default sampler and a coordinate and makes their sample the fragment colour,
     * replacing the earlier value. textureIndex indexes both samplers and initCalls, so the two
     * lists must grow in step. The plan records only the coordinate, because addDefaultSampler
     * does not touch plans.
     */
    public SamplingPlan addSampledCoord(CoordType coordType, Float ratio) {
        SamplingPlan plan = new SamplingPlan(this);
        int textureIndex = fragVars.samplers.size();
        addDefaultSampler();
        addCoordinate(coordType, ratio, plan);
        fragVars.fragColor.value = "texture2D(" +
                fragVars.samplers.get(textureIndex).name + ", " +
                fragVars.initCalls.get(textureIndex).name + ")";


        return plan;
    }


    /**
     * Switches drawing to points and adds the eye-position, far, near and screen-size uniforms.
     * The three public point setters reach it at most once, guarded by drawMode.
     */
    private void applyPointSize(ShaderVariable maxPixelSize) {
        drawMode = GLES20.GL_POINTS;
        new UniformBinding(this, "u_EyePos", GlslType.vec3, App.getGame().getGameView().renderer.cameraPosition.values);
        FarPlaneUniform zFar = new FarPlaneUniform(this, "u_Far", GlslType.float_gl, new float[0]);
        NearPlaneUniform zNear = new NearPlaneUniform(this, "u_Near", GlslType.float_gl, new float[0]);
        UniformBinding screenSizeMin = new ScreenSizeMinUniform(this, "screenSizeMin", GlslType.float_gl, new float[0]);


        // Example: 0.05 * screenSizeMin 1080 = 54 px at w 1, and 27 px at w 2. The view-projection
        // matrix is applied only if setVpMatrix ran before this.
        vertexVars.pointSize = new Function(this, "pointSize", GlslType.float_gl,
                maxPixelSize.name + "*" + screenSizeMin.name);

        // point size shrinks with the clip-space w of the vertex
        vertexVars.pointSize.lines.add("\n vec4 vp = (" + (vertexVars.vpMatrix == null ? "" : vertexVars.vpMatrix.name + "*") + vertexVars.vertexPosition.name + ");\n" +
                vertexVars.pointSize.name + "/=vp.w;"
        );


        // Replaces any earlier colour expression with sampler 0 at coordinate 0; both must already
        // exist, or get(0) throws.
        fragVars.fragColor.value = "texture2D(" + fragVars.samplers.get(0).name + ", " + fragVars.initCalls.get(0).name + ")";
    }

    /**
     * Samples a texture at a new coordinate and blends it into the fragment colour as a new body
     * call, weighted by the u_Mixer uniform. A null sprite falls back to the default sampler. The
     * plan records the coordinate and body indices but not the sampler.
     */
    public SamplingPlan mixTexture(Texture sprite, CoordType coordType, Float scale, float[] mixer) {
        SamplingPlan plan = new SamplingPlan(this);
        int textureIndex = fragVars.samplers.size();
        // The name carries the sampler index, so every mix gets its own uniform; mixer is passed
        // as the uniform's values.
        UniformVariable mix = new UniformVariable(this, "u_Mixer" + textureIndex, GlslType.float_gl, mixer);
        if (sprite != null)
            addTextureSampler(sprite);
        else
            addDefaultSampler();
        addCoordinate(coordType, scale, plan);
        Function target = new Function(this, "targetPixel_" + textureIndex, GlslType.vec4,
                "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(textureIndex).name + ")");
        // Recorded before the add, so the stored index is the target's position in bodyCalls.
        plan.bodyIndices.add(fragVars.bodyCalls.size());
        fragVars.bodyCalls.add(target);
        // A mixer of 0 keeps the colour, and 1 replaces it with the target pixel.
        target.lines.add("\n" + fragVars.fragColor.name + "=mix(" + fragVars.fragColor.name + "," + target.name + "," + mix.name + ");");
        return plan;
    }

    /**
     * Draws one node: make this program current, collect the current frame plus one next frame per
     * subframe blend, run every draw step with them, then draw. Returns true only when all of
     * these succeed; failures never escape the method.
     */
    @Override
    public boolean drawNode(SceneNode item) {
        boolean drawn = false;
        try {
            // A ShaderException here, or from an unloaded mesh, is not logged; draw just returns
            // false.
            finish();
            Model3D mesh = item.model0;
            if (!mesh.isLoaded)
                throw new ShaderException();
            // frame0 picks the current frame mesh, and its vertexCount sets how many vertices are
            // drawn.
            Mesh frame = mesh.meshes.get(item.frame0);
            int size = vertexVars.subframeUniforms.size();
            boolean success = true;
            // frame 0 is the current one, the rest are blended subframes
            Mesh[] frames = new Mesh[size + 1];
            frames[0] = frame;
            if (!vertexVars.subframeUniforms.isEmpty()) {
                int i = 0;
                // i is bumped before use, so slots 1..size are filled. Every subframe slot gets
                // the same next frame, from nextMesh or, when that is null, from the current mesh.
                while (i < vertexVars.subframeUniforms.size()) {
                    i++;
                    Model3D nextMesh = item.model1;
                    if (nextMesh == null)
                        nextMesh = item.model0;
                    // With two blends, frames is [current, next, next].
                    frames[i] = nextMesh.meshes.get(item.frame1);
                }
            }
            try {
                // Steps run in the order they were added; each gets the whole frames array and the
                // node.
                for (UniformApplier step : drawSteps)
                    step.apply(frames, item);
                // Back faces stay visible for models that ask for it.
                if (item.model0.showBackFaces)
                    GLES20.glDisable(GLES20.GL_CULL_FACE);
                draw(frame.vertexCount);
                // Set only after draw returns, so boundFrames never holds frames whose draw
                // threw.
                boundFrames = frames;
            } catch (ShaderException e) {
                success = false;
            } catch (Throwable e) {
                // Other errors are logged and also count as failure.
                AppLog.logException(e);
                success = false;
            }
            // This is outside the inner try, so culling is switched back on even when a draw step
            // failed. It always ends enabled, whatever the state was before.
            if (item.model0.showBackFaces)
                GLES20.glEnable(GLES20.GL_CULL_FACE);
            drawn = success;
        } catch (ShaderException e) {
        } catch (Throwable e) {
            AppLog.logException(e);
        }
        return drawn;
    }

    /**
     * Draws a batch of nodes on the plane mesh: one program switch, depth testing and culling off
     * for the loop, and a failure in one node skips only that node.
     */
    @Override
    void prepare(SparseArray<SceneNode> items) {
        // An empty batch returns before finish(), so the current program stays bound.
        if (items.size() == 0)
            return;
        try {
            finish();
            GlUtil.checkGlError();
            // Turned off after finish(), which enables depth testing on every program switch. Both
            // are turned back on after the loop.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            // Every item is drawn with frame 0 of the shared batch mesh; only the draw steps
            // differ per item.
            Mesh frame = App.getGame().getGameView().renderer.planeMesh.meshes.get(0);
            // All draw steps get the same one-frame array, since every node uses the same mesh.
            Mesh[] frames = {frame};
            for (int i = 0; i < items.size(); i++) {
                try {
                    SceneNode item = items.valueAt(i);
                    for (UniformApplier step : drawSteps) {
                        step.apply(frames, item);
                        // Checking after each step ties a GL error to the step that raised it. The
                        // loop still goes on.
                        if (!GlUtil.checkGlError())
                            AppLog.logWarning("loadForEachNode", " loadForEachNode " + drawSteps.size());
                    }
                    draw(frame.vertexCount);
                    boundFrames = frames;
                } catch (ShaderException e) {
                } catch (Throwable e) {
                    AppLog.logException(e);
                }
            }
            // Reached only when finish succeeded; when it throws, nothing was disabled and the
            // catch below skips the batch.
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } catch (ShaderException e) {
        }
    }

    /**
     * Does nothing when matrices.owner is already this program. Otherwise the previous program's
     * attributes are disabled, this one is compiled if needed and bound, depth testing is enabled
     * and every ready check runs.
     */
    @Override
    public void finish() throws ShaderException {
        DrawBatch current = matrices.owner;
        if (current != this) {
            if (current != null)
                current.disableAttribs();
            if (!compiled)
                compile();
            // A failed compile is dropped quietly here; drawNode and prepare catch the exception
            // without logging.
            if (!compiled)
                throw new ShaderException();
            GLES20.glUseProgram(programId);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            for (Predicate check : readyChecks) {
                // On a failed check matrices.owner is not updated, so the next call repeats
                // the whole switch, even though glUseProgram already ran.
                if (!check.test())
                    throw new ShaderException();
            }
            // Recorded last, so the next call can skip the switch.
            matrices.owner = this;
        }
    }

    public void compile() {
        if (compiled)
            return;
        // Set only after a successful compile and link, so a failure is logged and retried on the
        // next finish().
        String vertexSource = this.vertexVars.build();
        String fragmentSource = fragVars.build();
        // In debug mode both sources are logged with 1-based line numbers: next is both the loop's
        // next index and the printed number.
        if (MatrixHelper.debug) {
            AppLog.logDebug(" Compile", "ProgramNew " + this.name);
            String[] vertexLines = vertexSource.split("\n");
            StringBuilder vertexListing = new StringBuilder();
            int next;
            for (int line = 0; line < vertexLines.length; line = next) {
                vertexListing.append("\n");
                next = line + 1;
                vertexListing.append(next);
                vertexListing.append("   ");
                vertexListing.append(vertexLines[line]);
            }
            AppLog.logDebug(" VertexSHADER", " VertexSHADER\n" + vertexListing.toString());
            String[] fragmentLines = fragmentSource.split("\n");
            StringBuilder fragmentListing = new StringBuilder();
            int nextLine;
            for (int line = 0; line < fragmentLines.length; line = nextLine) {
                fragmentListing.append("\n");
                nextLine = line + 1;
                fragmentListing.append(nextLine);
                fragmentListing.append("   ");
                fragmentListing.append(fragmentLines[line]);
            }
            AppLog.logDebug(" FragmentSHADER", " FragmentSHADER\n" + fragmentListing.toString());
        }
        try {
            int vertexShader = ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            // linkProgram receives an empty array of attribute names.
            programId = ShaderCompiler.linkProgram(vertexShader, fragmentShader, new String[0]);
        } catch (Exception e) {
            // Any exception from compiling or linking is logged and leaves compiled false.
            AppLog.logException(e);
            return;
        }
        compiled = true;
        // Locations are looked up only after linking, since they come from the linked program.
        for (ShaderBinding variable : this.vertexVars.uniforms)
            variable.locate();
        for (ShaderBinding variable : fragVars.uniforms)
            variable.locate();
        for (ShaderInput input : positionAttributes)
            input.locate();
        for (ShaderInput input : normalAttributes)
            input.locate();
        for (ShaderInput input : texCoordAttributes)
            input.locate();
    }

    /**
     * Adds a mat4 view-projection uniform with matrices.viewMatrix as its values. applyPointSize
     * and any later builder that reads vpMatrix see it only when this call comes first.
     */
    public void setVpMatrix() {
        vertexVars.vpMatrix = new UniformBinding(this, "u_VPM", GlslType.mat4, matrices.viewMatrix);
    }

    void addTextureSampler(Texture toBindTexture) {
        int textureIndex = fragVars.samplers.size();
        // The texture unit equals the sampler's position in samplers. Listing it in readyChecks
        // makes finish() refuse to draw until it is ready.
        TextureBinding uniform = new TextureBinding(this, "texture" + fragVars.samplers.size(), GlslType.sampler2D, new float[0], toBindTexture, textureIndex);
        fragVars.samplers.add(uniform);
        readyChecks.add(uniform);
    }

    /**
     * Appends a body call that samples the given sampler at the given coordinate and returns its
     * bodyCalls index; the mix methods take such indices as input, result or target.
     */
    public int addSampledPixel(String resultName, int textureIndex, int coordIndex, SamplingPlan plan) {
        Function sampled = new Function(this, resultName, GlslType.vec4,
                "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(coordIndex).name + ")");
        int result = fragVars.bodyCalls.size();
        fragVars.bodyCalls.add(sampled);
        plan.bodyIndices.add(result);
        return result;
    }

    /**
     * Default counterpart of addTextureSampler: a TextureUniform with no texture. Its unit is
     * again its position in samplers, and it is also a ready check.
     */
    void addDefaultSampler() {
        int textureIndex = fragVars.samplers.size();
        TextureUniform uniform = new TextureUniform(this, "texture" + fragVars.samplers.size(), GlslType.sampler2D, null, textureIndex);
        fragVars.samplers.add(uniform);
        readyChecks.add(uniform);
    }

    /**
     * Like addSampledCoord, but a non-null sprite is bound in place of the default sampler.
     */
    public SamplingPlan addTexturedCoord(CoordType coordType, Float ratio, Texture sprite) {
        SamplingPlan plan = new SamplingPlan(this);
        int textureIndex = fragVars.samplers.size();
        if (sprite == null)
            addDefaultSampler();
        else
            addTextureSampler(sprite);
        addCoordinate(coordType, ratio, plan);
        fragVars.fragColor.value = "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(textureIndex).name + ")";

        return plan;
    }

    /**
     * Adds one sampler and records its index in the plan; addDefaultSampler and addTextureSampler
     * alone leave plans untouched.
     */
    public int addSampler(Texture sprite, SamplingPlan plan) {
        int result = fragVars.samplers.size();
        if (sprite != null)
            addTextureSampler(sprite);
        else
            addDefaultSampler();
        plan.samplerIndices.add(result);
        return result;
    }

    /**
     * Appends one texture-coordinate call to fragVars.initCalls, records it in the plan and
     * returns its index. The type decides how the coordinate is computed, and a non-null ratio
     * divides it. Indices grow by one per call, whatever the type.
     */
    public int addCoordinate(CoordType type, Float ratio, SamplingPlan plan) {
        int coordIndex = fragVars.initCalls.size();
        plan.coordIndices.add(coordIndex);


        switch (type) {
            case XY_Repeat:
                ensureModelCenter();
                // Position relative to the model centre, floored to a multiple of ratio. This
                // keeps the coordinate small near the model, and the offset changes only by whole
                // tiles. With ratio 2, centre x 5.3 and vertex x 6.1: floor(2.65)*2 = 4, so
                // (6.1-4)/2+0.5 = 1.55.
                Function tmp = new Function(this,
                        "v_tc_tmp" + coordIndex,
                        GlslType.vec2, "((" + vertexVars.vertexPosition.name + "-floor(" + modelCenter.name + (ratio == null ? "" : "/" + ratio) + ")" + (ratio == null ? "" : "*" + ratio) + ").xy" + (ratio == null ? "" : "/" + ratio) + "+0.5" + ")");
                // Appended after ensureModelCenter's line, so modelCenter is declared before this
                // expression uses it.
                vertexVars.vertexPosition.lines.add(tmp.toShaderString());
                // FunctionLink carries the temporary's value to the fragment stage under the
                // varying name.
                ProgramLink varyingCoord = new FunctionLink(this, "v_TexCoordinate" + coordIndex, GlslType.vec2, tmp);
                extraVaryings.add(varyingCoord);
                fragVars.initCalls.add(new Function(this,
                        "textureCoordinate" + coordIndex,
                        GlslType.vec2, "" + varyingCoord.name));


                break;
            case model:
                // The texture-coordinate attribute is added only while texCoordAttributes is empty.
                if (texCoordAttributes.isEmpty()) {
                    drawSteps.add(new TextureCoordAttribute(this));
                }
                // All model-type coordinates share one attribute, but each has its own varying.
                ProgramLink modelCoord = new TexCoordVarying(this, "v_TexCoordinate" + coordIndex, GlslType.vec2);
                extraVaryings.add(modelCoord);

                fragVars.initCalls.add(new Function(this,
                        "textureCoordinate" + coordIndex,
                        GlslType.vec2, "" + modelCoord.name + (ratio == null ? "" : ("/" + ratio))));

                break;
            case XYZ_byNormal:
                // The ratio goes to Vec2Varying itself, so the fragment-side call adds no
                // division.
                ensureNormal();
                ProgramLink vec2Coord = new Vec2Varying(this,
                        "v_TexCoordinate" + coordIndex,
                        GlslType.vec2,
                        ratio);
                extraVaryings.add(vec2Coord);

                fragVars.initCalls.add(new Function(this,
                        "textureCoordinate" + coordIndex,
                        GlslType.vec2, "" + vec2Coord.name));
                break;
            case XY:
                // One vPosition varying serves every XY coordinate.
                ensurePosition();
                // Ratio 4 maps x = 2 to 1.0; without a ratio the coordinate is x + 0.5.
                fragVars.initCalls.add(new Function(this,
                        "textureCoordinate" + coordIndex,
                        GlslType.vec2, "" + positionVarying.name + ".xy" + (ratio == null ? "" : ("/" + ratio)) + "+0.5"));
                break;
            case fragCoord:
                // gl_PointCoord only varies when drawing points, the mode applyPointSize switches
                // to.
                fragVars.initCalls.add(new Function(this,
                        "textureCoordinate" + coordIndex,
                        GlslType.vec2,
                        "gl_PointCoord" + (ratio == null ? "" : ("/" + ratio))));
                break;

        }

        return coordIndex;
    }

    /**
     * Samples a mask texture at a new coordinate, then blends bodyCalls[input] toward the mask
     * colour by the red channel of the mask pixel.
     */
    public SamplingPlan addMask(int input, float[] mask, float scale, CoordType coordType, Texture toBindTexture) {
        SamplingPlan plan = new SamplingPlan(this);
        int textureIndex = addSampler(toBindTexture, plan);
        int coordIndex = addCoordinate(coordType, scale, plan);
        int resultPixelIndex = addSampledPixel("maskPixel_" + textureIndex, textureIndex, coordIndex, plan);
        mixByColor(input, resultPixelIndex, mask);


        return plan;
    }

    /**
     * Always uses the red channel of the result pixel.
     */
    public void mixByColor(int input, int result, float[] mask) {
        mixChannel(input, result, mask, "r");
    }

    public void mixChannel(int input, int result, float[] mask, String channel) {
        // A four-value mask blends the whole input colour toward a constant colour; any other
        // length blends only alpha toward mask[0], and an empty mask throws on that read.
        if (mask.length == 4) {
            // The constant is named after the result index, so each sampled mask pixel has its own
            // colour name.
            ShaderConstant maskColor = new ShaderConstant(this, "mixColor_" + result,
                    GlslType.vec4,
                    "vec4(" + mask[0] + "," + mask[1] + "," + mask[2] + "," + mask[3] + ")");
            fragVars.constants.add(maskColor);
            // Attached to the body call with the higher index, so it follows both values in body
            // order. An r of 0.25 gives 75% input and 25% mask colour.
            fragVars.bodyCalls.get(Math.max(input, result)).lines.add("\n" + fragVars.bodyCalls.get(input).name + "=mix(" +
                    fragVars.bodyCalls.get(input).name + "," +
                    maskColor.name + "," +
                    fragVars.bodyCalls.get(result).name + "." + channel + ");");

        } else
            fragVars.bodyCalls.get(Math.max(input, result)).lines.add("\n" + fragVars.bodyCalls.get(input).name + ".a=mix(" +
                    fragVars.bodyCalls.get(input).name + ".a," +
                    mask[0] + "," +
                    fragVars.bodyCalls.get(result).name + "." + channel + ");");
    }

    /**
     * Input 0 is the fragment colour registered by the constructor, so the mask acts on the final
     * colour.
     */
    public SamplingPlan addMaskDefault(float[] mask, float scale, CoordType coordType, Texture toBindTexture) {
        return addMask(0, mask, scale, coordType, toBindTexture);
    }


    /**
     * Samples a mask and a target texture, each at its own coordinate, then blends
     * bodyCalls[target] toward the target pixel, weighted by the chosen channel of the mask pixel.
     * The plan records both samplers, both coordinates and both sampled pixels.
     */
    public SamplingPlan addMaskTargetMix(int target, Texture maskSprite, CoordType maskCoordType, Float maskScale, Texture targetSprite, CoordType targetCoordType, Float targetScale, String channelTarget) {
        SamplingPlan plan = new SamplingPlan(this);

        int maskTextureIndex = addSampler(maskSprite, plan);
        int maskCoordIndex = addCoordinate(maskCoordType, maskScale, plan);
        int maskPixelIndex = addSampledPixel("maskPixel_" + maskTextureIndex, maskTextureIndex, maskCoordIndex, plan);


        int targetTextureIndex = addSampler(targetSprite, plan);
        int targetCoordIndex = addCoordinate(targetCoordType, targetScale, plan);
        int targetPixelIndex = addSampledPixel("targetPixel_" + targetTextureIndex, targetTextureIndex, targetCoordIndex, plan);


        mixTargets(target, maskPixelIndex, targetPixelIndex, channelTarget);
        return plan;
    }

    /**
     * Target 0 is the fragment colour. Example: channel "a" with mask alpha 0.5 gives an even mix
     * of the current colour and the target pixel.
     */
    public SamplingPlan addMixDefault(Texture maskSprite, CoordType maskCoordType, Float maskScale, Texture targetSprite, CoordType targetCoordType, Float targetScale, String channelTarget) {
        return addMaskTargetMix(0, maskSprite, maskCoordType, maskScale, targetSprite, targetCoordType, targetScale, channelTarget);
    }

    public void mixTargets(int target, int maskPixelIndex, int targetPixelIndex, String channelTarget) {
        // Same rule with three inputs: the line goes on the highest of the indices.
        fragVars.bodyCalls.get(Math.max(Math.max(target, targetPixelIndex), maskPixelIndex)).lines.add("\n" + fragVars.bodyCalls.get(target).name + "=mix(" +
                fragVars.bodyCalls.get(target).name + "," +
                fragVars.bodyCalls.get(targetPixelIndex).name + "," +
                fragVars.bodyCalls.get(maskPixelIndex).name + "." + channelTarget + ");");
    }


    /**
     * Shifts x by amplitude × sin(y × 2π / period), with parameters[0] the amplitude and
     * parameters[1] the period. Example: 0.5 and 10 give a sideways swing of up to 0.5 that
     * repeats every 10 units of y. The line goes to vertexLines, not to vertexPosition's own
     * lines.
     */
    public void addRoadWave(float[] parameters) {
        ShaderConstant radians = new ShaderConstant(this, "roadRightLeftWave_amplitudaPeriod", GlslType.vec2,
                "vec2(" + parameters[0] + "," + 6.283185307179586 / parameters[1] + ")");
        vertexVars.constants.add(radians);


        vertexVars.vertexLines.add(vertexVars.vertexPosition.name + ".x+=" + radians.name + ".x * sin(" + vertexVars.vertexPosition.name + ".y*" + radians.name + ".y);");
    }

    /**
     * Uses the same parameter layout as addRoadWave; here the y-dependent value is the rotation
     * angle in radians.
     */
    public void addRotation(float[] parameters) {
        ShaderConstant radians = new ShaderConstant(this, "rotateRadiansPeriod", GlslType.vec2,
                "vec2(" + parameters[0] + "," + 6.283185307179586 / parameters[1] + ")");
        vertexVars.constants.add(radians);

        Function rotationPhase = new Function(this,
                "rotationPfase",
                GlslType.float_gl,
                radians.name + ".x * sin(" + vertexVars.vertexPosition.name + ".y*" + radians.name + ".y)");

        Function rotationSin = new Function(this, "rotationSin", GlslType.float_gl,
                "sin(" + rotationPhase.name + ")");
        Function rotationCos = new Function(this, "rotationCos", GlslType.float_gl,
                "cos(" + rotationPhase.name + ")");

        // The phase, sine and cosine are declared inside vertexPosition's body, after any lines
        // added before this call.
        vertexVars.vertexPosition.lines.add(rotationPhase.toShaderString());
        vertexVars.vertexPosition.lines.add(rotationSin.toShaderString());
        vertexVars.vertexPosition.lines.add(rotationCos.toShaderString());

        // Rotates x and z by an angle that itself varies with y.
        vertexVars.vertexLines.add("\n" + vertexVars.vertexPosition.name + ".xz*=mat2(" +
                rotationCos.name + "," + rotationSin.name +
                ",-" + rotationSin.name + "," + rotationCos.name + ");");
    }

    /**
     * Shared by every XY_Repeat coordinate; later calls reuse the same function.
     */
    void ensureModelCenter() {
        if (modelCenter != null)
            return;
        // The model origin in world space, built once per program.
        modelCenter = new Function(this, "modelCenter", GlslType.vec4, "(" + vertexVars.modelMatrix.name + "*vec4(0.0,0.0,0.0,1.0))");
        vertexVars.vertexPosition.lines.add(modelCenter.toShaderString());
    }

    public void ensureNodeColor() {
        if (vertexVars.nodeColor != null)
            return;

        vertexVars.nodeColor = new Vec4UniformBinding(this, "u_NodeColor", GlslType.vec4, null);

        // The vertex colour starts from u_NodeColor, and the fragment colour is multiplied by it;
        // the early return keeps this to one setup.
        vertexVars.vertexColor = new Function(this, "vertexColor", GlslType.vec4, vertexVars.nodeColor.name);

        // Varying that carries the vertex colour to the fragment stage; its name is what the
        // fragment colour is multiplied by.
        ProgramLink vertexColor = new VertexColorLink(this, "vVertexColor", GlslType.vec4);

        fragVars.lines.add("\n" + fragVars.fragColor.name + "*=" + vertexColor.name + ";");

    }

    void ensurePosition() {
        if (positionVarying != null)
            return;
        positionVarying = new PositionVarying(this, "vPosition", GlslType.vec3);
    }

    /**
     * Distorts an existing coordinate with a height map held in the red channel of a new texture.
     * Red is sampled at the new coordinate and at two nearby points, the differences give a
     * direction, and a sine of red plus the waveTime uniform sets how much of it is applied. The
     * plan records only the new coordinate.
     */
    public SamplingPlan addWave(int resultPixelIndex, Texture sprite, CoordType coordType, Float scale, float heightScale, float[] parameters, float texturePeriod) {
        SamplingPlan plan = new SamplingPlan(this);
        int textureIndex = fragVars.samplers.size();

        if (sprite != null)
            addTextureSampler(sprite);
        else
            addDefaultSampler();

        // The textureIndex suffix keeps uniform names apart when several waves are added.
        UniformVariable time = new UniformVariable(this, "waveTime_" + textureIndex, GlslType.float_gl, parameters);

        addCoordinate(coordType, scale, plan);


        // textureIndex selects both the new sampler and the new coordinate, since one of each was
        // just added.
        Function pixel = new Function(this, "waveTexturePixel_" + textureIndex, GlslType.vec4,
                "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(textureIndex).name + ")");
        // The 0.001 offsets sample neighbours in u and v, to estimate how red changes across the
        // texture.
        Function pixelX = new Function(this, "waveTexturePixel_x_" + textureIndex, GlslType.vec4,
                "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(textureIndex).name + "+vec2(0.001,0.0))");
        Function pixelY = new Function(this, "waveTexturePixel_y_" + textureIndex, GlslType.vec4,
                "texture2D(" + fragVars.samplers.get(textureIndex).name + ", " + fragVars.initCalls.get(textureIndex).name + "+vec2(0.0,0.001))");
        Function dir = new Function(this, "waveVec2_" + textureIndex, GlslType.vec2,
                "vec2(" + pixel.name + ".r-" + pixelX.name + ".r," + pixel.name + ".r-" + pixelY.name + ")");
        // texturePeriod is folded into one literal: 3 gives 2π·3 ≈ 18.85.
        Function phase = new Function(this, "wavePhase_" + textureIndex, GlslType.float_gl,
                "sin(" + pixel.name + ".r*" + 2.0 * Math.PI * texturePeriod + "+" + time.name + ")");
        // Every helper line goes into the new coordinate's own init call.
        fragVars.initCalls.get(textureIndex).lines.add(pixel.toShaderString());
        fragVars.initCalls.get(textureIndex).lines.add(pixelX.toShaderString());
        fragVars.initCalls.get(textureIndex).lines.add(pixelY.toShaderString());
        fragVars.initCalls.get(textureIndex).lines.add(dir.toShaderString());
        fragVars.initCalls.get(textureIndex).lines.add(phase.toShaderString());
        // resultPixelIndex indexes initCalls here, so it names a coordinate. That coordinate is
        // shifted along the estimated slope, scaled by heightScale.
        fragVars.initCalls.get(textureIndex).lines.add("\n" + fragVars.initCalls.get(resultPixelIndex).name + "+=" +
                dir.name + "*" + pixel.name + ".r" + "*" + phase.name + "*" + heightScale + ";");

        return plan;
    }

    /**
     * Scales vertex colour rgb by nightFactor + dayFactor − length(AmbilightVec3 + normal) ×
     * dayFactor. Node colour and normals are set up first if missing.
     */
    public void addAmbilight(Vector3 ambilightVec3, float nightFactor, float dayFactor) {
        ensureNodeColor();
        ensureNormal();
        ShaderConstant ambilightConstant = new ShaderConstant(this, "AmbilightVec3",
                GlslType.vec3,
                "vec3(" + ambilightVec3.x() + "," + ambilightVec3.y() + "," + ambilightVec3.z() + ")"
        );
        vertexVars.constants.add(ambilightConstant);
        // Java adds the two factors before joining strings, so 0.3 and 1.0 become the literal 1.3.
        // With a unit AmbilightVec3 and a normal pointing the opposite way the length is 0, giving
        // 1.3; a normal along it gives length 2 and 1.3 − 2 = −0.7.
        vertexVars.ambilightPower = new Function(this,
                "ambilightPower",
                GlslType.float_gl,
                nightFactor + dayFactor + "-" + " length(" + ambilightConstant.name + "+" + vertexVars.normal.name + ")" + "*" + dayFactor);
        vertexVars.vertexColor.lines.add("\n" + vertexVars.vertexColor.name + ".rgb*=" + vertexVars.ambilightPower.name + ";");
    }

    /**
     * textureIndex is used as an initCalls index, so this offsets the coordinate at that position
     * by the uMoveTexture uniform; the uniform is also kept in fragVars.moveUniforms.
     */
    public void addMoveTexture(int textureIndex, float[] parameters) {
        UniformVariable move = new UniformVariable(this, "uMoveTexture" + textureIndex, GlslType.vec2, parameters);
        fragVars.moveUniforms.add(move);
        fragVars.initCalls.get(textureIndex).lines.add("\n" + fragVars.initCalls.get(textureIndex).name + "+=" + move.name + ";");
    }

    void ensureEyePos() {
        if (fragVars.eyePosition != null)
            return;
        fragVars.eyePosition = new UniformVariable(this, "u_EyePos", GlslType.vec3, App.getGame().getGameView().renderer.cameraPosition.values);
    }

    /**
     * colorIndex is a bodyCalls index; 0 tints the fragment colour itself.
     */
    public void multiplyColor(int colorIndex, float[] colorParam) {
        if (colorParam.length == 1) {
            UniformVariable colorMix = new UniformVariable(this, "u_Color" + colorIndex, GlslType.float_gl, colorParam);
            // Length 1 scales rgb and keeps alpha; length 4 multiplies all four channels; any
            // other length adds nothing.
            fragVars.bodyCalls.get(colorIndex).lines.add("\n" + fragVars.bodyCalls.get(colorIndex).name + ".rgb*=" + colorMix.name + ";");
        } else if (colorParam.length == 4) {
            UniformVariable colorMix = new UniformVariable(this, "u_Color" + colorIndex, GlslType.vec4, colorParam);
            fragVars.bodyCalls.get(colorIndex).lines.add("\n" + fragVars.bodyCalls.get(colorIndex).name + "*=" + colorMix.name + ";");
        }


    }

    /**
     * Point-sprite fire. Each vertex runs through a repeating progress in [0,1), driven by the
     * u_Time_Fire uniform; progress moves it along z by power, scales its point size and fades its
     * alpha, while the sprite coordinate is squeezed and shifted.
     */
    public SamplingPlan addFireEffect(float power, float[] direction, float[] pointSize) {
        SamplingPlan plan = new SamplingPlan(this);
        ensureNodeColor();
        ensureNormal();
        // The plan returned here is dropped, so the plan this method returns stays empty.
        addSampledCoord(CoordType.fragCoord, null);


        // direction is passed as the values of the time uniform.
        UniformBinding timeFire = new UniformBinding(this, "u_Time_Fire", GlslType.float_gl, direction);
        // fract keeps progress in [0,1), and abs(normal.x) offsets each vertex so they run out of
        // step.
        Function progress = new Function(this, "fireProgress", GlslType.float_gl, "fract(abs(" + vertexVars.normal.name + ".x)" + "+" + timeFire.name + ")");
        setPixelSizeFromArray(pointSize);
        // Applied after setPixelSizeFromArray. If points were already set up, that call returns
        // early and the existing size expression is scaled.
        vertexVars.pointSize.value = progress.name + "*" + vertexVars.pointSize.value;
        ProgramLink progressVarying = new ShaderVarRef(this, "v_fireProgress", GlslType.float_gl, progress);
        // Squeezes coordinate 0 to a fifth of its height, then shifts it by progress.
        fragVars.initCalls.get(0).lines.add(fragVars.initCalls.get(0).name + ".y=" + fragVars.initCalls.get(0).name + ".y/5.0+" + progressVarying.name + ";");

        // Added to the normal's body after ensureNormal's transform lines, and progress is
        // declared again there before z is moved.
        vertexVars.normal.lines.add(progress.toShaderString() + "\n" + vertexVars.vertexPosition.name + ".z+=" + progress.name + "*" + power + ";");

        // Vertex alpha falls linearly to 0 as progress nears 1.
        vertexVars.vertexColor.lines.add("\n" + vertexVars.vertexColor.name + ".a*=(1.0-" + progress.name + ");");
        // Alpha drops by twice the distance from the middle row: y 0.5 keeps it, while y 0 or 1
        // takes 1.0 off.
        fragVars.fragColor.lines.add(fragVars.fragColor.name + ".a-=2.0*abs(" + fragVars.initCalls.get(0).name + ".y-0.5);");


        return plan;
    }


    /**
     * Uniform counterpart of setMaxPixelSize: the size comes from a FloatUniform built on maxPixel
     * instead of a literal constant.
     */
    public void setPixelSizeFromArray(float[] maxPixel) {
        // Point setup runs once; a second call to any of the three point-size setters is ignored.
        if (drawMode == GLES20.GL_POINTS)
            return;
        FloatUniform maxPixelSize = new FloatUniform(this, "maxPixelSize", GlslType.float_gl, maxPixel);


        applyPointSize(maxPixelSize);
    }

    /**
     * Writes maxPixel into the vertex source as a constant, so it is fixed once the program is
     * compiled.
     */
    public void setMaxPixelSize(float maxPixel) {
        if (drawMode == GLES20.GL_POINTS)
            return;
        ShaderConstant maxPixelSize = new ShaderConstant(this, "maxPixelSize", GlslType.float_gl, maxPixel + "");
        vertexVars.constants.add(maxPixelSize);


        applyPointSize(maxPixelSize);
    }

    /**
     * Animated point sprites. Each point's phase in [0,1) comes from a time uniform plus its own
     * position, and the phase drives a rotation of its sprite, a size that dips to 0 at mid-cycle
     * and a brightening near the end of the cycle. Node colour is set up here, since the
     * brightening writes to vertexColor.
     */
    public void addPhaseWave(float[] staticPixelSize) {
        if (drawMode == GLES20.GL_POINTS)
            return;

        ensureNodeColor();

        FloatUniform maxPixelSize = new FloatUniform(this, "maxPixelSize", GlslType.float_gl, staticPixelSize);

        applyPointSize(maxPixelSize);
        // ProgressUniform, with an empty values array, supplies the time.
        UniformBinding time = new ProgressUniform(this, "time", GlslType.float_gl, new float[0]);
        // Weighting the attribute xy by 107 and 31 gives each point its own phase, and fract keeps
        // it in [0,1).
        Function phase = new Function(this, "phase", GlslType.float_gl, "fract(" + time.name + "+" + positionAttributes.get(0).name + ".x*107.0+" + positionAttributes.get(0).name + ".y*31.0)");
        // 6.2831855F joins as "6.2831855", one full turn.
        Function turn = new Function(this, "turn", GlslType.float_gl, phase.name + "*" + 6.2831855F);
        Function sin = new Function(this, "sin_factor", GlslType.float_gl, "sin(" + turn.name + ")");
        Function cos = new Function(this, "cos_factor", GlslType.float_gl, "cos(" + turn.name + ")");

        vertexVars.vertexPosition.lines.add(phase.toShaderString());
        vertexVars.vertexPosition.lines.add(turn.toShaderString());
        vertexVars.vertexPosition.lines.add(sin.toShaderString());
        vertexVars.vertexPosition.lines.add(cos.toShaderString());


        // Vec4Expression packs the cosine and sine into the vec4 that the fragment step turns into
        // a mat2.
        ProgramLink rotMat2 = new Vec4Expression(this, "rotationMat2", GlslType.vec4, cos, sin);

        // Brightens only in the last tenth of the cycle: phase 0.95 adds 0.5.
        vertexVars.vertexColor.lines.add("\n" + vertexVars.vertexColor.name + "+=" + " max(0.0,(" + phase.name + "-0.9)*10.0);");
        // Gives 0 at mid-cycle and 1 at either end.
        Function scale = new Function(this, "sizeScale", GlslType.float_gl, "abs(" + phase.name + "-0.5)*2.0");
        // Declared inside vertexColor's body, and pointSize then scales by it.
        vertexVars.vertexColor.lines.add(scale.toShaderString());
        vertexVars.pointSize.lines.add(vertexVars.pointSize.name + "*=" + scale.name + ";");

        // Rotates the point coordinate about its centre (0.5, 0.5).
        fragVars.initCalls.get(0).lines.add(fragVars.initCalls.get(0).name + "=(" + fragVars.initCalls.get(0).name + "-0.5)*mat2(" + rotMat2.name + ")+0.5;");
    }


    public void discardBelow(float minAlpha) {
        // Pixels with alpha below the threshold are discarded; 0.5 drops anything under half
        // alpha.
        fragVars.fragColor.lines.add("\n" + "if(" + fragVars.fragColor.name + ".a<" + minAlpha + "){discard;};");
    }

    /**
     * Adds one blend toward the next frame: a progress uniform for each call, plus optional extra
     * position and normal attributes. drawNode fills one frames slot for each progress uniform.
     */
    public void addSubframeBlend(boolean vertexCoord, boolean normal, boolean blendTexCoord) {
        // 1-based, so the first blend uses subframe1Progress and matches frames[1] in draw.
        int index = vertexVars.subframeUniforms.size() + 1;
        FloatUniformVar progress = new FloatUniformVar(this,
                "subframe" + index + "Progress",
                GlslType.float_gl, null);
        vertexVars.subframeUniforms.add(progress);

        if (vertexCoord) {
            // Another position attribute, added as a draw step and bound per node like the main
            // one.
            ShaderInput subFramePosition = new VertexCoordAttribute(this);
            drawSteps.add(subFramePosition);
            // Inserted at index 0 so the blend runs on the raw attribute, before the model-matrix
            // line. Each later blend is inserted ahead of the earlier ones. A progress of 0 keeps
            // the current frame; 1 gives the subframe position.
            vertexVars.vertexPosition.lines.add(0, "\n" +
                    vertexVars.vertexPosition.name + "+=(" +
                    subFramePosition.name + "-" +
                    vertexVars.vertexPosition.name + ")*" +
                    vertexVars.subframeUniforms.get(index - 1).name + ";");
        }
        if (normal) {
            ensureNormal();

            ShaderInput subFrameNormal = new NormalAttribute(this);
            drawSteps.add(subFrameNormal);
            // Same ordering for normals: the blend runs before the transform and normalisation
            // that ensureNormal appended.
            vertexVars.normal.lines.add(0, "\n" +
                    vertexVars.normal.name + "+=(" +
                    subFrameNormal.name + "-" +
                    vertexVars.normal.name + ")*" +
                    vertexVars.subframeUniforms.get(index - 1).name + ";");


        }
        // Texture-coordinate blending only logs an error; nothing is added to the shader.
        if (blendTexCoord)
            AppLog.logException(new Exception("FixMe"));

    }

    /**
     * Shared setup for every effect that needs normals; the empty check on normalAttributes keeps
     * it to one attribute and one normal function.
     */
    void ensureNormal() {
        if (!normalAttributes.isEmpty())
            return;
        drawSteps.add(new NormalAttribute(this));
        // get(0) needs the NormalAttribute above to have registered in normalAttributes, which the
        // empty check also relies on.
        vertexVars.normal = new Function(this, "normal", GlslType.vec3, normalAttributes.get(0).name);
        // A w of 0.0 drops the translation, so only rotation and scale apply. The next line
        // restores unit length.
        vertexVars.normal.lines.add("\n" +
                vertexVars.normal.name + "=(" +
                vertexVars.modelMatrix.name + "*vec4(" +
                vertexVars.normal.name + ",0.0)).xyz;");
        vertexVars.normal.lines.add("\n" +
                vertexVars.normal.name + "=" +
                vertexVars.normal.name + "/length(" +
                vertexVars.normal.name + ");");
    }

    public void applyPelenaMask(float start, float interval) {
        ensurePosition();
        ensureEyePos();
        // start and interval reach the shader through this uniform as its x and y.
        fragVars.pelenaParams = new FloatRangeUniform(this, "pelenaParams", GlslType.vec2, new float[0], start, interval);
        // Alpha stays full up to start from the eye and then fades over interval. With start 10
        // and interval 5, a distance of 12.5 gives 0.5, and beyond 15 the value goes negative.
        fragVars.lines.add("\n" +
                fragVars.fragColor.name + ".a*= min(1.0,1.0-(length(" +
                fragVars.eyePosition.name + "-" +
                positionVarying.name + ")-" +
                fragVars.pelenaParams.name + ".x)/" +
                fragVars.pelenaParams.name + ".y);");
    }

    /**
     * Attribute lists in registration order; get(0) of the position and normal lists is the base
     * input read by vertexPosition and normal.
     */
    ArrayList<ShaderInput> positionAttributes = new ArrayList<>();
    ArrayList<ShaderInput> normalAttributes = new ArrayList<>();
    ArrayList<ShaderInput> texCoordAttributes = new ArrayList<>();
    /**
     * Builders that collect GLSL pieces until compile joins them into the two sources.
     */
    public VertexShaderBuilder vertexVars = new VertexShaderBuilder(this);
    public FragmentShaderBuilder fragVars = new FragmentShaderBuilder(this);
    /**
     * Every ProgramLink adds itself here when it is constructed.
     */
    ArrayList<ProgramLink> varyings = new ArrayList<>();
    /**
     * Run by finish on each program switch; any false cancels the switch.
     */
    ArrayList<Predicate> readyChecks = new ArrayList<>();
    /**
     * Applied to every node in drawNode and prepare, in insertion order.
     */
    ArrayList<UniformApplier> drawSteps = new ArrayList<>();
    /**
     * Coordinate varyings made by addCoordinate, listed here as well as in varyings.
     */
    ArrayList<ProgramLink> extraVaryings = new ArrayList<>();
    ProgramLink positionVarying;
    Function modelCenter;
    /**
     * GL program handle; set only when linking succeeds, just before compiled becomes true.
     */
    int programId;
    boolean compiled;
}
