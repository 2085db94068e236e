/*
 * Gives the live-screen tests a fresh local ContentServer on a temporary folder for each test,
 * plus helpers to run the main looper and inspect the view tree. Before each test, channel,
 * channel detail and programme data are written as JSON files. The server is then started and
 * ConfigureUtils.api_map's base entry is pointed at it, so the app's requests reach it; after each
 * test it is stopped. await, texts and find let tests wait for asynchronous results and read what
 * is shown, and playedAudio reads which stream AudioService was told to play.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The content stand-in on a live module's data, and helpers, for the live screens' tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveServerTest {
    /**
     * TV has audio_only 0 and save_time 120; 120 hours over 24 gives the detail screen five day
     * tabs. RADIO has audio_only 1 and no save_time.
     */
    protected static final String TV = "{\"id\":\"1\",\"name\":\"新闻综合\",\"audio_only\":\"0\",\"m3u8\":\"http://127.0.0.1/tv.m3u8\",\"save_time\":\"120\",\"cur_program_name\":\"早新闻\"}";
    protected static final String RADIO = "{\"id\":\"2\",\"name\":\"交通广播\",\"audio_only\":\"1\",\"m3u8\":\"http://127.0.0.1/fm.m3u8\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Both channels go into the list, but detail and programme data are written only for
        // channel 1 and zone 0.
        write("live/channel.json", "[" + TV + "," + RADIO + "]");
        write("live/channel_detail@channel_id=1.json", "[" + TV + "]");
        write("live/program@zone=0.json", "[{\"id\":\"9\",\"theme\":\"早新闻\",\"dates\":\"2020-01-01\",\"start_time\":\"07:00:00\",\"zhi_play\":\"1\"}]");
        // Port 0 is passed, and the port actually used is read back with getPort for the base URL.
        server = new ContentServer(folder.getRoot(), 0);
        server.start();
        // This must follow start so getPort is known; api_map is static, so the base stays pointed
        // here until the next startServer replaces it.
        ConfigureUtils.api_map.put("base", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper 100 ms a step (requests answer, delayed posts come due) until done holds, for at most 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // done is checked before each step, so a condition that already holds returns at once; on
        // timeout it just returns and the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // The short real sleep lets replies produced on background threads arrive between
            // looper steps.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The URL of the last stream AudioService was started to play. */
    protected static String playedAudio() {
        String played = null;
        // All started service intents are scanned and the last match is kept; null when no
        // matching one was started.
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Intents with any state extra other than play are skipped.
            if (AudioService.class.getName().equals(service.getComponent().getClassName()) && "play".equals(service.getStringExtra("state"))) {
                played = service.getStringExtra("url");
            }
        }
        return played;
    }

    /** The texts shown under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out; unlike AppStart's printer, views that are not visible are not
        // skipped here.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    protected static List<View> find(View view, int id) {
        List<View> found = new ArrayList<>();
        // Matches are collected at every depth, so a list yields one view per row, in layout
        // order.
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Missing folders are created, so names may include subfolders such as live/; an existing file
     * is overwritten.
     */
    protected void write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
