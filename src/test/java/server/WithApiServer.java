package server;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Tests whose app talks to the API stand-in: it runs for the whole class, and the app is pointed at it. */
public abstract class WithApiServer {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.server");
    }
}
