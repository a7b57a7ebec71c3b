package app.render;

class ResourceKey {
    final String key;
    final int id;

    /**
     * The manager argument is not stored; only key and id are kept.
     */
    ResourceKey(DeviceManager manager, String key, int id) {
        this.key = key;
        this.id = id;
    }
}
