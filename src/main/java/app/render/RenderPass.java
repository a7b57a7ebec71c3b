/*
 * Off-screen render pass. The constructor creates a framebuffer with an RGBA color texture of the
 * given size, plus a 16-bit depth renderbuffer when useDepth is set. render runs setup, draw and
 * restore in that order: setup sets the pass viewport and swaps in the pass projection, draw binds
 * the framebuffer, clears it and draws each node with the pass's shader, and restore brings back
 * the saved matrix and the full-screen viewport. textureId holds the drawn image, and rendered
 * turns true after the first draw that has no failures.
 */
package app.render;

import android.opengl.GLES20;

import java.util.ArrayList;

public class RenderPass {

	public DrawBatch shader;

	public boolean clearBeforeDraw = true;

	public ArrayList<SceneNode> drawables;

	private float[] passClearColor;

	float[] projection;

	private int width;

	private int height;
	private int filterMode;
	private int wrapMode;
	boolean useDepth;

	/**
	 * Holds the renderer's viewMatrix while the pass projection is in use; setup fills it and
	 * restore reads it back.
	 */
	float[] savedProjection = new float[16];

	/**
	 * passClearColor is handed to setClearColor for this pass's clears.
	 */
	public RenderPass(ArrayList<SceneNode> drawables, DrawBatch shader, float[] passClearColor, int width, int height, int filterMode, int wrapMode, float[] projection, boolean useDepth) {
		this.drawables = drawables;
		this.shader = shader;
		this.passClearColor = passClearColor;
		this.width = width;
		this.height = height;
		this.filterMode = filterMode;
		this.wrapMode = wrapMode;
		this.useDepth = useDepth;
		// createFramebuffer does not read projection, so assigning projection after it is
		// harmless.
		createFramebuffer();
		this.projection = projection;
	}

	private int framebufferId;
	private int renderBufferId;
	int textureId;

	// framebuffer with a color texture and, if useDepth, a depth renderbuffer
	private void createFramebuffer() {

		// One array is reused for every generated name, and each id is copied out before the next
		// gen call overwrites it.
		int[] id = new int[1];
		GLES20.glGenFramebuffers(1, id, 0);

		framebufferId = id[0];

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

		GLES20.glGenTextures(1, id, 0);

		textureId = id[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// Null data allocates width×height RGBA storage without uploading any pixels.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapMode);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterMode);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterMode);

		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

		if (useDepth) {
			GLES20.glGenRenderbuffers(1, id, 0);

			renderBufferId = id[0];
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBufferId);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderBufferId);
		}

		// The renderer's clear color is swapped for this pass's and put back afterwards, so screen
		// clears keep their color. The clear comes once the attachments make the framebuffer complete.
		float[] clearColor = App.getGame().getGameView().renderer.clearColor;
		App.getGame().getGameView().renderer.setClearColor(passClearColor);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		App.getGame().getGameView().renderer.setClearColor(clearColor);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	boolean rendered;

	boolean render() {
		setup();
		boolean ok = draw();
		restore();
		return ok;
	}

	void restore() {

		if (projection != null) {
			System.arraycopy(savedProjection, 0, App.getGame().getGameView().renderer.matrices.viewMatrix, 0, 16);
		}
		GLES20.glViewport(0, 0, App.getGame().getGameView().renderer.getScreenWidth(), App.getGame().getGameView().renderer.getScreenHeight());
	}

	public boolean draw() {
		// Its result is ignored; the call logs and clears an error flag left by earlier GL calls.
		GlUtil.checkGlError();
		boolean renderOk = true;
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
		float[] clearColor = App.getGame().getGameView().renderer.clearColor;
		App.getGame().getGameView().renderer.setClearColor(passClearColor);

		// Depth is cleared whenever useDepth is set, even with clearBeforeDraw false, so only
		// color can carry over between draws.
		if (useDepth && clearBeforeDraw) {
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		} else if (clearBeforeDraw) {
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		if (useDepth) {
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
		}

		// Any attribs enabled by a previous owner are disabled, and the owner is cleared before
		// this shader runs.
		if (App.getGame().getGameView().renderer.matrices.owner != null) {
			App.getGame().getGameView().renderer.matrices.owner.disableAttribs();
			App.getGame().getGameView().renderer.matrices.owner = null;
		}
		try {
			shader.finish();
			for (SceneNode node : drawables) {
				// A failing node marks the pass failed, but the rest are still drawn; a
				// ShaderException stops the loop.
				if (!shader.drawNode(node))
					renderOk = false;
			}
		} catch (ShaderException e) {
			renderOk = false;
		}

		if (!GlUtil.checkGlError()) {
			renderOk = false;
		}
		shader.disableAttribs();
		App.getGame().getGameView().renderer.matrices.owner = null;

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		App.getGame().getGameView().renderer.setClearColor(clearColor);
		// Once set, rendered stays true even if a later draw fails.
		if (renderOk) {

			rendered = true;
		}
		return renderOk;
	}

	/**
	 * Deletes the framebuffer and depth renderbuffer; the texture is deleted by its Texture.
	 */
	void release() {
		GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
		if (useDepth)
			GLES20.glDeleteRenderbuffers(1, new int[]{renderBufferId}, 0);
	}

	void setup() {
		GLES20.glViewport(0, 0, width, height);
		// Without a projection, the renderer's viewMatrix is used unchanged and restore leaves it
		// alone.
		if (projection != null) {
			System.arraycopy(App.getGame().getGameView().renderer.matrices.viewMatrix, 0, savedProjection, 0, 16);
			System.arraycopy(projection, 0, App.getGame().getGameView().renderer.matrices.viewMatrix, 0, 16);
		}
	}
}
