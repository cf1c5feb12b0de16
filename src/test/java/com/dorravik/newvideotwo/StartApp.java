package com.dorravik.newvideotwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.dorravik.newvideotwo.module.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the launcher activity as Android does, follows the app to its home
 * screen, prints each screen it reaches and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a device's clock is set; Robolectric's starts at the epoch
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash itself starts the next screen; its class is read from the intent, not
        // assumed.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        show(screen);
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Class<? extends Activity> home = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(home, next[0]).setup().get();
        // Wall time, not the fake clock: the load from the portal runs on real threads.
        long end = System.currentTimeMillis() + 5000; // lets the home screen load from the portal
        await(() -> System.currentTimeMillis() > end);
        show(screen);
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The size comes from the qualifiers: 960×540 dp at xhdpi (2×) is 1920×1080 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        // mkdirs returns false when the folder already exists; the write then goes ahead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + " -> " + file);
    }
}
