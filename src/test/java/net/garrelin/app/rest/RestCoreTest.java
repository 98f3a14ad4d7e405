/*
 * Sends a login through ApiClient's service to the replacement server that ServerTest runs, then
 * checks what that server recorded: an encrypted request carrying each field exactly as given.
 */
package net.garrelin.app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import net.garrelin.app.ServerTest;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;

/** The REST core against the replacement server, through ApiClient and its real interceptors. */
@RunWith(RobolectricTestRunner.class)
public class RestCoreTest extends ServerTest {

    @Test
    public void serverReadsAnEncryptedRequestsFieldsAsSent() {
        // Mixes characters that form encoding escapes with a literal %20 and non-ASCII text, so
        // any extra or missing escape or charset step breaks the equality below.
        String password = "p@ss wörd&=+%20中文";
        // toBlocking().single() waits for the one response, so the server has recorded the call
        // before the checks read it.
        ApiClient.createService(ApiService.class).login("13800000003", password, "reg-1").toBlocking().single();
        Backend.Call call = backend.lastCalls.get(Backend.PREFIX + "/user/login.json");
        assertTrue(call.encrypted);
        assertEquals("13800000003", call.get("mobile"));
        assertEquals(password, call.get("password"));
        // The test never passes device_type, so the value was added by the client on the way.
        assertEquals("2", call.get("device_type"));
    }
}
