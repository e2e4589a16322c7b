/*
 * start drives the launch with AppRun, waits until the home list shows its first row, and hands
 * each screen to show. show runs pending work, prints the visible texts and any dialog, and draws
 * the window into a bitmap saved as a PNG named after the activity class.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app. Launches SplashActivity as the launcher does, lets it
 * load the configuration and open the home screen, and prints what each screen shows, with a PNG
 * of it in target/screens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        show(AppRun.launch());
        final MainActivity main = AppRun.follow(MainActivity.class);
        // The home list fills in only after its data loads, so the capture waits for "row 0" in
        // the window texts.
        AppRun.until(new Callable<Boolean>() {
            public Boolean call() {
                return AppRun.texts(main.getWindow().getDecorView()).toString().contains("row 0");
            }
        });
        Thread.sleep(500);
        show(main);
    }

    private static void show(Activity activity) throws Exception {
        AppRun.idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppRun.texts(decor)) {
            System.out.println("   " + text);
        }
        List<String> dialog = AppRun.dialog();
        if (dialog != null) {
            System.out.println("   dialog: " + dialog);
        }
        // The bitmap takes the laid-out size of the window; native graphics mode makes draw paint
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG the quality value is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }
}
