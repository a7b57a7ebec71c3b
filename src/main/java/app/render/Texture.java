/*
 * Reference-counted GL texture handle; subclasses create the id. release() decrements refCount,
 * and once it is zero or below it deletes the GL texture, clears the id and removes the entry
 * under key from the factory's texture cache. Width, height, filters and wrap modes are kept for
 * subclasses to use when they create the texture.
 */
package app.render;

import android.opengl.GLES20;

//Hier is only logic - no creating
public abstract class Texture {
    Integer textureId;

    String key;

    public int width;
    public int height;

    int minFilter;
    int magFilter;
    public int wrapS;
    public int wrapT;

    int refCount = 0;

    Texture(TextureFactory factory, int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    // only after initialise

    public Integer getTextureId() {
        return this.textureId;
    }

    void release() {
        refCount--;
        if (refCount <= 0) {
            // This goes through getTextureId() rather than the field, so with a lazily created
            // subclass such as BitmapTexture, releasing an uncreated texture creates it first.
            Integer id = getTextureId();
            // A null or negative id counts as having no GL texture, so deletion is skipped.
            if (id != null && id >= 0) {

                if (!GLES20.glIsTexture(id)) {
                    AppLog.logDebug("TMP", "texture remove.  Trouble. NotLoaded!!!");
                }
                int[] remove = new int[]{id};
                GLES20.glDeleteTextures(1, remove, 0);
                textureId = null;
                int error = GLES20.glGetError();
                if (error > 0) {
                    AppLog.logDebug("TMP", "texture remove ERROR.  id=" + remove[0] + "  error=" + error);
                }
                if (GLES20.glIsTexture(id)) {
                    AppLog.logDebug("TMP", "texture remove ERROR.  id=" + remove[0] + "  stelLoaded!!!");
                }


                AppLog.logDebug("TextureCash", "texture removed");

            }
            // The cache entry is dropped even when no GL texture was deleted.
            if (this.key != null) {
                App.getGame().textureFactory.textureCache.remove(key);
            }
        }
    }
}
