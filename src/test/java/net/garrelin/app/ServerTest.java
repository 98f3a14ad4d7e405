/*
 * Base for test classes that share one Backend per class. The server starts before the class's
 * first test and stops after its last, so its address is set before any test creates the app.
 * After each test the support LocalBroadcastManager singleton is cleared by reflection.
 */
package net.garrelin.app;

import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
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

    /** Each test's app is a new process; the app's broadcast manager would keep the last one's context and receivers. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static instance null, the next getInstance builds a new manager for the next
        // test's application.
        instance.set(null, null);
    }
}
