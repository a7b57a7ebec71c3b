package app.render;

class ServerAddress {
    final String key;
    final int id;

    /**
     * The manager argument is not stored; only key and id are kept.
     */
    ServerAddress(DeviceManager manager, String key, int id) {
        this.key = key;
        this.id = id;
    }
}
