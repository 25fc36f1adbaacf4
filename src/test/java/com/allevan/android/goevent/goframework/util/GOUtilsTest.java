/*
 * Checks GOUtils and the helpers next to it: type and name mappings, the local-storage-updated
 * broadcast, formatted web service URLs, content URIs built by the provider contracts, and the
 * recent-search suggestions provider. Every test works on the Robolectric application. Broadcast
 * delivery is forced by idling the main looper, and the provider query is polled with
 * StartApp.idleUntil until the saved query appears.
 */
package com.allevan.android.goevent.goframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allevan.android.goevent.goframework.provider.FeedContract;
import com.allevan.android.goevent.goframework.provider.MultimediaContract;
import com.allevan.android.goevent.goframework.provider.ScheduleContract;
import com.allevan.android.goevent.goframework.provider.UserDataContract;
import com.allevan.android.goevent.goframework.search.GOSearchRecentSuggestionsProvider;
import com.allevan.android.goevent.goframework.util.GOUtils.BaseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class GOUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void namesAndPluralNamesMapTypesBothWays() {
        // The two arrays are parallel: plurals[i] is the expected plural name of types[i].
        int[] types = {BaseType.EVENT, BaseType.SHOW, BaseType.ARTIST, BaseType.PERFORMANCE, BaseType.VENUE, BaseType.DATE, BaseType.HTML, BaseType.AD};
        String[] plurals = {"events", "shows", "artists", "performances", "venues", "dates", "htmls", "ads"};
        for (int i = 0; i < types.length; i++) {
            // Turning each type into a name and back must return the same type.
            assertEquals(types[i], GOUtils.getTypeForName(GOUtils.getNameForType(types[i])));
            assertEquals(plurals[i], GOUtils.getPluralNameForType(types[i]));
        }
        assertEquals("date", GOUtils.getNameForType(BaseType.DATE));
        // OPT_INS has no name, so getNameForType returns null for it.
        assertNull(GOUtils.getNameForType(BaseType.OPT_INS));
        // Although DATE's name is "date", the capitalised "Date" does not map back to DATE and
        // yields EVENT.
        assertEquals(BaseType.EVENT, GOUtils.getTypeForName("Date"));
    }

    @Test
    public void localStorageUpdateReachesReceiversWithItsKey() {
        List<String> keys = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the key extra is recorded, so a broadcast without it adds null.
                keys.add(intent.getStringExtra("local-storage-updated-key"));
            }
        }, new IntentFilter(GOUtils.LOCAL_STORAGE_UPDATED_EVENT));
        // The key sent is the one getFavoriteKey returns, so the assert below also pins that key's
        // value.
        GOUtils.sendLocalStorageUpdatedMessage(app, GOUtils.getFavoriteKey());
        // LocalBroadcastManager delivers on the main looper, so the receiver runs only once the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("favorites_festivaldelesarts-2020"), keys);
    }

    @Test
    public void webServiceUrlsFormatAsTheirCommentsSay() {
        // The single %d is the map number, so 2 gives map-2.zip.
        assertEquals("https://files.service.example/event/2020/maps/map-2.zip", String.format(GOWebServiceUtils.MAP_PATH_FILE_DATA_ZIP_FORMAT, 2));
        // The first argument fills the language number (1 gives lang-1) and the second fills the
        // last path segment ("x").
        assertEquals("https://api1.service.example/photos/event-2020/list/lang-1/x/", String.format(GOWebServiceUtils.PICTURE_PATH_GET_ALBUMS, 1, "x"));
        // Output from the format with 12 must match the OTA_FILE_SCHEDULE_SQLITE regex, so the
        // pattern accepts any file name the format produces.
        assertTrue(String.format(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE_FORMAT, 12).matches(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE));
        assertEquals("https://api3.service.example/ratings/event-2020/add/", GOWebServiceUtils.RATING_ADD_URL);
        assertEquals("https://api.service.example/showclix/event-2020/tickets", GOWebServiceUtils.SHOWCLIX_TICKETS_URL);
    }

    @Test
    public void contractsBuildTheirUris() {
        // Each contract adds its own suffix to this shared authority prefix, such as .feed,
        // .multimedia, .userdata or .schedule.
        String base = "content://com.allevan.festivaldelesarts";
        assertEquals(base + ".feed/tweets/3", FeedContract.Tweets.buildTweetUri(3).toString());
        // A negative row id gives null from buildRssUri, while buildRssUriForType accepts -2 and
        // puts it in the path.
        assertNull(FeedContract.Rss.buildRssUri(-1));
        assertEquals(base + ".feed/rss/rss_type/-2", FeedContract.Rss.buildRssUriForType(-2).toString());
        // Id 0 is accepted for photos, whereas buildFavoritesUri below returns null for 0.
        assertEquals(base + ".multimedia/photos/0", MultimediaContract.Photos.buildPhotoUri(0).toString());
        assertEquals(base + ".multimedia/albums/5/photos", MultimediaContract.Photos.buildPhotosForAlbumUri(5).toString());
        assertNull(UserDataContract.FavoriteActions.buildFavoritesUri(0));
        assertEquals(base + ".userdata/recommendationsfroms/12", UserDataContract.RecommendationsFroms.buildRecommendationsUri(12).toString());
        assertEquals(base + ".schedule/events", ScheduleContract.Events.CONTENT_URI.toString());
    }

    @Test
    public void suggestionsProviderReturnsTheSavedQueries() throws Exception {
        // SearchRecentSuggestions saves on a background thread, which is why the query below is
        // polled instead of read once.
        new SearchRecentSuggestions(app, GOSearchRecentSuggestionsProvider.AUTHORITY, GOSearchRecentSuggestionsProvider.MODE)
                .saveRecentQuery("jazz", null);
        Uri suggestions = Uri.parse("content://" + GOSearchRecentSuggestionsProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        StartApp.idleUntil(() -> {
            // The selection argument "ja" is the typed prefix; the check passes once the first
            // row's text column is the saved "jazz".
            try (Cursor cursor = app.getContentResolver().query(suggestions, null, null, new String[]{"ja"}, null)) {
                return cursor.moveToFirst() && "jazz".equals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        });
    }
}
