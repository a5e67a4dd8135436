package cn.com.nordevik.gongyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.com.nordevik.gongyi.app.MyApp;
import stubs.server.BackendServer;

/**
 * The app's start (see README): starts the backend replacement, launches the manifest's launcher
 * activity as a phone would, lets the splash run, and follows each screen it opens by itself. It
 * taps nothing. It saves a screenshot of the screen reached to target/start.png and prints its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApp.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, because the splash's requests go to it.
        BackendServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Follows the chain while each screen finishes itself after opening the next, and stops at
        // the first one that stays open.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Ten seconds of looper time lets the screen's delayed steps and animations finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // A screen that stays open ends the walk, even if it started another.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at 480 x 800, so a bitmap of the same size holds the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File out = new File("target", "start.png");
        // target may not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen reached: " + activity.getClass().getName() + " (screenshot: " + out.getPath() + ")");
    }
}
