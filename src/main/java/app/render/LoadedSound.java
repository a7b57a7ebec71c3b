package app.render;

/**
 * Holds an index and a count; both are final and set once.
 */
class LoadedSound {
    final int index;
    final int count;

    LoadedSound(SoundManager manager, int index, int offset, int count) {
        this.index = index;
        this.count = count;
    }
}
