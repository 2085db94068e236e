/*
 * Boots the whole app under Robolectric against a local ContentServer and leaves readable output
 * behind. The server listens on the port from the configured base URL, so the app's requests reach
 * it without changing the config. The launcher activity is found through the package manager, set
 * up, and given about three seconds of main-looper time. Its view tree is then printed, laid out
 * at 720 by 1280 and drawn to a PNG, and the server's request log is printed last. The finally
 * block stops the server even when a step throws.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire runs it only when asked by name): starts the content
 * stand-in on stubs/data, launches the launcher activity the manifest names, prints the texts the first
 * screen shows and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Taking the port from the base URL, not a free one, is what lets the app's base address
        // stay unchanged.
        int port = URI.create(com.zenbefen.android.factory.util.ConfigureUtils.api_map.get("base")).getPort();
        ContentServer server = new ContentServer(new File("stubs/data"), port);
        server.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0).activityInfo.name;
            launch.setClassName(RuntimeEnvironment.getApplication(), name);
            // setup drives create, start, resume and visible, so the first screen's views exist
            // before the looper runs.
            android.app.Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(android.app.Activity.class), launch).setup().get();
            // Thirty rounds of a 100 ms real sleep and 100 ms of looper time give replies from
            // other threads time to land and let delayed posts up to about three seconds come due.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + name);
            printTexts(root);
            // An explicit measure and layout at 720 by 1280 gives the view tree the same size as
            // the bitmap it is drawn into.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            // The NATIVE graphics mode on the class is what makes this draw produce real pixels.
            root.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            // Creates target if it is missing; each run overwrites the earlier PNG.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== screenshot: " + out.getAbsolutePath());
            System.out.println("== requests:");
            server.log().forEach(System.out::println);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible prunes its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
