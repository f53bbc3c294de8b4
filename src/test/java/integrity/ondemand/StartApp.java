/*
 * Starts the app from its launcher intent under AppRunner, using native graphics and a 360 by 640
 * dp xhdpi screen, and writes each screen it reaches as a PNG. startFromLauncher saves the
 * launched activity, waits up to 10 seconds for the next screen, and then saves that one after a
 * short idle.
 */
package integrity.ondemand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from its launcher entry, and saves a PNG of each screen it
 * reaches under target/screens (README: the start command). Not part of the test run.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void startFromLauncher() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher's target class is loaded by name, so the start follows the manifest rather
        // than a fixed activity class.
        Activity screen = Ui.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        save(screen, 1);
        screen = Ui.follow(10000);
        Ui.idle(500);
        save(screen, 2);
    }

    private static void save(Activity screen, int number) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out
        // when save runs.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the folder. Number 2 gives a name like "02-"
        // followed by the activity's simple name and ".png".
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", number, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
