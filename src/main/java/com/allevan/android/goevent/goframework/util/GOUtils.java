/*
 * Holds the table of entity type codes with their singular and plural names, plus the string keys
 * under which the app stores local settings. Two SparseArrays are filled by static initializers
 * when the class loads, and each maps a type code to a name. getNameForType and
 * getPluralNameForType read those maps directly, while getTypeForName scans the singular map in
 * reverse. Most key getters return fixed literals that end in one shared event suffix, but several
 * keys carry no suffix at all. sendLocalStorageUpdatedMessage lets code that writes one of these
 * keys announce the change inside the app through a local broadcast.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * System utilities.
 */
public class GOUtils {

    /**
     * Each type reports one of these codes through getBaseType. The codes are not contiguous,
     * since 5 is skipped. Only EVENT through AD have entries in the name maps below.
     */
    public static interface BaseType {
        /**
         * UNDEFINED, LIVENATION_AD and OPT_INS have no entry in either map, so both name getters
         * return null for them.
         */
        public static final int UNDEFINED = -1;
        public static final int EVENT = 0;
        public static final int SHOW = 1;
        public static final int ARTIST = 2;
        public static final int PERFORMANCE = 3;
        public static final int VENUE = 4;
        public static final int DATE = 6;
        public static final int HTML = 7;
        public static final int AD = 8;
        public static final int LIVENATION_AD = 9;
        public static final int OPT_INS = 10;

        int getBaseType();
    }

    /**
     * These singular names are the values of nameByType and also the input that getTypeForName
     * matches against. Each name must stay unique, or the reverse lookup returns the lowest code
     * that carries it.
     */
    public static interface Name {
        public static final String EVENT = "event";
        public static final String SHOW = "show";
        public static final String ARTIST = "artist";
        public static final String PERFORMANCE = "performance";
        public static final String VENUE = "venue";
        public static final String DATE = "date";
        public static final String HTML = "html";
        public static final String AD = "allevanAd";
    }

    /**
     * Plural forms are looked up only by code. No method maps a plural back to a code.
     */
    public static interface PluralName {
        public static final String EVENT = "events";
        public static final String SHOW = "shows";
        public static final String ARTIST = "artists";
        public static final String PERFORMANCE = "performances";
        public static final String VENUE = "venues";
        public static final String DATE = "dates";
        public static final String HTML = "htmls";
        public static final String AD = "ads";
    }

    /**
     * Keyed by BaseType code. SparseArray stores int keys without boxing and keeps them sorted, so
     * index i in getTypeForName walks the codes in ascending order.
     */
    private static SparseArray<String> nameByType = new SparseArray<>();

    static {
        // Static initializers run in source order on first use of the class, so both maps are full
        // before any static method reads them.
        nameByType.put(BaseType.EVENT, Name.EVENT);
        nameByType.put(BaseType.SHOW, Name.SHOW);
        nameByType.put(BaseType.ARTIST, Name.ARTIST);
        nameByType.put(BaseType.PERFORMANCE, Name.PERFORMANCE);
        nameByType.put(BaseType.VENUE, Name.VENUE);
        nameByType.put(BaseType.DATE, Name.DATE);
        nameByType.put(BaseType.HTML, Name.HTML);
        nameByType.put(BaseType.AD, Name.AD);
    }

    /**
     * Holds the same eight codes as nameByType. A new type must be added to both blocks, or one
     * getter returns a name while the other returns null.
     */
    private static SparseArray<String> pluralNameByType = new SparseArray<>();

    static {
        pluralNameByType.put(BaseType.EVENT, PluralName.EVENT);
        pluralNameByType.put(BaseType.SHOW, PluralName.SHOW);
        pluralNameByType.put(BaseType.ARTIST, PluralName.ARTIST);
        pluralNameByType.put(BaseType.PERFORMANCE, PluralName.PERFORMANCE);
        pluralNameByType.put(BaseType.VENUE, PluralName.VENUE);
        pluralNameByType.put(BaseType.DATE, PluralName.DATE);
        pluralNameByType.put(BaseType.HTML, PluralName.HTML);
        pluralNameByType.put(BaseType.AD, PluralName.AD);
    }

