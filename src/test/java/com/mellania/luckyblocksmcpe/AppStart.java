package com.mellania.luckyblocksmcpe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine (README: mvn -q test -Dtest=AppStart): serves the promo page
 * stand-in, stubs/promo, on localhost and runs SplashActivity, the launcher, in Robolectric, its
 * host, then prints what its window shows. The tests use its server and its wait.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Each request the server got: its path and query, then its user agent. */
    static final List<String> requests = new CopyOnWriteArrayList<>();

    /** Serves stubs/promo on pageUrl's port; a page that is not null answers for pageUrl. */
    static HttpServer servePromo(final String page) throws IOException {
        final Uri pageUrl = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pageUrl));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", pageUrl.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            File file = new File("stubs/promo", path);
            byte[] body = page != null && path.equals(pageUrl.getPath()) ? page.getBytes("UTF-8")
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher and waits until its promo fetch has ended in the panel or a finish. */
    static SplashActivity startSplash() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> splash.isFinishing()
                || splash.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE);
        return splash;
    }

    @Test
    public void start() throws Exception {
        HttpServer server = servePromo(null);
        try {
            SplashActivity splash = startSplash();
            System.out.println("SplashActivity shows:");
            print(splash.findViewById(android.R.id.content), "  ");
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) System.out.println("and starts " + next.getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) line += " with an image";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
