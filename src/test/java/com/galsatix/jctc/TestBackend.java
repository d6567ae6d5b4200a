package com.galsatix.jctc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsatix.jctc.base.GlobalApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tests' backend: one MockWebServer on the address that the jctc.server property (pom.xml) gives
 * the app's Constants. Each test sets the replies it needs by path; a path without a reply answers
 * 404. requests() lists what the app sent.
 */
public final class TestBackend {
    private static MockWebServer server;
    private static final Map<String, MockResponse> REPLIES = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> REQUESTS = new CopyOnWriteArrayList<>();

    private TestBackend() {
    }

    /** Starts the server once per test JVM and forgets the previous test's replies. */
    public static synchronized void reset() throws IOException {
        REPLIES.clear();
        REQUESTS.clear();
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    REQUESTS.add(request);
                    MockResponse reply = REPLIES.get(request.getRequestUrl().encodedPath());
                    return reply != null ? reply : new MockResponse().setResponseCode(404);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), URI.create(System.getProperty("jctc.server")).getPort());
        }
    }

    /** The app of a user who has agreed to the privacy terms, as onCreate leaves it on a later start. */
    public static GlobalApplication consentedApp() throws IOException {
        reset();
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        app.setWhetherShowAppPrivacyPolicy(true);
        app.initSDK();
        return app;
    }

    /** Answers requests whose path ends the app's URL (e.g. "/jst-park-app/advert/queryAdvert") with this JSON. */
    public static void reply(String path, String json) {
        REPLIES.put(path, new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
    }

    /** Holds the reply to this path back for the given real milliseconds. */
    public static void delay(String path, long millis) {
        REPLIES.get(path).setHeadersDelay(millis, TimeUnit.MILLISECONDS);
    }

    /** Destroys the activity, waits for the held-back replies and returns what their threads threw. */
    public static List<Throwable> leave(ActivityController<?> controller) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        settle(100);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return thrown;
    }

    public static List<RecordedRequest> requests() {
        return REQUESTS;
    }

    /** The last request to this path, or null. */
    public static RecordedRequest last(String path) {
        for (int i = REQUESTS.size() - 1; i >= 0; i--) {
            if (REQUESTS.get(i).getRequestUrl().encodedPath().equals(path)) {
                return REQUESTS.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper for the given simulated milliseconds while network answers come in. */
    public static void settle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