    /**
     * Returns null for any code not put above, for example getNameForType(BaseType.OPT_INS) or
     * getNameForType(5).
     */
    public static String getNameForType(int baseType) {
        return nameByType.get(baseType);
    }

    /**
     * Same lookup on the plural map. For example, code 4 gives "venues", and an unmapped code
     * gives null.
     */
    public static String getPluralNameForType(int baseType) {
        return pluralNameByType.get(baseType);
    }

    /**
     * Linear scan over the eight entries using equals. For example, "venue" matches the entry
     * keyed 4 and returns VENUE. Any unmatched name falls through to EVENT rather than UNDEFINED,
     * including a plural such as "venues", a different letter case, or null. Callers therefore
     * cannot tell an unknown name from "event".
     */
    public static int getTypeForName(String name) {
        int size = nameByType.size();
        for (int i = 0; i < size; i++) {
            // equals is called on the stored value rather than on name, so a null argument simply
            // compares false instead of throwing.
            if (nameByType.valueAt(i).equals(name))
                return nameByType.keyAt(i);
        }
        return BaseType.EVENT;
    }

    //SharedPreferences keys.
    public static final String SHARED_PREFS = "goevent";
    public static final String NOTIFICATION_PREFS = "notifications";
    public static final String BEACON_PREFS = "beacons";

    /**
     * Each key getter returns a literal, so every call yields an equal string. If a literal is
     * changed, values already saved under the old string are no longer found through that getter.
     */
    public static String getAdvertisingIdKey() {
        return "advertising_id_festivaldelesarts-2020";
    }

    public static String getApplicationVersionKey() {
        return "application_version_festivaldelesarts-2020";
    }

    /**
     * Despite its name, this returns a key string, not a device identifier.
     */
    public static String getDeviceId() {
        return "device_id_festivaldelesarts-2020";
    }

    /**
     * This key has no event suffix, unlike the user key two methods below. The two are distinct
     * strings and must not be swapped.
     */
    public static String getGcUserIdKey() {
        return "gc_user_id";
    }

    public static String getGcUser() {
        return "gc_user_festivaldelesarts-2020";
    }

    public static String getLanguage() {
        return "language_festivaldelesarts-2020";
    }

    /**
     * The starting state and root state keys are separate strings, so each holds its own value.
     */
    public static String getStartingStateKey() {
        return "state_festivaldelesarts-2020";
    }

    public static String getRootStateKey() {
        return "root_state_festivaldelesarts-2020";
    }

    public static String getQRCodeKey() {
        return "qr_code_generic_festivaldelesarts-2020";
    }

    public static String getFavoriteKey() {
        return "favorites_festivaldelesarts-2020";
    }

    public static String getMapPersonalMarkersKey() {
        return "map_personal_markers_festivaldelesarts-2020";
    }

    public static String getTeaserKey() {
        return "teaser_displayed_festivaldelesarts-2020";
    }

    public static String getAlertTimeKey() {
        return "alert_time_before_festivaldelesarts-2020";
    }

    public static String getFanjourneySubscribeKey() {
        return "fanjourney_subscribe_festivaldelesarts-2020";
    }

    public static String getMetricsKey() {
        return "metrics_festivaldelesarts-2020";
    }

    public static String getMetricsFacebookIdKey() {
        return "metrics_facebook_id_festivaldelesarts-2020";
    }

    public static String getMetricsFacebookIdentityTimeKey() {
        return "metrics_facebook_identity_time_festivaldelesarts-2020";
    }

    public static String getShowclixKey() {
        return "showclix_festivaldelesarts-2020";
    }

    /**
     * Another key without the event suffix, unlike getShowclixKey just above.
     */
    public static String getShowclixAccountInfoKey() {
        return "showclix_account_info";
    }

