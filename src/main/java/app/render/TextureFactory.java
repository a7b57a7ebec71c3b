/*
 * Builds and caches textures. The static creators fill in linear filtering, repeat wrapping and
 * Integer.MAX_VALUE as resizeTo where not given, then call getOrCreateTexture. That method keys
 * the game's shared textureCache by all six parameters and counts one reference per hand-out.
 * Blended textures fetch both sources through that cache and wrap them in a new uncached
 * OnceFrameTexture. processPendingLoads drains pendingLoads, refreshing each AnimatedTexture with
 * clockwise front faces set.
 */
package app.render;

import android.opengl.GLES20;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TextureFactory
	{
	ConcurrentLinkedQueue<AnimatedTexture> pendingLoads = new ConcurrentLinkedQueue();
	ConcurrentHashMap<String, Texture> textureCache = new ConcurrentHashMap<>();

	public static Texture createTexture(final int bitmapResource)
		{
		final Integer minFilter = GLES20.GL_LINEAR;
		final Integer magFilter = GLES20.GL_LINEAR;
		// Integer.MAX_VALUE is the resizeTo used when no size is asked for.
		final int resizeTo = Integer.MAX_VALUE;
		final int wrapS = GLES20.GL_REPEAT;
		final int wrapT = GLES20.GL_REPEAT;
		return getOrCreateTexture(bitmapResource, minFilter, magFilter, resizeTo, wrapS, wrapT);
		}

	public static Texture createSizedTexture(int bitmapResource, int resizeTo)
		{
		final Integer minFilter = GLES20.GL_LINEAR;
		final Integer magFilter = GLES20.GL_LINEAR;
		final int wrapS = GLES20.GL_REPEAT;
		final int wrapT = GLES20.GL_REPEAT;
		return getOrCreateTexture(bitmapResource, minFilter, magFilter, resizeTo, wrapS, wrapT);
		}

	public static Texture createFilteredTexture(final Integer bitmapResource, final int minFilter, final int magFilter)
		{
		final int resizeTo = Integer.MAX_VALUE;
		final int wrapS = GLES20.GL_REPEAT;
		final int wrapT = GLES20.GL_REPEAT;
		return getOrCreateTexture(bitmapResource, minFilter, magFilter, resizeTo, wrapS, wrapT);
		}

	/**
	 * Assign a texture (BitmapResource only so far) bitmapResource to a new or retrieve from cache
	 */
	public static Texture getOrCreateTexture(Integer bitmapResource,
			final int minFilter,
			final int magFilter,
			final int resizeTo,
			final int wrapS,
			final int wrapT)
		{
		Texture result;
		StringBuilder cacheKeyBuilder = new StringBuilder();
		// The key is the six values as decimal text in order: resource 5 with GL_LINEAR filters,
		// resizeTo 256 and GL_REPEAT wraps gives "5972997292561049710497".
		cacheKeyBuilder.append(bitmapResource);
		cacheKeyBuilder.append(minFilter);
		cacheKeyBuilder.append(magFilter);
		cacheKeyBuilder.append(resizeTo);
		cacheKeyBuilder.append(wrapS);
		cacheKeyBuilder.append(wrapT);
		String cacheKey = cacheKeyBuilder.toString();
		ConcurrentHashMap<String, Texture> cache = App.getGame().textureFactory.textureCache;
		result = cache.get(cacheKeyBuilder.toString());
		if (result == null)
			{
			result = new BitmapResource(Objects.requireNonNull(App.getGame().textureFactory),
					bitmapResource,
					minFilter,
					magFilter,
					resizeTo,
					wrapS,
					wrapT);
			cache.put(cacheKey, result);
			// The texture keeps the key under which it was cached.
			result.key = cacheKey;
			}
		else
			{
			AppLog.logInfo("TextureCash", "texture reused " + (result.refCount+1));
			}
		// Every call, first or reused, adds one reference; a second request logs 2.
		result.refCount++;
		return result;
		}


	public static Texture createBlendedTexture(int primaryTexId, int secondaryTexId)
		{
		final int minFilter = GLES20.GL_LINEAR;
		final int magFilter = GLES20.GL_LINEAR;
		final DrawBatch mixTexturesProgram = App.getGame().getGameView().renderer.textureProgram;
		final int wrapHorizontal = GLES20.GL_REPEAT;
		final int wrapVertical = GLES20.GL_REPEAT;
		// Both sources come through the cache, so each gains a reference.
		Texture textureA = createTexture(primaryTexId);
		Texture textureB = createTexture(secondaryTexId);
		return createCompositeTexture(mixTexturesProgram,
				minFilter, magFilter, wrapHorizontal, wrapVertical,
				textureA, textureB);
		}

	public static Texture createCompositeTexture(DrawBatch mixTexturesProgram,
												 int minFilter,
												 int magFilter,
												 int wrapS,
												 int wrapT,
												 Texture texA, Texture texB)
		{
		// Not cached: every call builds a new OnceFrameTexture.
		return new OnceFrameTexture(Objects.requireNonNull(App.getGame().textureFactory)
				, mixTexturesProgram, minFilter, magFilter, wrapS, wrapT, texA, texB);
		}

	void processPendingLoads()
		{
		// With nothing queued, the front face state is left untouched.
		if (!pendingLoads.isEmpty())
			{
			// Refreshes run with clockwise front faces. Counter-clockwise is restored afterwards
			// even when a refresh throws, because the catch is inside; items left in the queue
			// wait for the next call.
			GLES20.glFrontFace(GLES20.GL_CW);
			try
				{
				while (true)
					{
					AnimatedTexture item = pendingLoads.poll();
					if (item == null)
						break;
					item.refresh();
					}
				}
			catch (Throwable t)
				{
				AppLog.logException(t);
				}
			GLES20.glFrontFace(GLES20.GL_CCW);
			}
		}
	}
