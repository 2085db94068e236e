/*
 * A JUnit rule that, for each test, serves files from a fresh temporary folder through a
 * ContentServer and points the configuration's "base" api entry at it. It also holds static
 * helpers that the Robolectric tests share. before creates the folder, starts the server and reads
 * back the port it got; after stops the server and then deletes the folder. Between the two, tests
 * call write and delete to shape what the server answers. They use await, openTab, startedService
 * and texts to drive the main looper and inspect the result.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.stub.ContentServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test rule: the content stand-in on data a test writes, as the configuration's api base. */
class MixMediaStandIn extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Package-private so that tests can read server.log() to check which requests were made and in
     * what order.
     */
    ContentServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new ContentServer(folder.getRoot(), 0);
        server.start();
        // The static map entry is overwritten at each test's start. The trailing slash lets paths
        // such as "apps/app_list" be appended directly.
        ConfigureUtils.api_map.put("base", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    void write(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        // mkdirs lets a nested path such as "anchorshow/apply_for_anchor.json" be written in one
        // call, and an existing directory is no error.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    void delete(String path) {
        // The boolean result is ignored, so deleting an absent file does nothing. Tests delete an
        // answer to make a later request fail.
        new File(folder.getRoot(), path).delete();
    }

    /** Runs the main looper (requests answer on it) until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) {
        // A timeout is not an error: the loop just returns, and the caller's assertion reports the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        // do-while always idles the looper at least once, even when done already holds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives the server's threads time to answer between idles of
                // simulated looper time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked because await declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * The launcher with the tab of that title clicked, after the first tab had its time to load (a
     * tab left sooner still loads detached: the live tab's fault, not these tests').
     */
    static MainTabActivity openTab(String title) {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // One second of looper time lets the first tab load before another tab is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup tabs = activity.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals compares the CharSequence directly. Every child with that title is
            // clicked, not only the first.
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        return activity;
    }

    /** The next started service of that class (the app starts others). */
    static Intent startedService(Class<?> service) {
        Intent intent;
        do {
            // Each call removes the intent from the queue, so an intent skipped here is never
            // returned later. The loop ends with null when the queue runs dry.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The texts of the shown TextViews under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. A parent's text comes before its
        // children's, in depth-first order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
