/*
 * The start command's host (README "Start"): plays Android's part under Robolectric. It starts the replacement
 * API server, points the app at it, registers the AndroidKeyStore stand-in, creates the manifest's content
 * provider, launches the launcher activity,
 * waits for the home page's data and its pictures, writes a PNG of the screen to target/start/screen.png and prints the texts
 * on screen. Not a test: surefire runs it only when named (-Dtest=stubhost.StartApp).
 */
package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.tallenix.tradesites.R;
import com.tallenix.tradesites.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty("tradesites.api.base", server.baseUrl());
        AndroidKeyStoreStandIn.register();
        // Android creates the manifest's content providers before the first activity; Robolectric leaves that to the host
        Robolectric.setupContentProvider(PicassoProvider.class, "tallenix.machinery.app.com.squareup.picasso");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Activity activity = controller.get();
            long end = System.currentTimeMillis() + 30_000;
            // the main looper's clock follows real time, as on a device; after the home page, two more seconds for its pictures
            long settled = Long.MAX_VALUE;
            while (System.currentTimeMillis() < Math.min(end, settled)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                if (settled == Long.MAX_VALUE && homeLoaded(activity)) settled = System.currentTimeMillis() + 2_000;
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen drawn to " + png.getAbsolutePath() + "; texts on screen:");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static boolean homeLoaded(Activity activity) {
        RecyclerView home = activity.findViewById(R.id.home_recycler_view);
        return home != null && home.getAdapter() != null && home.getAdapter().getItemCount() > 1;
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
