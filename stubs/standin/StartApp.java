/*
 * Stand-in for the device: starts the app under Robolectric against the stand-in servers, runs
 * the services the app starts (the OTA update, then the map syncs it asks for), shows the
 * launcher activity, prints what the screen shows and writes target/screenshot.png. The README's
 * start command runs it; `mvn test` leaves it out.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.ota.GOUpdateService;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.allevan.android.goevent.root.RootActivity;
import com.allevan.festivaldelesarts.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting on the main looper");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs each service that the app has started, in order, as the device would. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
        }
    }

    /** True once the grid holds its badges and each shows its image. */
    public static boolean badgesShown(RecyclerView grid) {
        if (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getItemCount())
            return false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i)).getDrawable() == null)
                return false;
        }
        return true;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer files = FileHost.start(FileHost.FILES);
        PTServer pt = PTServer.start(app.getString(R.string.pt_api_base_url));
        try {
            runStartedServices();
            System.out.printf("OTA update %s: schedule v%d, images v%d; maps installed: %s%n",
                    GOUpdateManager.from(app).getState() == GOUpdateManager.STATE_FINISHED ? "finished" : "not finished",
                    GOUpdateService.getCurrentDatabaseVersion(app), GOUpdateService.getCurrentImagesVersion(app),
                    Arrays.toString(new File(GOFileUtils.getMapPathToApply(app)).list()));

            RootActivity activity = Robolectric.setupActivity(RootActivity.class);
            RecyclerView grid = activity.findViewById(R.id.badgeView);
            idleUntil(() -> badgesShown(grid));
            System.out.printf("Badges screen: %d badges in a grid of %d columns%n",
                    grid.getAdapter().getItemCount(), ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            files.stop(0);
            pt.stop();
        }
    }
}