    public static String getFacebookPrefId() {
        return "facebook_festivaldelesarts-2020";
    }

    public static String getSpotifyAccessToken() {
        return "spotifyAccessToken_festivaldelesarts-2020";
    }

    public static String getSpotifyClientAccessToken() {
        return "spotifyClientAccessToken_festivaldelesarts-2020";
    }

    public static String getSpotifyClientTokenExpiration() {
        return "spotifyClientTokenExpiration_festivaldelesarts-2020";
    }

    public static String getSpotifyRefreshToken() {
        return "spotifyRefreshToken_festivaldelesarts-2020";
    }

    public static String getSpotifyTokenExpiration() {
        return "spotifyTokenExpiration_festivaldelesarts-2020";
    }

    public static String getSpotifyIsPremium() {
        return "spotifyIsPremium_festivaldelesarts-2020";
    }

    public static String getAudioQuizBestScore() {
        return "audio_quiz_best_score_festivaldelesarts-2020";
    }

    /**
     * This key also lacks the event suffix, while the location permission keys further down carry
     * it.
     */
    public static String getLocationNeverAskAgain() {
        return "location_never_ask_again";
    }

    public static String getPushTargetKey() {
        return "push_target_festivaldelesarts-2020";
    }

    public static String getFirstFavoriteAnimationPerformed() {
        return "favorite_reminder_animation_performed_festivaldelesarts-2020";
    }

    public static String getConsent() {
        return "consent_festivaldelesarts-2020";
    }

    public static String getBatteryLastAlertDate() {
        return "last_alert_date_festivaldelesarts-2020";
    }

    public static String getColocatorDisable() {
        return "colocatorDisable_festivaldelesarts-2020";
    }

    public static String getLocationPermissionKey() {
        return "location_permission_festivaldelesarts-2020";
    }

    public static String getLocationIsSetKey() {
        return "location_permission_is_set_festivaldelesarts-2020";
    }

    public static String getBluetoothActivatedKey() {
        return "bluetooth_activated_festivaldelesarts-2020";
    }

    public static String getBluetoothIsSetKey() {
        return "bluetooth_is_set_festivaldelesarts-2020";
    }

    public static String getNotificationPermissionKey() {
        return "notification_permission_festivaldelesarts-2020";
    }

    public static String getNotificationSound() {
        return "notification_sound_festivaldelesarts-2020";
    }

    public static String getNotificationVibration() {
        return "notification_vibration_festivaldelesarts-2020";
    }

    /**
     * The method says camera but the string says photo. The stored string, not the method name,
     * decides which entry is read.
     */
    public static String getCameraPermissionKey() {
        return "photo_permission_festivaldelesarts-2020";
    }

    public static String getCameraIsSetKey() {
        return "photo_permission_is_set_festivaldelesarts-2020";
    }

    public static String getNotificationIsSetKey() {
        return "notification_is_set_festivaldelesarts-2020";
    }

    public static String getFbPlacesOnMapKey() {
        return "fb_places_first_time_festivaldelesarts-2020";
    }

    public static String getOnboardingIsFinishedKey() {
        return "onboarding_is_finished_festivaldelesarts-2020";
    }

    /**
     * Only this messaging value carries the event suffix. The five registration keys after it are
     * short generic strings. One of them is "state", which differs from the "state_..." key
     * returned by getStartingStateKey.
     */
    public static String getMessagingPrefs() {
        return "gcm_festivaldelesarts-2020";
    }

    public static String getMessagingRegistrationIdKey() {
        return "registration_id";
    }

    public static String getMessagingRegistrationLangKey() {
        return "registration_lang";
    }

    public static String getMessagingRegisteringBackoffKey() {
        return "registering_backoff";
    }

    public static String getMessagingRegistrationStateKey() {
        return "state";
    }

    public static String getMessagingUnregisteringBackoffKey() {
        return "unregistering_backoff";
    }

