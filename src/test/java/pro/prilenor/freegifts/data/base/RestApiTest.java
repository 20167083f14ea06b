/*
 * Checks every RestApi call against a local MockWebServer. Each row gives three things: the
 * request line and body the call should send, the prepared call, and the JSON to return under
 * "data". Each run queues that reply and executes the call. It then asserts that the sent request
 * matches and that only non-login calls carry a Bearer header. Last, it checks that the parsed
 * payload serialises back to the same JSON.
 */
package pro.prilenor.freegifts.data.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.*;
import pro.prilenor.freegifts.data.auth.AuthManager;
import retrofit2.Call;

@RunWith(Parameterized.class)
public class RestApiTest {

    private static final MockWebServer sServer = new MockWebServer();

    @Parameter(0) public String sent;
    @Parameter(1) public Call<? extends Res<?>> call;
    @Parameter(2) public String data;

    @Parameters(name = "{0}")
    public static Object[][] jobs() throws Exception {
        sServer.start();
        // Set before rest() builds the API, so requests reach the mock server.
        System.setProperty("host", "" + sServer.url("/"));
        RestApi.Api api = RestApi.rest();
        return new Object[][] {
            {"POST token {}", api.auth(new HashMap<>()), "{\"token\":\"t\"}"},
            {"PUT device {}", api.device(new HashMap<>()), "{\"id\":7}"},
            {"GET category", api.categories(), "[{\"id\":1,\"name\":\"A\"}]"},
            {"PUT device_category {}", api.setCategories(new HashMap<>()), "{}"},
            {"GET offer?limit=5&offset=10", api.offer(5, 10), "[{\"id\":3,\"title\":\"B\"}]"},
            {"GET offer?id=3", api.offerById(3L), "[]"},
            {"PUT device_offer {}", api.apply(new HashMap<>()), "{}"},
            {"GET offer_history?limit=5&offset=0", api.history(5, 0), "[]"},
            {"POST notice_install {}", api.myapps(new HashMap<>()), "{}"}};
    }

    @Test
    public void job() throws Exception {
        boolean auth = sent.startsWith("POST token");
        // Login goes out with no token; other rows use "t", so the header must read "Bearer t".
        AuthManager.setToken(auth ? null : "t");
        sServer.enqueue(new MockResponse().setBody("{\"data\":" + data + "}"));
        String got = new Gson().toJson(call.execute().body().getData());
        RecordedRequest request = sServer.takeRequest();
        // Drops slashes and the protocol suffix. For example, "POST /token HTTP/1.1" with body
        // "{}" becomes "POST token {}".
        assertEquals(sent, (request.getRequestLine().replaceAll("/|HTTP.1.1", "")
                + request.getBody().readUtf8()).trim());
        assertEquals(auth ? null : "Bearer t", request.getHeader("Authorization"));
        assertEquals(data, got);
    }
}
