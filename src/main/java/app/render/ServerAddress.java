/*
 * Host and port pair; both fields are final and set once in the constructor.
 */
package app.render;

class ServerAddress {
    final String host;
    final int port;

    /**
     * The manager argument is not stored; only host and port are kept.
     */
    ServerAddress(DeviceManager manager, String host, int port) {
        this.host = host;
        this.port = port;
    }
}
