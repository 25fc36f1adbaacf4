package com.allevan.android.goevent.goframework.util;

/**
 * Every value chosen through Build.isServerProductionMode is fixed once, when this class
 * initialises. A later change of that mode is not reflected. Most bases end in "/" because the
 * concatenations below add no separator.
 */
public class GOWebServiceUtils {
    public static final int PICTURE_TITLE_MAX_LENGTH = 200;
    public static final int PICTURE_AUTHOR_MAX_LENGTH = 50;
    //Base urls.
    public static final String OTA_HOST = "https://files.service.example/event/2020/ota/latest/";
    /**
     * Example: map 2 formats to ".../event/2020/maps/map-2.zip".
     */
    public static final String MAP_HOST = "https://files.service.example/event/2020/maps/";
    /**
     * This is a prefix of both OTA_HOST and MAP_HOST, not a separate host.
     */
    public static final String TEASER_HOST = "https://files.service.example/event/2020/";
    public static final String S3_IMAGES_BASE = "https://images.service.example/";
    public static final String S3_IMAGES = S3_IMAGES_BASE + "event-2020/images/";

    private static final String apiHost = Build.isServerProductionMode() ? "https://api.service.example" : "https://preprod-api.service.example";

    //API Url for version.
    public static final String OTA_PATH_FILE_VERSION = OTA_HOST + "version";
    //API Url for versioned file.
    public static final String OTA_PATH_FILE_DATA_ZIP_FORMAT = OTA_HOST + "data-v%d.zip";
    //sqlite file.
    public static final String OTA_FILE_SCHEDULE_SQLITE = "schedule_\\d+.sqlite";
    /**
     * Must stay in step with the pattern OTA_FILE_SCHEDULE_SQLITE. Version 12 formats to
     * "schedule_12.sqlite", which matches "schedule_\\d+.sqlite".
     */
    public static final String OTA_FILE_SCHEDULE_SQLITE_FORMAT = "schedule_%d.sqlite";
    //API url for zip file.
    public static final String OTA_PATH_FILE_SCHEDULE_ZIP = OTA_HOST + "schedule.zip";
    //image url for type and id.
    public static final String S3_IMAGE_SCHEDULE = S3_IMAGES + "mobile/%s.jpg";
    //API Url for map file zip format.
    public static final String MAP_PATH_FILE_DATA_ZIP_FORMAT = MAP_HOST + "map-%d.zip";

    //Base API Root url.
    public static final String PUSH_BASE_ROOT = Build.isServerProductionMode() ? "https://api2.service.example/" : "https://preprod-api2.service.example/";
    //Base API path.
    public static final String PUSH_API_BASE_PATH = PUSH_BASE_ROOT + "alerts/android/";
    //API url for being registered.
    public static final String PUSH_API_REGISTER_PATH = PUSH_API_BASE_PATH + "register.php";
    //API url for being unregistered.
    public static final String PUSH_API_UNREGISTER_PATH = PUSH_API_BASE_PATH + "unregister.php";

    //API1 base
    private static final String api1Base = Build.isServerProductionMode() ? "https://api1.service.example/" : "https://preprod-api1.service.example/";
    //API url for the list of albums
    //Shared with API1.
    private static final String picturesBase = api1Base + "photos/event-2020/";
    /**
     * Argument order is an integer for lang, then a string. Passing a String for %d throws
     * IllegalFormatConversionException. Example: (1, "x") gives
     * ".../photos/event-2020/list/lang-1/x/". The album URLs below take the album id string first.
     */
    public static final String PICTURE_PATH_GET_ALBUMS = picturesBase + "list/lang-%d/%s/";
    //API url for the content of an album
    public static final String PICTURE_PATH_GET_ALBUM_PICTURES = picturesBase + "album-%s/pictures/list/lang-%d/%s/";
    //API url to add a picture to an album
    public static final String PICTURE_PATH_POST_ALBUM_PICTURE = picturesBase + "album-%s/pictures/add/%s/";
    //API url for the list of videos
    //Shared with API1.
    private static final String videosBase = api1Base + "videos/event-2020/";
    /**
     * Same argument order as PICTURE_PATH_GET_ALBUMS: an integer lang, then a string.
     */
    public static final String VIDEOS_PATH_GET_VIDEOS = videosBase + "list/lang-%d/%s/";
    //API url to add a news letter to fill with email
    //Shared with API1.
    private static final String newsletterBase = api1Base + "newsletters/event-2020/";
    /**
     * Takes a single string argument.
     */
    public static final String NEWSLETTER_PATH_ADD_EMAIL = newsletterBase + "add/%s/";
    //API url for the news feed.
    //Shared with API1.
    public static final String NEWS_BASE = api1Base + "news/event-2020/rss/lang-%d/%s/";

