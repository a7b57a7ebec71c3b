/*
 * GL helpers. checkGlError reports whether glGetError is clear and logs the code if it is not.
 * createTexture makes a 2D texture with the given filter and wrap settings and uploads a bitmap
 * when one can be used.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

abstract class GlUtil {

	static boolean checkGlError() {
		int errorCode = GLES20.glGetError();
		if (errorCode != GLES20.GL_NO_ERROR) {
			AppLog.logInfo("GLES", "GLES error:" + errorCode);
			AppLog.logException(new Exception("GLES"));
			return false;
		}
		return true;
	}

	static int createTexture(Bitmap bitmap, int minFilter, int magFilter, boolean recycle, int wrapX, int wrapY) {
		// The id starts at -2 and is logged at the end if it is still negative.
		int[] texIds = new int[]{-2};
		GLES20.glGenTextures(1, texIds, 0);


		if (texIds[0] != 0) {

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapX);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapY);

			// A null or recycled bitmap leaves the texture configured but without an image, and
			// its id is still returned.
			if (bitmap == null) {
				AppLog.logDebug("GLES", "bitmap==null" );
			} else if (bitmap.isRecycled()) {
				AppLog.logDebug("GLES", "bitmap isRecycled");
			} else {
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

				if (recycle)
					bitmap.recycle();
				// Mipmaps are built only for the four mipmap min filters, since texImage2D fills
				// level 0 alone.
				if (minFilter == GLES20.GL_LINEAR_MIPMAP_NEAREST || minFilter == GLES20.GL_LINEAR_MIPMAP_LINEAR
						|| minFilter == GLES20.GL_NEAREST_MIPMAP_NEAREST || minFilter == GLES20.GL_NEAREST_MIPMAP_LINEAR)
					GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			}
		}
		if (texIds[0] < 0)
			AppLog.logInfo("TMP", "texture not loaded  id=" + texIds[0]);
		return texIds[0];
	}

}
