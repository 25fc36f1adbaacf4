/*
 * Drives the PT badge modules end to end under Robolectric with native graphics, against a
 * PTServer started before each test on the port of pt_api_base_url. Tests call the app's Kotlin
 * suspending API through await. They read rendered pixels and text colours from the launcher grid
 * and the badge detail dialog. They also check how PTBadgesFactory fragments load, cancel and
 * reload. They run the preload task and the check-in worker through WorkManager, and show that the
 * JSON fetcher falls back to its cache once the server stops. Waits on asynchronous work go
 * through StartApp.idleUntil, which idles the main looper until a condition holds or ten seconds
 * pass.
 */
package com.telrenia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.allevan.android.goevent.goframework.ota.GOAbstractUpdaterTask;
import com.allevan.android.goevent.root.RootActivity;
import com.allevan.festivaldelesarts.R;
import com.telrenia.GOPTPreloadTask;
import com.telrenia.module.ptbadges.PTBadgesFactory;
import com.telrenia.module.ptbadges.types.PTBadge;
import com.telrenia.module.ptcheckin.api.CheckInWorker;
import com.telrenia.module.ptcore.PTCore;
import com.telrenia.module.ptcore.api.templates.fetchers.PTApiJsonFetcher;
import com.telrenia.module.ptcore.cache.PTCacheProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import standin.PTServer;
import standin.StartApp;

