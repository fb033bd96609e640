/*
 * Runs under native graphics at 360×640 dp, so the drawn screens are real pixels. start() builds
 * each activity from the intent the previous one sent, and screenshot() idles the main looper
 * before drawing the window's decor view into a bitmap saved as a PNG.
 */
package general;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as the launcher does: SplashActivity from the launcher intent, the game
 * loaded and the delay over, then the MenuActivity it opens. Each screen reached is written as a
 * PNG under target/screens. Not part of the test run: README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash, "1-splash");
        // Waits, with a limit of 120000, for the splash to start its next activity, which covers
        // loading the game and its delay.
        Intent next = nextStarted(splash, 120000);
        screenshot(splash, "2-splash-loaded");
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The menu is built from the very intent the splash sent, so it sees the same extras.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        screenshot(menu, "3-menu");
        System.out.println("Reached " + menu.getClass().getName() + "; screenshots in target/screens");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Idling 500 ms of main-looper time lets posted work and layout finish, so the view has
        // its size before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View view = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which the w360dp-h640dp qualifiers
        // set.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // An existing folder is no problem: mkdirs then returns false and the file is still
        // written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
