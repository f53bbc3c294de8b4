package standin;

/**
 * The one stand-in server of a test JVM. Robolectric does not load the package standin into its
 * sandboxes (see AppRunner), so every test sees this same instance.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the server on a free port once and points the app's setting at it. */
    public static synchronized StandInServer get() {
        if (server == null) {
            server = StandInServer.start(0, "stubs/standin/seed.json");
            System.setProperty("ondemand.server.url", server.url());
            System.setProperty("ondemand.maps.url", server.url());
        }
        return server;
    }
}
