/*
 * Exercises the Retrofit client that ApiClient builds, under Robolectric, against a local
 * MockWebServer. Each test seeds the employee preference with the token "old", queues one reply,
 * and makes one getQuery call. The checks are that a "Bearer" token in the reply's Authorization
 * header is stored without its prefix, and that a reply without that header leaves the stored
 * token alone.
 */
package com.pellezo.power.retrofit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellezo.power.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private MockWebServer server;
    private SharedPreferences employeePreference;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        employeePreference = MyApplication.getInstance().getAppPreference().getEmployeePreference();
        // commit() writes synchronously, so "old" is stored before any request; the second test
        // expects exactly this value to survive.
        employeePreference.edit().putString("token", "old").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response<String> get(MockResponse answer) throws Exception {
        server.enqueue(answer);
        // A fresh client and interface is built per call; only one reply is queued, so each get()
        // must make exactly one request.
        ApiInterface api = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
        return api.getQuery(server.url("/part/index").toString()).execute();
    }

    @Test
    public void storesTheTokenOfTheAuthorizationHeader() throws Exception {
        Response<String> response = get(new MockResponse().setBody("{\"success\":true}")
                .addHeader("Authorization", "Bearer abc123"));

        assertEquals("{\"success\":true}", response.body());
        // "Bearer abc123" is stored as "abc123": the prefix is stripped before saving.
        assertEquals("abc123", employeePreference.getString("token", ""));
        // The same token must also land in the separate "loginPreference" file, so both stores are
        // kept in step.
        assertEquals("abc123", MyApplication.getInstance().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void keepsTheStoredTokenWhenTheReplyHasNone() throws Exception {
        Response<String> response = get(new MockResponse().setResponseCode(401).setBody("{}"));

        // Retrofit's execute() returns a non-2xx reply as a Response rather than throwing, so the
        // 401 can be read here.
        assertEquals(401, response.code());
        assertEquals("old", employeePreference.getString("token", ""));
    }
}
