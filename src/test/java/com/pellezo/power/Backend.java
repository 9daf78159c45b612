package com.pellezo.power;

import com.pellezo.power.utils.Util;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend stand-in for tests: answers like stubs/backend/server.py, from the same files under
 * stubs/backend/answers ({@code <path>.json}, or {@code <path>/<SOAPAction>.xml}), on a free local
 * port that the app's base URLs are pointed at. A test may give its own answer for a path, and
 * reads the requests the app made. Started by {@link #start()}, or for each test of a class as
 * its rule ({@code @Rule public final Backend backend = new Backend();}), before its set-up.
 */
public class Backend extends Dispatcher implements AutoCloseable, TestRule {

    private static final File ANSWERS = new File("stubs/backend/answers");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> own = new ConcurrentHashMap<>();
    /** Every request the app made, in order. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public static Backend start() throws IOException {
        return new Backend().started();
    }

    private Backend started() throws IOException {
        server.setDispatcher(this);
        server.start();
        Util.setServer(server.url("/").toString());
        return this;
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try (Backend backend = started()) {
                    test.evaluate();
                }
            }
        };
    }

    /** This test's own answer for a path (e.g. "wpo/api/login"), in place of the file's. */
    public Backend answer(String path, int code, String body) {
        own.put(path, new MockResponse().setResponseCode(code).setBody(body));
        return this;
    }

    /** The requests made to a path (e.g. "wpo/api/login"). */
    public List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> to = new CopyOnWriteArrayList<>();
        for (RecordedRequest r : requests) if (path(r).equals(path)) to.add(r);
        return to;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = path(request);
        MockResponse mine = own.get(path);
        if (mine != null) return mine;
        String action = request.getHeader("SOAPAction");
        File file = null;
        if (action != null) {
            String name = action.replace("\"", "");
            name = name.substring(name.lastIndexOf('/', name.length() - 2) + 1).replace("/", "");
            file = new File(ANSWERS, path + "/" + name + ".xml");
        }
        for (String suffix : new String[]{".json", ".xml", ""}) {
            if (file == null || !file.isFile()) file = new File(ANSWERS, path + suffix);
        }
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404).setBody("{\"status\": false, \"message\": \"no answer file for " + path + "\"}");
        }
        try {
            // Links in the answers (images, files) name the start command's server; here they
            // point at this one.
            return new MockResponse().setHeader("Authorization", "Bearer stand-in-token")
                    .setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                            .replace("http://localhost:8089/", server.url("/").toString()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static String path(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        return (query < 0 ? path : path.substring(0, query)).replaceAll("^/+|/+$", "");
    }

    @Override
    public void close() throws IOException {
        try {
            server.shutdown();
        } catch (IOException e) {
            // A connection the app still holds open (a slow background call) keeps the server's
            // executor busy past its wait; the test's own checks have run by then.
        }
    }
}