    //API Url for forms pages
    //Shared with API1.
    public static final String FORM_URL = api1Base + "forms/%s/form-0/lang-%d/%s/";

    //API base for twitter
    //Shared with API1.
    private static final String twitterBase = api1Base + "twitter/event-2020/list/";
    //API Url for user timeline to fill with userId and since date.
    public static final String TWITTER_USER_TIMELINE = twitterBase + "userId-%s/limit-30/%s/";
    //API Url for search twitter to fill with hashtag and since date.
    public static final String TWITTER_SEARCH = twitterBase + "search-%s/limit-30/%s/";

    //API3 base
    private static final String api3Base = Build.isServerProductionMode() ? "https://api3.service.example/" : "https://preprod-api3.service.example/";
    //GC Account
    private static final String accountBase = api3Base + "account/event-2020";
    //API url for the GC account user, to fill with account user login.
    public static final String GC_ACCOUNT_LOGIN_BASE = accountBase + "/user/";
    //API url for the list of favorites, to fill with account user login.
    public static final String GC_ACCOUNT_FAVORITES_LIST = accountBase + "/user-%s/favorites/list/";
    //API url for the favorites update, to fill with account user login.
    public static final String GC_ACCOUNT_FAVORITES_UPDATE = accountBase + "/user-%s/favorites/update/";
    //API url for the friends' favorites, to fill with account user login.
    public static final String GC_ACCOUNT_FRIENDS_FAVORITES = accountBase + "/user-%s/favorites/friends/";

    //Music Recommender url base
    public static final String MR_BASE_URL = api3Base + "musicrecommender/event-2020";
    //API url for user likes update, to fill with the user id.
    public static final String MR_FB_LIKES = MR_BASE_URL + "/user-%d/likes/";
    /**
     * The user id goes into %d, so it must be an integral number. MR_FB_LIKES has the same rule.
     */
    public static final String MR_USER_RECOMMENDATIONS = MR_BASE_URL + "/user-%d/recommendations/";
    /**
     * Has no placeholder, so it is used as is, without formatting.
     */
    public static final String MR_RECOMMENDATIONS = MR_BASE_URL + "/recommendations/";

    //GPS push base URL
    public static final String FF_BASE_URL = api3Base + "friendfinder/event-2020/user/%s/";
    //GPS push list url
    public static final String FF_FRIENDS_LIST = FF_BASE_URL + "friends/";
    //GPS push update location url
    public static final String FF_UPDATE_LOCATION = FF_BASE_URL + "location/";

    //Spotify token APIs.
    private static final String spotifyBase = api3Base + "spotify/";
    //API Url for swapping for a new access/refresh token pair, to fill with the code.
    public static final String SPOTIFY_TOKEN_SWAP_FORMAT = spotifyBase + "swap/%s";
    //API Url for refreshing the access token from a refresh token, to fill with the refresh token.
    public static final String SPOTIFY_TOKEN_REFRESH_FORMAT = spotifyBase + "refresh/%s";

    //Ratings
    public static final String RATING_UPDATE_URL = api3Base + "ratings/event-2020/";
    /**
     * RATING_UPDATE_URL is a prefix of this URL, giving ".../ratings/event-2020/add/".
     */
    public static final String RATING_ADD_URL = RATING_UPDATE_URL + "add/";

    //CDN base.
    private static final String cdnBase = Build.isServerProductionMode() ? "https://cdn-api1.service.example/" : "https://preprod-api1.service.example/";
    /**
     * Outside production mode, cdnBase is the same host as api1Base. Alert URLs then go to that
     * host rather than a separate CDN. ALERT_PATH_GET_ITEM takes the alert id string, then an
     * integer lang, then a string.
     */
    private static final String alertsBase = cdnBase + "alerts/event-2020/";
    //API url to get the alert list.
    public static final String ALERT_PATH_GET_LIST = alertsBase + "list/lang-%d/%s/";
    //API url to get an alert details.
    public static final String ALERT_PATH_GET_ITEM = alertsBase + "alert-%s/lang-%d/%s/";

    // Fetch user state
    public static final String USER_STATE_ENDPOINT = "https://user-state.service.example/%s/states/%s";

    // Fetch Ticketing services
    public static final String SHOWCLIX_TICKETS_URL = String.format("%s/showclix/%s/tickets", apiHost, "event-2020");
}
