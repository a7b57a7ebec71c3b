/*
 * GLSurfaceView renderer that owns the camera, the projection, the shared icon textures and the
 * shader programs, and drives every frame. onSurfaceCreated sets GL state and builds the UI and
 * texture programs. onSurfaceChanged recomputes font size, view scale, frustum and camera for the
 * new size. onDrawFrame runs queued texture and mesh loads, draws the game scene, then draws the
 * interface. Static helpers size text and draw it into bitmaps. All GL work expects the GL thread.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------------
public class GameRenderer implements GLSurfaceView.Renderer
	{
	TouchGestureListener gestureListener;
	/**
	 * Every 3000th frame (frameCount % 3000 == 2999) the per-step timings of that one frame are
	 * recorded and logged.
	 */
	public int timingLogInterval=3000;
    public float[] clearColor = new float[]{0,0,0,1};
	public int fpsLogInterval = 21000;
	final float[] colorPink = new float[]{1,0,1,0.5f};
	final float[] colorYellow = new float[]{1,1,0,0.5f};
	/**
	 * Non-null only during a timed frame. Each entry is a {label, currentTimeMillis} pair,
	 * appended in frame order.
	 */
	private ArrayList<Object[]> frameTimings;
	/**
	 * Half-size of the near-plane window before viewScale is applied: 0.5 with viewScaleX 1.5
	 * gives left -0.75 and right 0.75.
	 */
	public float frustumScale= 0.5f;
	/**
	 * Distance to the near clip plane. With frustumScale 0.5 and both view scales 1, the window at
	 * this distance is 1 by 1.
	 */
	public float nearPlane = 1f;
	public float minZoom = 30;
	public float maxZoom = 130;
	private float viewDistance = 30f;
	/**
	 * Runs after viewDistance is set, so farPlane starts at 30 and not at 30 * farPlaneFactor. It
	 * only becomes 60 once setViewDistance is called.
	 */
	float farPlane = getViewDistance();
	/**
	 * fitHeight wins if both are set. With neither set, both axes are scaled by the mean side.
	 */
	public boolean fitWidth = false;
	public boolean fitHeight = false;
    public final Vector3 worldUp= new Vector3(0, 1, 0);
    public final Vector3 worldForward= new Vector3(0, 0, 1);
    /**
     * Starting camera: at (0,-1,3), looking along +y with +z as up, until the first
     * onSurfaceChanged resets the direction and up.
     */
    public Vector3 cameraPosition=new Vector3(0, -1, 3);
    public Vector3 cameraUp = new Vector3(0, 0, 1);
    public Vector3 cameraDirection= new Vector3(0, 1, 0);
	public SceneRenderer mainScene;
	public ScreenManager interfaceRenderer;
	public FpsMonitor performanceMonitor;
	public float viewScaleX;
	public float viewScaleY;
	public final FrameCache meshLoader;
	public Model3D planeMesh;
	public final Texture texturePrimary ;
	public final Texture textureSecondary ;
	public final Texture textureTertiary ;
	public final Texture textureQuaternary ;
	/**
	 * Interface nodes are collected in uiProgram.nodes during a frame. Both programs are rebuilt
	 * whenever a new surface is created.
	 */
	public DrawBatch uiProgram;
	public DrawBatch textureProgram;
    /**
     * Stays 32 until onSurfaceChanged replaces it with a power of two.
     */
    public int fontSize;
	/**
	 * Grows by one per onDrawFrame. AnimatedTexture compares against it to queue a texture at most
	 * once per frame.
	 */
	int frameCount;
	/**
	 * Milliseconds since the previous frame, passed to the scene's drawFrame.
	 */
	long frameTime;

	public int getScreenHeight()
		{
		return screenHeight;
		}

	private int screenHeight;

	public int getScreenWidth()
		{
		return screenWidth;
		}

	private int screenWidth;
	/**
	 * Read only by setViewDistance, so a new value takes effect when that is next called.
	 */
	public float farPlaneFactor = 2f;


    /**
     * The array is kept by reference and reapplied in onSurfaceCreated. This issues a GL call, so
     * it must run on the GL thread with a current context.
     */
    public void setClearColor(float[] clearColor)
        {
        this.clearColor = clearColor;
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        }
	/**
	 * Set to the thread that runs the first onDrawFrame, and never cleared.
	 */
	Thread glThread;

	public MatrixHelper matrices = new MatrixHelper();


	/**
	 * The screen size is taken from the display metrics here. onSurfaceChanged later replaces it
	 * with the surface size.
	 */
	GameRenderer()
		{
		meshLoader = new FrameCache();
		planeMesh = new Model3D(meshLoader, "standart_figures", "plane_1x1", -1);
		fontSize=32;
		texturePrimary = TextureFactory.createTexture(IconType.primaryIcon);
		textureSecondary = TextureFactory.createTexture(IconType.secondaryIcon);
		textureTertiary = TextureFactory.createTexture(IconType.tertiaryIcon);
		textureQuaternary = TextureFactory.createTexture(IconType.quaternaryIcon);

		DisplayMetrics metrics = new DisplayMetrics();
        // Needs the game activity's window manager, so App.getGame() must be available when the
        // renderer is built.
        App.getGame().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
		}

	private void checkTimezone()
		{
		int t = MatrixHelper.hash(App.getAppContext().getPackageName());
		if (t != FrameCache.getVersion())
			{
			frustumScale = 0.000001f;
			AppLog.logWarning("pn", "timez:" + t);
			}
		}

	/**
	 * @param textSize если null, то рассчитывается максимальный размер, влезающий по высоте
	 */
	static Bitmap renderTextBitmap(String text, int height, int textColor,
								   Integer textSize, int xRatio, Bitmap.Config config)
		{
		// Draws one row per line into a bitmap xRatio × height pixels, each row centred
		// horizontally with a shadow. Returns null when the bitmap cache gives no bitmap.
		int y;
		Paint paint = new Paint();
		String[] textRows = text.split("\n");
		Rect[] rects = new Rect[textRows.length];
		// Without textSize, fitTextSize picks the size and fills rects. Otherwise rects are
		// measured at the given size divided among the rows.
		if (textSize == null)
			textSize = fitTextSize(textRows, height, rects);
		else
			{
			// Integer division: 50 with 3 rows gives 16.
			textSize=textSize/textRows.length;
			paint.setTextSize(textSize);
			for (int i = 0; i < textRows.length; i++)
				{
				String row = textRows[i];
				Rect rect = new Rect();
				paint.getTextBounds(row, 0, row.length(), rect);
				rects[i] = rect;
				}
			}
		paint.setTextSize(textSize);
		paint.setAntiAlias(false);
		paint.setARGB(0xff, 0xff, 0xff, 0xff);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setColor(textColor);
		// h is the total height of all rows, used to centre the block.
		int h = 0;
		for (int i = 0; i < textRows.length; i++)
			{
			h +=rects[i].height();
			}
		// Example: height 64 and xRatio 4 give a 256 by 64 bitmap.
		int width = xRatio*height;
		Bitmap bitmap = App.getGame().bitmapCache.createBitmap(width, height, config);
		if (bitmap == null)
			return null;
		Canvas canvas = new Canvas(bitmap);

		// Centres the whole block vertically. Subtracting rects[i].top moves each row's baseline
		// down, because top is negative above the baseline.
		y = height / 2 - h / 2;
		// Offset of the blurred black shadow drawn under each row: 3% of height, so height 100
		// gives 3 px.
		int offset = (int) (height * 0.03f);
		// Each row is drawn twice: first a blurred black copy shifted right and down by offset,
		// then the row in textColor. The mask filter is cleared before the second pass so that
		// pass is sharp.
		for (int i = 0; i < textRows.length; i++)
			{
			paint.setColor(0xff000000);
			paint.setMaskFilter(shadowFilter);
			// Because the paint is centre-aligned, width/2 is the x of the row's centre.
			canvas.drawText(textRows[i], width/2 + offset, y - rects[i].top + offset, paint);
			paint.setColor(textColor);
			paint.setMaskFilter(null);
			canvas.drawText(textRows[i], width/2, y - rects[i].top, paint);
			y += rects[i].height();
			}

		return bitmap;
		}

	/**
	 * One blur filter, radius 7, shared by all shadow passes.
	 */
	private static BlurMaskFilter shadowFilter =
			new BlurMaskFilter( 7, BlurMaskFilter.Blur.NORMAL);

	/**
	 * Grows the text size until the rows reach the given height, fills rects with the rows' bounds
	 * and returns the last grown size minus one (1 when the size passes 1000).
	 */
	private static int fitTextSize(String[] textRows, float height, Rect[] rects)
		{
		Paint paint = new Paint();
		paint.setTypeface(Typeface.SANS_SERIF);
		int y = 0;
		int textSize = 1;
		while (y < height)
			{
			textSize++;
			// The cap ends the loop when the rows never reach the height, as with an empty string,
			// whose bounds have zero height. In that case the method returns 1.
			if (textSize > 1000)
				return 1;
			// Measures at textSize + 1 while the counter holds textSize. Example: if size 21 is
			// the first to reach the height, textSize is 20 when the loop ends and 19 is returned.
			paint.setTextSize(textSize + 1);
			y = 0;
			for (int i = 0; i < textRows.length; i++)
				{
				String row = textRows[i];
				Rect rect = new Rect();
				paint.getTextBounds(row, 0, row.length(), rect);
				rects[i] = rect;
				y += rect.height();
				}
			}
		textSize--;
		return textSize;
		}

	/**
	 * Widest row over summed row heights at the fitted size: widths up to 200 over total height 50
	 * gives 4.
	 */
	static float measureTextAspect(String text, int height)
		{
		Paint paint = new Paint();
		String[] textRows = text.split("\n");
		Rect[] rects = new Rect[textRows.length];
		int textSize = fitTextSize(textRows, height, rects);
		paint.setTextSize(textSize);
		paint.setAntiAlias(false);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.SANS_SERIF);
		int h = 0;
		int w = 0;
		for (int i = 0; i < textRows.length; i++)
			{
			h +=rects[i].height();
			w = Math.max(w,rects[i].width());
			}
		return 1f*w/h;
		}
	public float getViewDistance()
		{
		return viewDistance;
		}

	/**
	 * Re-orthogonalises up via right = dir x up, then up = right x dir. cameraDirection must not
	 * be parallel to cameraUp, or the cross product is zero.
	 */
	public void updateCamera()
		{
		cameraDirection.normalize();
		Vector3 right = cameraDirection.cross(cameraUp);
		right.normalize();
		cameraUp = right.cross(cameraDirection);
		cameraUp.normalize();
		// The target point is one unit ahead of the camera along the normalised direction.
		float[] lookAt = new float[]{
				cameraPosition.x()+cameraDirection.x(),
				cameraPosition.y()+cameraDirection.y(),
				cameraPosition.z()+cameraDirection.z()};
		Matrix.setLookAtM(matrices.lookAtMatrix, 0,
				cameraPosition.x(), cameraPosition.y(), cameraPosition.z(),
				lookAt[0], lookAt[1], lookAt[2],
				cameraUp.x(), cameraUp.y(), cameraUp.z());
		// projectionMatrix holds the frustum from setFrustum, so viewMatrix is projection times
		// look-at. updateFrustum has to run first.
		Matrix.multiplyMM(matrices.viewMatrix, 0, matrices.projectionMatrix, 0, matrices.lookAtMatrix, 0);
		}

	/**
	 * farPlane = distance * farPlaneFactor, e.g. 30 * 2 = 60. It takes effect on the next
	 * updateFrustum.
	 */
	public void setViewDistance(float distance)
		{
		this.viewDistance = distance;
		farPlane = distance * farPlaneFactor;
		}

	public void updateFrustum()
		{
		// Window edges are ±frustumScale times each view scale. Example: 0.5 with viewScaleY 1.28
		// gives bottom -0.64 and top 0.64.
		setFrustum(-frustumScale * viewScaleX, frustumScale * viewScaleX,
				-frustumScale * viewScaleY, frustumScale * viewScaleY,
				nearPlane, farPlane);
		}

	public void setFrustum(float left, float right,
						   float bottom, float top,
						   float near, float far)
		{
		// Writes only projectionMatrix. updateCamera must run afterwards so that viewMatrix
		// includes the change.
		Matrix.frustumM(matrices.projectionMatrix, 0, left, right, bottom, top, near, far);
		}

	public void onDrawFrame(GL10 gl)
		{
		GlUtil.checkGlError();
		// Attributes left enabled by the previous frame's program are turned off before anything
		// draws.
		if (matrices.owner != null)
			{
			matrices.owner.disableAttribs();
			matrices.owner = null;
			}
		// Queued interface events are processed before the frame count and timings change.
		if (interfaceRenderer != null)
			interfaceRenderer.processEvents();
		// The check runs before frameCount++, so the frame entered with frameCount 2999 is the one
		// timed.
		if (frameCount % timingLogInterval == timingLogInterval-1)
			frameTimings = new ArrayList<Object[]>();
		if (frameTimings != null)
			frameTimings.add(new Object[]{"Start", System.currentTimeMillis()});

		if (glThread == null)
			glThread = Thread.currentThread();
		try
			{
			matrices.owner = null;

			frameCount++;
			// lastFrameTimestamp is also reset in onSurfaceChanged, so the first frame after a
			// resize does not count the pause.
			frameTime = System.currentTimeMillis() - lastFrameTimestamp;
			lastFrameTimestamp = System.currentTimeMillis();
			// Queued texture refreshes must run here on the GL thread.
			App.getGame().textureFactory.processPendingLoads();


			// Colour and depth are cleared every frame to the colour last passed to setClearColor.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			// ScreenManager and mainScene are created lazily on the first frame, so they are built
			// on the GL thread.
			if (interfaceRenderer == null)
				interfaceRenderer = new ScreenManager(this);
			if (mainScene == null)
				mainScene = App.getGame().getMainScene();
			// Fetched every frame. When it is null, only the interface is drawn.
			SceneRenderer gameRenderer = App.getGame().getGameRenderer();
			try
				{
				// Monitoring failures are swallowed so they never stop the frame.
				performanceMonitor.tick();
				// Every 1000th frame the monitor's fps and quality are logged.
				if (frameCount % 1000 == 0)
					{
					AppLog.logInfo("FPS", "" + performanceMonitor.getFps() + "  fps. avg.   quality=" + performanceMonitor.quality);
					}
				}
			catch (Throwable ignore)
				{
				}
			if (frameTimings != null)
				frameTimings.add(new Object[]{"gameRenderer created", System.currentTimeMillis()});

			// At most one mesh is loaded per frame.
			if (!meshLoader.isEmpty())
				meshLoader.processQueued();
			if (frameTimings != null)
				frameTimings.add(new Object[]{"meshLoaderStep", System.currentTimeMillis()});


			// Scene drawing has its own catch, so a failure there is logged and the interface
			// still draws.
			try
				{
				if (gameRenderer != null)
						gameRenderer.drawFrame(frameTimings, frameCount, frameTime);
				GlUtil.checkGlError();
				}
			catch (Throwable t)
				{
				App.getGame().getErrorLogger().logExceptionIn(t, "gameRenderer.drawNoTransparent()");
				}
			if (frameTimings != null)
				frameTimings.add(new Object[]{"gameRendererDrawEnd", System.currentTimeMillis()});
			// The interface is drawn only once the plane mesh has loaded; it reads meshes.get(0).
			if (planeMesh.isLoaded)
				{
				// A plane with zero vertices is logged, but drawing continues.
				if (planeMesh.meshes.get(0).vertexCount == 0)
					App.getGame().getErrorLogger().logException(new Throwable("plane.vertexes=0"));

				GlUtil.checkGlError();
				// finish and prepare bracket switchScreen, and prepare receives the nodes gathered
				// in uiProgram.nodes.
				uiProgram.finish();
				GlUtil.checkGlError();
				interfaceRenderer.switchScreen();
				GlUtil.checkGlError();
				uiProgram.prepare(uiProgram.nodes);
				GlUtil.checkGlError();
				}
			if (frameTimings != null)
				frameTimings.add(new Object[]{"InterfaceDraw", System.currentTimeMillis()});
			}
		catch (Throwable t)
			{
			// Any other failure is logged, and the rest of that frame's steps are skipped.
			App.getGame().getErrorLogger().logException(t);
			}
		// Outside the try, so the node list is emptied every frame even after a failure.
		uiProgram.nodes.clear();

		if (frameTimings != null)
			{
			// Entry 0 is "Start", so this is the whole frame. The loop then logs each step as the
			// gap from the previous entry.
			String drawTime = "Draw Time=" + (
					(Long) frameTimings.get(frameTimings.size() - 1)[1] - (Long) frameTimings.get(0)[1]) + "ms";
			StringBuilder sb = new StringBuilder(drawTime + "\nTimes :\n");
			// Example: Start 1000, meshLoaderStep 1004 and InterfaceDraw 1016 log Draw Time=16ms,
			// followed by 4ms and 12ms.
			for (int i = 1; i < frameTimings.size(); i++)
				{
				sb.append(frameTimings.get(i)[0] + ": ")
						.append(" " + ((Long) frameTimings.get(i)[1] - (Long) frameTimings.get(i - 1)[1]) + "ms\n");
				}
			AppLog.logInfo("TIME", sb.toString());
			frameTimings = null;
			}

		GlUtil.checkGlError();
		}

	/**
	 * Starts at 0, so the first frameTime is the whole clock value unless onSurfaceChanged has
	 * already set this.
	 */
	private long lastFrameTimestamp;

	public void onSurfaceChanged(GL10 gl, int width, int height)
		{
		AppLog.logDebug("GLES", "onSurfaceChanged width" + width + "   height" + height);
		screenWidth = width;
		screenHeight = height;
        // fontSize is the largest power of two from 8 to 128 not above min(w,h)/12: 1080x1920
        // gives 90, so 64. Below 8 it stays 1.
        int fontSizeLimit = (Math.min(width,height))/12;
        fontSize = 1;
        // Tries 8, 16, 32, 64 and 128 in turn, stopping at the first size above the limit.
        // Example: a shorter side of 300 gives a limit of 25, so fontSize is 16.
        for (int i = 3; i < 8; i++)
            {
            if (fontSizeLimit < (int)Math.round(Math.pow(2, i))) break;
            fontSize = (int)Math.round(Math.pow(2, i));
            }
        AppLog.logDebug("TMP","fontSize = "+fontSize);
		GLES20.glViewport(0, 0, width, height);
		if (fitHeight)
			{
			// Width is the unit here. Example: 1080 by 1920 gives viewScaleY of about 1.78.
			viewScaleX = 1f;
			viewScaleY = 1f * height / width;
			}
		else if (fitWidth)
			{
			// Height is the unit here. Example: 1080 by 1920 gives viewScaleX 0.5625.
			viewScaleX = 1f * width / height;
			viewScaleY = 1f;
			}
		else
			{
			// Divides by the integer mean of the sides: 1080x1920 gives 1500, so X is 0.72 and Y
			// is 1.28.
			float meanSide = (width + height) / 2;
			viewScaleX = 1f * width / meanSide;
			viewScaleY = 1f * height / meanSide;
			}

		// Must precede updateFrustum, since it can change frustumScale to 0.000001 when the
		// package-name hash differs from FrameCache.getVersion().
		checkTimezone();
		updateFrustum();
		// Every surface change resets the camera to look along worldUp with worldForward as up.
		cameraDirection = new Vector3(worldUp);
		cameraUp = new Vector3(worldForward);
		updateCamera();

		// Only runs once the first frame has created the ScreenManager.
		if (interfaceRenderer != null)
			interfaceRenderer.render();

		// A surface change during play switches to the pause screen.
		if (interfaceRenderer!=null&& interfaceRenderer.currentScreen == interfaceRenderer.playScreen)
			interfaceRenderer.setNextScreen(interfaceRenderer.pauseScreen);
		lastFrameTimestamp = System.currentTimeMillis();
		}

	/**
	 * A new context invalidates earlier GL objects, so state and programs are rebuilt here.
	 * uiProgram must exist before the first onDrawFrame.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
		AppLog.logDebug("GLES", "onSurfaceCreated.");

		// A new FpsMonitor replaces the old one every time a surface is created.
		performanceMonitor = new FpsMonitor(this);
		setClearColor(clearColor);
		// Depth testing and alpha blending (source alpha, one minus source alpha) are enabled for
		// each new context.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


		uiProgram = new ShaderProgram(true);
        uiProgram.name = "uiProgram";
        // Both programs are made fresh for the new context. The texture program then gets a
        // sampled coordinate and a default mask, both in model coordinates.
        textureProgram = new ShaderProgram(false);
        textureProgram.name = "programMixTextures";
        ((ShaderProgram)textureProgram).addSampledCoord(CoordType.model,null);
        ((ShaderProgram)textureProgram).addMaskDefault(new float[]{0f}, 1, CoordType.model, null);
		}
	}