/**
 * Native graphics makes bitmaps hold real pixels, so getPixel in centrePixel returns actual
 * rendered colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PTModulesTest {
    /**
     * ARGB colours expected at the centre of an earned badge image and an unearned one.
     */
    private static final int EARNED = 0xFFFFC107;
    private static final int UNEARNED = 0xFF9E9E9E;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server is started for each test; several tests stop it partway to check offline
     * behaviour.
     */
    private PTServer pt;

    @Before
    public void startServer() throws Exception {
        pt = PTServer.start(app.getString(R.string.pt_api_base_url));
    }

    @After
    public void stopServer() {
        pt.stop();
    }

    /** Runs a suspending call of the app's Kotlin code to its end. */
    private static <T> T await(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        // The suspending call gets the coroutine's continuation, and runBlocking holds the test
        // thread until it returns a value or throws.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    /**
     * Expects an ImageView showing a BitmapDrawable; for a 100 by 100 bitmap it samples pixel (50,
     * 50).
     */
    private static int centrePixel(View view) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void launcherShowsTheCircuitStyledByItsTemplateAndTapsOpenTheDetail() throws Exception {
        // Checking in at "gallery" before the activity opens lets the grid load with the first
        // badge earned and the second not, as the pixel asserts expect.
        await(continuation -> PTCore.Companion.getCore().getApiForEvent().checkIn("gallery", continuation));
        RootActivity activity = Robolectric.setupActivity(RootActivity.class);
        RecyclerView grid = activity.findViewById(R.id.badgeView);
        ImageView header = activity.findViewById(R.id.hdrImageView);
        ImageView background = activity.findViewById(R.id.bgimageView);
        // Badges, header and background load asynchronously, so the asserts wait for all three.
        StartApp.idleUntil(() -> StartApp.badgesShown(grid) && header.getDrawable() != null && background.getDrawable() != null);

        assertEquals(3, grid.getChildCount());
        // Three columns come from the badges template, whose columnCount is 3; without a template
        // the grid uses two.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(EARNED, centrePixel(grid.getChildAt(0)));
        assertEquals(UNEARNED, centrePixel(grid.getChildAt(1)));
        assertEquals(0xFFFFF8E1, ((ColorDrawable) activity.findViewById(R.id.bgLayout).getBackground()).getColor());

        View cell = grid.getChildAt(0);
        // getX and getY are relative to the grid, so this is the first cell's centre in the grid's
        // coordinates, which is where the touch events go.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 20 ms apart make a tap; idling the looper then lets
        // the click open the detail.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.detailName);
        assertEquals("Painter", name.getText().toString());
        assertEquals(0xFF4A148C, name.getCurrentTextColor());
        assertEquals(0xFF1B5E20, ((TextView) dialog.findViewById(R.id.detailDescription)).getCurrentTextColor());
        // Clicking the close button must dismiss the detail dialog.
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutTemplateTheGridHasTwoColumnsAndAnUnknownCircuitStaysEmpty() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A null argument gives a factory without a template, which leads to the two-column grid
        // checked below.
        PTBadgesFactory factory = new PTBadgesFactory(null);
        Fragment known = factory.getFragment("", "arts-trail", null, Collections.emptyMap());
        Fragment unknown = factory.getFragment("", "no-such-circuit", null, Collections.emptyMap());
        // commitNow attaches both fragments at once, so requireView works straight after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, known).add(android.R.id.content, unknown).commitNow();
        RecyclerView knownGrid = known.requireView().findViewById(R.id.badgeView);
        // Waits for both outcomes: the known circuit's badges shown and a "PT" log saying loading
        // failed.
        StartApp.idleUntil(() -> StartApp.badgesShown(knownGrid)
                && ShadowLog.getLogsForTag("PT").stream().anyMatch(log -> log.msg.equals("Error while loading badges")));

        assertEquals(2, ((GridLayoutManager) knownGrid.getLayoutManager()).getSpanCount());
        // A circuit whose load failed leaves its grid without an adapter.
        assertNull(((RecyclerView) unknown.requireView().findViewById(R.id.badgeView)).getAdapter());
    }

    @Test
    public void aLoadStopsWithItsViewAndStartsAgainWithTheNext() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment badges = new PTBadgesFactory(null).getFragment("", "arts-trail", null, Collections.emptyMap());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, badges).commitNow();
        // Idling first lets the badge load start before the fragment is replaced.
        ShadowLooper.idleMainLooper();
        // Replacing with addToBackStack destroys the badges fragment's view but keeps the
        // fragment, and that cancels its running load.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // A one-element array lets the lambda store the log item, because locals captured by
        // lambdas must be effectively final.
        ShadowLog.LogItem[] failure = new ShadowLog.LogItem[1];
        StartApp.idleUntil(() -> (failure[0] = ShadowLog.getLogsForTag("PT").stream()
                .filter(log -> log.msg.equals("Error while loading badges")).findFirst().orElse(null)) != null);
        // The logged failure must be the cancellation, not a network or parse error.
        assertTrue(failure[0].throwable instanceof CancellationException);

        // Popping the back stack creates a new view for the same fragment, and its load must start
        // again and finish.
        activity.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView grid = badges.requireView().findViewById(R.id.badgeView);
        StartApp.idleUntil(() -> StartApp.badgesShown(grid));
    }

    @Test
    public void preloadCachesEveryImageAndAFailedPreloadIsNotFatal() {
        GOPTPreloadTask task = new GOPTPreloadTask(app, "", "", "");
        // A successful preload reports UP_TO_DATE.
        assertEquals(GOAbstractUpdaterTask.Result.UP_TO_DATE, task.run());
        PTCacheProvider media = PTCore.Companion.getCore().getCacheFactory().getCacheProvider("media");
        // All nine template images must be in the media cache under /images/NAME.png after one
        // run.
        for (String image : new String[]{"header", "background", "close", "circle-earned", "circle-unearned",
                "square-earned", "square-unearned", "triangle-earned", "triangle-unearned"})
            assertTrue(image, media.has("/images/" + image + ".png"));

        // With the server stopped, the same task still reports UP_TO_DATE, so a failed preload
        // does not fail the update.
        pt.stop();
        assertEquals(GOAbstractUpdaterTask.Result.UP_TO_DATE, task.run());
    }

    /**
     * Enqueues one check-in and returns the work's state after its first attempt.
     */
    private WorkInfo.State checkIn(Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckInWorker.class).setInputData(input).build();
        WorkManager.getInstance(app).enqueue(request);
        // Array slot written from inside the lambda.
        WorkInfo[] info = new WorkInfo[1];
        StartApp.idleUntil(() -> {
            try {
                info[0] = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed lookup is rethrown
                // as an AssertionError.
                throw new AssertionError(e);
            }
            // Requiring a run attempt skips the initial ENQUEUED state, so ENQUEUED is returned
            // only after an attempt that ended in a retry.
            return info[0] != null && info[0].getRunAttemptCount() > 0 && info[0].getState() != WorkInfo.State.RUNNING;
        });
        return info[0].getState();
    }

    @Test
    public void checkInNeedsAModuleIdAndTheServer() throws Exception {
        Executor executor = Executors.newSingleThreadExecutor();
        // WorkManager can be initialised only once per process. One single-thread executor runs
        // both the work and WorkManager's internal tasks, so the worker runs on a real thread
        // while the test polls.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build());
        Data sculpturePark = new Data.Builder().putString("module_id", "sculpture-park").build();

        // Checking in at sculpture-park marks the second arts-trail badge earned and leaves the
        // first unearned.
        assertEquals(WorkInfo.State.SUCCEEDED, checkIn(sculpturePark));
        List<PTBadge> badges = await(continuation -> PTCore.Companion.getCore().getApiForEvent().getBadges("arts-trail", continuation));
        assertFalse(badges.get(0).isEarned());
        assertTrue(badges.get(1).isEarned());

        // Clearing the log first lets the next assert show that a check-in without module_id fails
        // before any request reaches the server.
        pt.requests.clear();
        assertEquals(WorkInfo.State.FAILED, checkIn(Data.EMPTY));
        assertEquals(Collections.emptyList(), pt.requests);

        pt.stop();
        // With the server down the attempt ends back in ENQUEUED, meaning WorkManager will retry
        // it rather than fail it.
        assertEquals(WorkInfo.State.ENQUEUED, checkIn(sculpturePark));
    }

    @Test
    public void cachedFetcherAnswersASecondFetchFromTheCache() throws Exception {
        PTApiJsonFetcher fetcher = new PTApiJsonFetcher("templates/badges.json");
        // The explicit String witness fixes T, because a method reference alone does not let the
        // compiler infer it.
        String template = PTModulesTest.<String>await(fetcher::fetchConfig);
        assertTrue(template.contains("\"columnCount\": 3"));

        // After the server stops, the second fetch must return exactly the first text, which can
        // only come from the cache.
        pt.stop();
        assertEquals(template, PTModulesTest.<String>await(fetcher::fetchConfig));
    }
}
