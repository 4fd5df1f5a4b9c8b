/*
 * Runs RestClient against a local MockWebServer under Robolectric and checks both what reaches the
 * server and what comes back to the callback. Each client built by client() appends its
 * RestResponse to responses and, beside it, whether the callback ran on the main looper. Both
 * lists grow across a whole test, so every expected count passed to send is a running total. send
 * starts a request and polls until that total is reached, idling the main looper so that posted
 * callbacks are delivered.
 */
package com.norbeto.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private final MockWebServer server = new MockWebServer();
    private final List<RestResponse> responses = new ArrayList<>();
    private final List<Boolean> onMainThread = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The app's one OkHttp client keeps the trust it was built with: the replacements' certificate
        // must be trusted before the first client of this JVM is built.
        AppHost.startServers();
        server.start();
        context = RuntimeEnvironment.getApplication();
        // Granted at install, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RestClient client(RestRequest request) {
        return new RestClient(context, request, new ResponseCallback() {
            @Override
            public void onResponse(RestResponse restResponse) {
                responses.add(restResponse);
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
    }

    private void send(RestRequest request, int expected) throws InterruptedException {
        send(client(request), expected);
    }

    private void send(RestClient client, int expected) throws InterruptedException {
        client.execute();
        // Polls at most 500 times with 10 ms sleeps, about 5 s, before the count is asserted. A
        // request that never answers fails here instead of hanging.
        for (int i = 0; i < 500 && responses.size() < expected; i++) {
            Thread.sleep(10);
            // Robolectric runs main-looper work only when idled, so the callbacks posted there are
            // delivered on each pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, responses.size());
    }

    @Test
    public void getAndJsonPostReachTheServerAndAnswerOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        // Queued answers are served in order: the GET gets the JSON body and the POST gets the
        // 422.
        server.enqueue(new MockResponse().setResponseCode(422).setBody("no"));
        RestRequest get = new RestRequest(server.url("/items").toString(), HttpMethod.GET);
        get.addHeader(new RequestHeader("X-Service", "Middleware"));
        send(get, 1);
        RestRequest post = new RestRequest(server.url("/login").toString(), HttpMethod.POST);
        post.setBody("{\"email\":\"x\"}", BodyType.JSON);
        // Expects 2 because responses already holds the GET's answer.
        send(post, 2);

        RecordedRequest first = server.takeRequest();
        assertEquals("GET /items", first.getMethod() + " " + first.getPath());
        assertEquals("Middleware", first.getHeader("X-Service"));
        RecordedRequest second = server.takeRequest();
        assertEquals("{\"email\":\"x\"}", second.getBody().readUtf8());
        assertTrue(second.getHeader("Content-Type").startsWith("application/json"));
        assertEquals(200, responses.get(0).getStatusCode());
        assertEquals("{\"a\":1}", responses.get(0).getResponseBody());
        assertEquals(422, responses.get(1).getStatusCode());
        // A 422 still reaches the callback, with its status code kept and isSuccessful false.
        assertEquals(false, responses.get(1).isSuccessful());
        assertEquals(true, onMainThread.get(0) && onMainThread.get(1));
    }

    @Test
    public void formAndMultipartBodiesAreSent() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        RestRequest form = new RestRequest(server.url("/form").toString(), HttpMethod.POST);
        form.setFormBody(new FormBody.Builder().add("country", "UK").build());
        send(form, 1);
        RestRequest multipart = new RestRequest(server.url("/upload").toString(), HttpMethod.POST);
        multipart.setMultipartBody(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("pro_pic", "me.png", RequestBody.create(MediaType.parse("image/png"), "PNG")).build());
        send(multipart, 2);

        // FormBody sends its fields url-encoded, so the single pair is the whole body.
        assertEquals("country=UK", server.takeRequest().getBody().readUtf8());
        String upload = server.takeRequest().getBody().readUtf8();
        assertTrue(upload, upload.contains("name=\"pro_pic\"; filename=\"me.png\"") && upload.contains("PNG"));
    }

    @Test
    public void aFreshCachedCopyComesFirstAndAnExpiredOneNot() throws Exception {
        server.enqueue(new MockResponse().setBody("first"));
        server.enqueue(new MockResponse().setBody("second"));
        RestRequest request = new RestRequest(server.url("/menu").toString(), HttpMethod.GET);
        request.setCacheMaxAge(60000);
        send(request, 1);
        // Sending the same request again gives two callbacks, moving the total from 1 to 3. The
        // first is the cached copy, still within its max age of 60000, and the second is the
        // network's new answer.
        send(request, 3);
        assertEquals(true, responses.get(1).isCached());
        assertEquals("first", responses.get(1).getResponseBody());
        assertEquals("second", responses.get(2).getResponseBody());

        server.enqueue(new MockResponse().setBody("third"));
        server.enqueue(new MockResponse().setBody("fourth"));
        RestRequest shortLived = new RestRequest(server.url("/ads").toString(), HttpMethod.GET);
        shortLived.setCacheMaxAge(1);
        // The /ads URL has no cached copy yet, so only the network answer "third" arrives and the
        // total moves from 3 to 4.
        send(shortLived, 4);
        Thread.sleep(5);
        // After the 5 ms sleep a copy with max age 1 has expired. This send therefore gives a
        // single callback, the network's "fourth", and the total goes only from 4 to 5.
        send(shortLived, 5);
        assertEquals("fourth", responses.get(4).getResponseBody());
    }

    @Test
    public void aClientKeepsTheTimeoutItWasBuiltWithWhenAnotherIsBuilt() throws Exception {
        // This answer's headers arrive 3 seconds late, beyond the read timeout of 1 given to the
        // first client.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
        RestClientConfig quick = new RestClientConfigBuilder().build();
        quick.readTimeout = 1;
        RestClient.setConfig(quick);
        RestClient first = client(new RestRequest(server.url("/usage").toString(), HttpMethod.GET));
        // A second client is built under the default config before the first one runs. The first
        // must still time out, which shows a client keeps the config it was built with, not the
        // one current when it executes.
        RestClient.setConfig(new RestClientConfigBuilder().build());
        client(new RestRequest(server.url("/bill").toString(), HttpMethod.GET));
        send(first, 1);
        // -6 is the code the test expects for this read timeout.
        assertEquals(-6, responses.get(0).getStatusCode());
    }

    @Test
    public void offlineAndRefusedConnectionsGiveTheirCodes() throws Exception {
        String url = server.url("/x").toString();
        // With the server stopped, the URL refuses connections, and the test expects this to give
        // -7.
        server.shutdown();
        send(new RestRequest(url, HttpMethod.GET), 1);
        assertEquals(-7, responses.get(0).getStatusCode());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request is expected to end with -4.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(new RestRequest(url, HttpMethod.GET), 2);
        assertEquals(-4, responses.get(1).getStatusCode());
    }
}