    public static String getSound() {
        return "sound_festivaldelesarts-2020";
    }

    public static String getRatingsKey() {
        return "rating_festivaldelesarts-2020";
    }

    public static String getNotification() {
        return "notification_festivaldelesarts-2020";
    }

    public static String getDeezerPopupShown() {
        return "deezer_popup_shown_festivaldelesarts-2020";
    }

    public static String getMusicRecommenderHasBeenUsed() {
        return "music_recommender_has_been_used_festivaldelesarts-2020";
    }

    public static String getPrivacyAcceptedKey() {
        return "privacy_accepted_festivaldelesarts-2020";
    }

    public static String getFriendsFavoritePrefsKey() {
        return "friends_favorites_prefs_key_festivaldelesarts-2020";
    }

    public static String getShareFavoritesKey() {
        return "share_favorites_festivaldelesarts-2020";
    }

    public static String getJourneyEventsKey() {
        return "journey_events_festivaldelesarts-2020";
    }

    public static String getJourneyShowsRemovedKey() {
        return "journey_shows_removed_festivaldelesarts-2020";
    }

    public static String getTermOfUseKey() {
        return "termsofuse_festivaldelesarts-2020";
    }

    public static String getDeezer() {
        return "deezer_festivaldelesarts-2020";
    }

    /**
     * The opt-ins key has no suffix, while the map search keys that follow do.
     */
    public static String getOptInsKey() {
        return "opt_ins_notifications";
    }

    public static String getMapSearchResultIdKey() {
        return "map_search_result_id_festivaldelesarts-2020";
    }

    public static String getMapSearchResultTypeKey() {
        return "map_search_result_type_festivaldelesarts-2020";
    }

    public static String getJourneyIsRunningKey() {
        return "journey_is_running_festivaldelesarts-2020";
    }

    public static String getJourneyIsEnabledKey() {
        return "journey_is_enabled_festivaldelesarts-2020";
    }

    /**
     * These three ordering getters are written on single lines but behave like the rest.
     */
    public static String getOrderingLandingShown() {return "ordering_landing_shown_festivaldelesarts-2020";}

    public static String getOrderingHistory() {return "ordering_history_festivaldelesarts-2020";}

    public static String getOrderingCurrentBasket() {return "ordering_current_basket_festivaldelesarts-2020";}

    public static String getJourneyShowsIds() {
        return "journey_shows_festivaldelesarts-2020";
    }

    public static String getNewPushMetrics() {
        return "new_push_metrics_festivaldelesarts-2020";
    }

    public static String getNewBasicMetrics() {
        return "new_basic_metrics_festivaldelesarts-2020";
    }

    public static String getDeezerVipLoungeFormCompleted() {
        return "deezerVipLoungeFormCompleted_festivaldelesarts-2020";
    }

    /**
     * This is the Intent action that sendLocalStorageUpdatedMessage broadcasts. Receivers must
     * filter on this exact string.
     */
    public static final String LOCAL_STORAGE_UPDATED_EVENT = "local-storage-updated-event";

    /**
     * A plain string with no suffix, unlike getJourneyEventsKey and the other journey keys.
     */
    public static final String JOURNEY = "journey";


    /**
     * Builds an Intent whose action is LOCAL_STORAGE_UPDATED_EVENT and which carries the changed
     * key, for example the string from getFavoriteKey(). It then passes the Intent to the app's
     * LocalBroadcastManager. That manager delivers it only to receivers registered with it in this
     * process.
     */
    public static void sendLocalStorageUpdatedMessage(Context context, String key) {
        Intent intent = new Intent(LOCAL_STORAGE_UPDATED_EVENT);
        // The extra's name is a literal rather than a constant, so receivers must read it with
        // this exact string. The key is stored as given, even if it is null.
        intent.putExtra("local-storage-updated-key", key);

        // getInstance uses the application context of whatever Context is passed. sendBroadcast
        // queues delivery for the main thread and returns without waiting for the receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
