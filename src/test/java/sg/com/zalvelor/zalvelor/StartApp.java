/*
 * Starts the server, points Constant.SERVER_URL at it and launches the app's launcher activity
 * from its own launch intent. It then walks the visible view tree, printing every non-empty text,
 * and renders the decor view into a PNG with native graphics. printTexts and draw both start from
 * the root window's decor view after the activity has been made visible.
 */
package sg.com.zalvelor.zalvelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.API.Constant;

/**
 * The host's part of starting the app (README: Start): starts the stand-in server, points the
 * app at it, launches the launcher activity as a phone would, prints what the first screen shows
 * and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // The URL is set before any activity is built, so the app's first requests already go to
        // this server.
        Constant.SERVER_URL = server.url();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved by name from the launch intent. visible() attaches the
        // window, so views are measured and the decor view has a non-zero size to draw.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().visible().get();
        OnStandIn.waitFor(() -> true);

        System.out.println("Stand-in server: " + server.url());
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        System.out.println("Picture: " + draw(screen.getWindow().getDecorView()));
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so hidden children are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextView subclasses with at least one character are printed, indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String draw(View root) throws IOException {
        // The bitmap matches the root's laid-out size. Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
