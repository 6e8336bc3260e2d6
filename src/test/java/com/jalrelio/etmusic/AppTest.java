/*
 * Each test starts a fresh HttpServer on a free local port, points server_url at it, then opens
 * activities through Robolectric. It clicks views and menu items and reads results, toasts,
 * dialogs and started intents from the shadows. The volatile fields script the server: status and
 * body set the answer, lastRequest records the path and query, and held lets a test hold the
 * answer back while it checks the loading state. Requests run on a background thread and post back
 * to the main looper, so waitFor idles that looper until the expected view state appears.
 */
package com.jalrelio.etmusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.*;
import android.widget.*;

import com.jalrelio.etmusic.Model.Artist;
import com.jalrelio.etmusic.activity.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The app's screens, with Robolectric as host and server_url pointing at a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowGlobalSearch.class)
public class AppTest {
    /** Robolectric's search service gives null where a device with no global searchables gives []. */
    @Implements(SearchManager.class)
    public static class ShadowGlobalSearch extends ShadowSearchManager {
        @Implementation
        protected List<SearchableInfo> getSearchablesInGlobalSearch() {
            return new ArrayList<>();
        }
    }

    /**
     * Two artists. The first is complete with a nested gallery; the second has every field null
     * and no gallery, which checks how missing values are shown.
     */
    private static final String ARTISTS = "{\"data\":[{\"id\":5,\"full_name\":\"Aster Aweke\",\"gallery_id\":\"3\","
            + "\"music_count\":\"12\",\"album_count\":\"2\",\"gallery\":{\"id\":3,\"img_url\":\"/3.jpg\",\"thumbnail_url\":\"/3t.jpg\"}},"
            + "{\"id\":6,\"full_name\":null,\"gallery_id\":null,\"music_count\":null,\"album_count\":null}]}";
    /**
     * Built on the Robolectric application, so it reads and writes the same etmusic preferences as
     * the activities under test.
     */
    private final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads these fields while the test thread
     * changes them between requests.
     */
    private volatile int status = 200;
    private volatile String body = ARTISTS;
    private volatile String lastRequest;
    /**
     * Already complete by default, so requests are answered at once; artistsLoaded swaps in an
     * incomplete future to stall the handler.
     */
    private volatile CompletableFuture<Void> held = CompletableFuture.completedFuture(null);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestURI().toString();
            // Blocks the handler thread until the test completes held, so the activity stays in
            // its loading state meanwhile.
            held.join();
            // ISO-8859-1 maps each char to exactly one byte, so the PNG bytes read as ISO-8859-1
            // in imageViewerShowsTheImageAtTheUrl go out unchanged.
            byte[] answer = body.getBytes("ISO-8859-1");
            // The exact byte length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the url is stored before any activity is built. The port
        // is known only after binding, which is why this comes after create.
        RuntimeEnvironment.getApplication().getSharedPreferences("etmusic", 0).edit().putString("server_url", url()).commit();
    }

    @After
    public void stopServer() {
        // Completes held first, so a handler still blocked on it can finish and a test that failed
        // midway leaves no thread hanging.
        held.complete(null);
        server.stop(0);
        // Clears the property set by adBannerFollowsTheIsOnSwitch so it does not carry into later
        // tests in the same JVM.
        System.clearProperty("firebase.database");
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds, as background work posts back to it. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, after which the final assertion fails
        // the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs the tasks that RequestServices posted to the main looper, so its callbacks
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so a request made in onCreate
        // has already been sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String started(Activity activity) {
        // Consumes the intent, so a second call looks at the next started activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static ListAdapter rows(Activity activity) {
        // The RecyclerView under stubs extends ListView, so its adapter is read as a ListAdapter;
        // it stays null until a load succeeds.
        return ((ListView) activity.findViewById(R.id.recycleView_browse_artist)).getAdapter();
    }

    @Test
    public void musicOpensIntroFirstThenItsScreensAndShowsThePick() {
        // Fresh preferences leave is_first_time at its default of true, so this run only starts
        // Intro.
        MusicActivity firstRun = open(MusicActivity.class, null);
        assertEquals(Intro.class.getName(), started(firstRun));
        assertTrue(firstRun.isFinishing());

        prefs.setIsFirstTime(false);
        MusicActivity music = open(MusicActivity.class, null);
        shadowOf(music).clickMenuItem(R.id.action_artists);
        Intent artists = shadowOf(music).getNextStartedActivityForResult().intent;
        assertEquals(BrowseByArtist.class.getName(), artists.getComponent().getClassName());
        shadowOf(music).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), started(music));
        // Replays a result for the BrowseByArtist request. The artist_id extra decides the label,
        // as in MusicActivity.onActivityResult.
        shadowOf(music).receiveResult(artists, 201, new Intent().putExtra("artist_id", "5"));
        assertEquals("Artist 5", text(music.findViewById(R.id.tv_selected)));
        // With no artist_id the label falls back to the album id.
        shadowOf(music).receiveResult(artists, 201, new Intent().putExtra("album_id", "8"));
        assertEquals("Album 8", text(music.findViewById(R.id.tv_selected)));
    }

    private static View withText(View view, String text) {
        // Depth-first search of the view tree for the first TextView whose text is exactly this
        // string; gives null if there is none.
        View found = view instanceof TextView && text.equals(text(view)) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void introSlidesLeadToThePermissionsAndDoneOpensMusic() {
        Intro intro = open(Intro.class, null);
        View screen = intro.getWindow().getDecorView();
        // The welcome text's parent is the slide, identified by its background colour and its
        // second child's image.
        ViewGroup slide = (ViewGroup) withText(screen, intro.getString(R.string.intro_welcome)).getParent();
        assertEquals(intro.getColor(R.color.colorPrimary), ((ColorDrawable) slide.getBackground()).getColor());
        assertEquals(R.drawable.bible, shadowOf(((ImageView) slide.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, withText(screen, "Skip").getVisibility());

        withText(screen, "Next").performClick();
        // Idles the looper so the page change posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Each Next press buzzes for 30 ms. No permission is asked before the permission slide.
        assertEquals(30, shadowOf(intro.getSystemService(Vibrator.class)).getMilliseconds());
        assertNull(shadowOf(intro).getLastRequestedPermission());
        withText(screen, "Next").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withText(screen, intro.getString(R.string.intro_permission)).isShown());
        // Reaching the permission slide asks for all three permissions in one request, in this
        // order.
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, shadowOf(intro).getLastRequestedPermission().requestedPermissions);

        // Done starts MusicActivity and clears the first-run flag, so later launches skip Intro.
        withText(screen, "Done").performClick();
        assertEquals(MusicActivity.class.getName(), started(intro));
        assertFalse(prefs.isFirstTime());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void imageViewerShowsTheImageAtTheUrl() throws Exception {
        // The PNG is served byte for byte: read as ISO-8859-1 here and encoded back the same way
        // by the handler.
        body = new String(Files.readAllBytes(new File("src/main/res/drawable/bible.png").toPath()), "ISO-8859-1");
        ImageViewer viewer = open(ImageViewer.class, new Intent().putExtra("url", url() + "/bible.png"));
        ImageView photo = viewer.findViewById(R.id.photo_drawee_view);
        waitFor(() -> photo.getDrawable() != null);
        // The intrinsic size must match the served file's, so a placeholder drawable would fail
        // here.
        assertEquals(96, photo.getDrawable().getIntrinsicWidth());
        assertEquals(128, photo.getDrawable().getIntrinsicHeight());
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masks with the two flags, so other window flags do not affect the comparison.
        assertEquals(flags, viewer.getWindow().getAttributes().flags & flags);
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(photo.performLongClick());
    }

    /** Opens the screen, and lets the server answer once it is up, as over a network. */
    private BrowseByArtist artistsLoaded() throws InterruptedException {
        // A fresh incomplete future stalls the server, so the spinner can be checked before any
        // answer arrives.
        held = new CompletableFuture<>();
        BrowseByArtist browse = open(BrowseByArtist.class, null);
        assertEquals(View.VISIBLE, browse.findViewById(R.id.category_progresBar).getVisibility());
        held.complete(null);
        // rows becomes non-null only when a successful load sets the adapter.
        waitFor(() -> rows(browse) != null);
        assertEquals(View.GONE, browse.findViewById(R.id.category_progresBar).getVisibility());
        return browse;
    }

    private static String row(Activity browse, int position) {
        View row = rows(browse).getView(position, null, null);
        return text(row.findViewById(R.id.tv_artist_name)) + "|" + text(row.findViewById(R.id.tv_music_count))
                + "|" + text(row.findViewById(R.id.tv_album_count));
    }

    @Test
    public void browseByArtistListsFiltersAndPicksArtists() throws Exception {
        BrowseByArtist browse = artistsLoaded();
        // The artist list request carries no query parameters.
        assertEquals("/api/artist/all", lastRequest);
        assertEquals(2, rows(browse).getCount());
        assertEquals("Aster Aweke|12 songs|2 albums", row(browse, 0));
        // Null fields show as an empty name and zero counts.
        assertEquals("|0 songs|0 albums", row(browse, 1));
        // Reads private fields by name, so renaming artistsData or searchView in BrowseByArtist
        // breaks these lines.
        List<Artist> artists = ReflectionHelpers.getField(browse, "artistsData");
        // The relative "/3.jpg" comes back with the server url in front.
        assertEquals(url() + "/3.jpg", artists.get(0).getGallery().getImg_url());

        SearchView search = ReflectionHelpers.getField(browse, "searchView");
        // Filtering ignores case: "ASTER" keeps only Aster Aweke. Passing false means the text
        // change alone filters, without a submit.
        search.setQuery("ASTER", false);
        assertEquals(1, rows(browse).getCount());

        // After filtering, position 0 is Aster Aweke, whose id 5 comes back as "5" with code 201.
        rows(browse).getView(0, null, null).performClick();
        assertEquals(201, shadowOf(browse).getResultCode());
        assertEquals("5", shadowOf(browse).getResultIntent().getStringExtra("artist_id"));
        assertTrue(browse.isFinishing());
    }

    @Test
    public void albumsButtonOpensTheArtistsAlbumsWhichReturnThePick() throws Exception {
        BrowseByArtist browse = artistsLoaded();
        rows(browse).getView(0, null, null).findViewById(R.id.btn_albums).performClick();
        assertTrue(browse.isFinishing());
        Intent forward = shadowOf(browse).getNextStartedActivity();
        // The Albums button starts BrowseByAlbum with FORWARD_RESULT and finishes, so the album
        // pick goes to whatever opened BrowseByArtist.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, forward.getFlags());

        status = 500;
        // The forwarded intent carries artist_name and artist_id, which give the title and the
        // query below.
        BrowseByAlbum albums = open(BrowseByAlbum.class, forward);
        assertEquals("Aster Aweke", albums.getActionBar().getTitle());
        View retry = albums.findViewById(R.id.retry_layout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        status = 200;
        body = "{\"data\":[{\"id\":7,\"title\":\"Tizita\"},{\"id\":8,\"title\":\"Yefikir\"}]}";
        retry.performClick();
        waitFor(() -> rows(albums) != null);
        // lastRequest is now the retry's request, made after the failed first one.
        assertEquals("/api/album/all?artist_id=5", lastRequest);
        View second = rows(albums).getView(1, null, null);
        assertEquals("Yefikir", text(second));
        // The second row is id 8, which is returned as "8".
        second.performClick();
        assertEquals(201, shadowOf(albums).getResultCode());
        assertEquals("8", shadowOf(albums).getResultIntent().getStringExtra("album_id"));
        assertTrue(albums.isFinishing());
    }

    @Test
    public void failedOrMalformedAnswersShowRetryAndATapLoadsAgain() throws Exception {
        // A 500 reaches failedCallback through a null body.
        status = 500;
        BrowseByArtist browse = open(BrowseByArtist.class, null);
        View retry = browse.findViewById(R.id.retry_layout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, browse.findViewById(R.id.category_progresBar).getVisibility());

        status = 200;
        // A 200 whose entries lack an id must also end on retry. This wait proves something only
        // if the click hides retry synchronously, as BrowseByAlbum's initiateAlbums does.
        body = "{\"data\":[{\"full_name\":\"no id\"}]}";
        retry.performClick();
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        body = ARTISTS;
        retry.performClick();
        waitFor(() -> rows(browse) != null);
        assertEquals(2, rows(browse).getCount());
    }

    @Test
    public void adBannerFollowsTheIsOnSwitch() throws Exception {
        // The file named by the firebase.database property holds the is_on value for each pass.
        File database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        System.setProperty("firebase.database", database.getPath());
        // Only the number 1 shows the banner; both 0 and the string "on" hide it.
        for (String isOn : new String[]{"0", "\"on\"", "1"}) {
            Files.write(database.toPath(), ("{\"is_on\":{\"is_on\":" + isOn + "}}").getBytes("UTF-8"));
            BrowseByArtist browse = open(BrowseByArtist.class, null);
            // The message is the value under test, so a failure names it.
            assertEquals(isOn, isOn.equals("1") ? View.VISIBLE : View.GONE, browse.mAdViewBanner.getVisibility());
        }
        // The activity is destroyed right after create and the looper then idled; the banner must
        // stay hidden even if its decision arrives late.
        BrowseByArtist closed = Robolectric.buildActivity(BrowseByArtist.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, closed.mAdViewBanner.getVisibility());
    }

    /** Types the value into the latest dialog's field and saves or cancels; returns the toast. */
    private static String enter(int field, String value, boolean save) {
        // Always the most recent dialog, so after a rejected entry it is the reopened one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.getButton(save ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets posted work, such as a reopen or a toast, finish before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsEditTheNameAndPhoneAndRefuseBadOnes() {
        prefs.setUsername("Abebe");
        prefs.setUserPhone("0911223344");
        SettingsActivity settings = open(SettingsActivity.class, null);
        assertEquals("0911223344", text(settings.findViewById(R.id.tv_phone)));

        settings.findViewById(R.id.iv_edit_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_edit_phone).getVisibility());
        assertEquals("Abebe", text(dialog.findViewById(R.id.et_registration_name)));
        // A one-letter name is refused with a toast and the dialog reopens, leaving the stored
        // name unchanged.
        assertEquals("please Enter your name properly", enter(R.id.et_registration_name, "A", true));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Abebe", prefs.getUsername());
        assertEquals("Settings Changes!", enter(R.id.et_registration_name, "Kebede", true));
        // Saving restarts the screen: it finishes itself and starts a new SettingsActivity.
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), started(settings));
        settings = open(SettingsActivity.class, null);
        assertEquals("Kebede", text(settings.findViewById(R.id.tv_name)));

        settings.findViewById(R.id.iv_edit_phone).performClick();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_edit_name).getVisibility());
        // Eight digits are refused. Fourteen digits are refused too, and cancel saves nothing, so
        // the stored phone stays unchanged.
        assertEquals("please Enter your phone properly", enter(R.id.et_registration_phone, "09112233", true));
        enter(R.id.et_registration_phone, "09112233445566", true);
        enter(R.id.et_registration_phone, "0922334455", false);
        assertEquals("0911223344", prefs.getUserPhone());
        assertFalse(settings.isFinishing());
        // Cancel closed the dialog, so the test reopens it directly.
        settings.editPhone();
        assertEquals("Settings Changes!", enter(R.id.et_registration_phone, "0922334455", true));
        assertEquals("0922334455", prefs.getUserPhone());
    }

    @Test
    public void accountPermissionIsAskedAndAnsweredAndHomeFinishes() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.checkAccountPermission();
        // 101 is the request code that both screens answer in onRequestPermissionsResult.
        assertEquals(101, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        // BrowseByArtist shares the same permission toasts and the same up-arrow finish.
        for (Activity activity : new Activity[]{settings, open(BrowseByArtist.class, null)}) {
            String[] permissions = {Manifest.permission.GET_ACCOUNTS};
            activity.onRequestPermissionsResult(101, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("Permission Granted for sending comments.  Thank you.", ShadowToast.getTextOfLatestToast());
            activity.onRequestPermissionsResult(101, permissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission denied."));
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
        }
    }
}
