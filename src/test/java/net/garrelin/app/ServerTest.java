package net.garrelin.app;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.Backend;

/** Test classes whose tests share one replacement server, started before the app is created. */
public abstract class ServerTest {
    protected static Backend backend;

    @BeforeClass
    public static void startServer() throws IOException {
        backend = AppRun.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stopServer(backend);
    }
}
