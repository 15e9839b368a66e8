/*
 * Exercises the ad code against a local AdsServer that records each request as a string. The tests
 * cover loading the config and house ads on launch, banners and their click tracking, the
 * every-third rule for interstitials, the full-screen house-ad page that forwards to the target
 * activity, and the no-ads cases. setUp starts the server before building the launcher, so the
 * launcher's config load reaches it. AsyncTask work runs inline, so that load has finished by the
 * time setup returns.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.squareup.picasso.PicassoProvider;

import adsserver.AdsServer;
import net.ellazo.MainAdsFullScreen;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActLauncher;

/**
 * Static state shared across tests, such as interstitialCount and AdItemStore, is reset in setUp
 * so that each test starts from the same counts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AdsServer server;
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        server = AdsServer.startForApp();
        // AsyncTasks now run on the calling thread, so network loads finish before the next
        // statement and no looper draining is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registering the provider gives Picasso its context, which the banner and grid need to
        // load logo images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The static counter starts at zero, so the third interstitial call in a test is the one
        // that shows the house page.
        AdsManager.interstitialCount = 0;
        AdItemStore.save(new ArrayList<>());
        launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The properties are cleared so that a URL set by one test does not point later tests at a
        // stopped server.
        System.clearProperty("ads.config.url");
        System.clearProperty("ads.tracker.url");
    }

    @Test
    public void launcherLoadsConfigIntoPreferencesAndHouseAds() {
        // The first recorded request is the launcher's config POST, which carries the package name
        // and INSTALL=0. The API value is left unchecked.
        assertTrue(server.requests.get(0).startsWith("POST /api/adsidv117 packetname="
                + launcher.getPackageName() + "&INSTALL=0&API="));
        assertTrue(AdsConfigLoader.isShowAds(launcher));
        assertEquals("Local", AdsConfigLoader.getNetworkInteral(launcher));
        assertEquals(2, AdsConfigLoader.getSoLanDuocShowAds(launcher));
        assertEquals(1, AdsConfigLoader.getIsShowAdsLocalInteral(launcher));
        assertEquals(4, AdItemStore.getAdPackets().size());
        AdPacket second = AdItemStore.getItems().get(1);
        assertEquals("Trail Map", second.getTitle());
        assertEquals("https://apps.example/trailmap", second.getUrl());
        // The logo URL is resolved against the local server, which shows the stored packet points
        // at served data.
        assertEquals(server.url("/logo/trailmap.png"), second.getLogoUrl());
    }

    @Test
    public void failedLoadsStoreNothing() {
        Context context = launcher.getApplicationContext();
        // Wiping the preferences and the store means any value read after the load could only come
        // from that load.
        context.getSharedPreferences("AdsNetworkAPI", 0).edit().clear().commit();
        AdItemStore.save(new ArrayList<>());
        // 404, then an answer with code 200 but no results.
        for (String path : new String[] {"/api/none", "/api_ads.php"}) {
            System.setProperty("ads.config.url", server.url(path));
            AdsConfigLoader loader = new AdsConfigLoader(launcher);
            loader.fetchAdsConfig();
            // Both a 404 and a 200 with no results end as responseCode 500. Passing the path as
            // the message shows which case failed.
            assertEquals(path, 500, loader.responseCode);
            assertFalse(AdsConfigLoader.isShowAds(context));
            assertEquals(0, loader.getFirstInstall(context));
            assertTrue(AdItemStore.getAdPackets().isEmpty());
        }
    }

    @Test
    public void houseBannerShowsAPacketAndItsTapIsTracked() {
        LinearLayout root = new LinearLayout(launcher);
        new AdsManager(launcher).showBanner(root);
        // The title is reached by position: the banner view's second child, then that child's
        // first child, so a change to the banner layout breaks this lookup.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getChildAt(0);
        AdPacket shown = null;
        for (AdPacket packet : AdItemStore.getAdPackets()) {
            // The banner may show any packet, so the shown one is found by its title instead of
            // being assumed.
            if (packet.getTitle().equals(title.getText().toString())) shown = packet;
        }
        root.performClick();
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(shown.getUrl()));
        String click = last("/api_ads.php");
        // The click POST starts with the packet's URL and id and ends with the banner event.
        assertTrue(click, click.startsWith("POST /api_ads.php?packet=" + shown.getUrl() + " id=" + shown.getId() + "&"));
        assertTrue(click, click.endsWith("&eventClick=Banner"));
    }

    @Test
    public void admobBannerThatGetsNoAdFallsBackToTheHouseBanner() {
        // Switching the banner network away from the house network makes showBanner try that
        // network first. Idling the main looper lets its no-ad failure run, after which the house
        // banner with its install button is shown.
        new AdsConfigLoader(launcher).saveNetworkBanner(launcher, "Admob");
        LinearLayout root = new LinearLayout(launcher);
        new AdsManager(launcher).showBanner(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Install Now!", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2)).getText().toString());
    }

    @Test
    public void everyThirdInterstitialOpensTheHouseAdPageWhichGoesOnToTheTarget() {
        AdsManager ads = new AdsManager(launcher);
        for (int call = 1; call <= 3; call++) {
            ads.showInterstitial(launcher, ActLauncher.class, extras());
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // Calls 1 and 2 go straight to the target with the session extra. Call 3 opens the
            // house page, and its intent carries no session extra.
            assertEquals(call == 3 ? MainAdsFullScreen.class.getName() : ActLauncher.class.getName(),
                    next.getComponent().getClassName());
            assertEquals(call == 3 ? null : "0", next.getStringExtra("EXTRA_SESSION_ID"));
        }
        // The page is built without an intent, so the target and extras it forwards come from the
        // third call's state.
        MainAdsFullScreen page = Robolectric.buildActivity(MainAdsFullScreen.class).setup().get();
        // The close control is found by its text, X.
        find(page.rootLayout, "X").performClick();
        assertTarget(page);

        // Pressing back on a new page must forward to the target the same way.
        page = Robolectric.buildActivity(MainAdsFullScreen.class).setup().get();
        page.onBackPressed();
        assertTarget(page);
    }

    @Test
    public void tappingAnAppOnTheHouseAdPageTracksItAndComingBackGoesOnToTheTarget() {
        // The page's static target and extras are set directly here instead of through an
        // interstitial call.
        MainAdsFullScreen.newActivity = ActLauncher.class;
        MainAdsFullScreen.extrasList = extras();
        org.robolectric.android.controller.ActivityController<MainAdsFullScreen> controller =
                Robolectric.buildActivity(MainAdsFullScreen.class).setup();
        MainAdsFullScreen page = controller.get();
        GridView grid = findGrid(page.rootLayout);
        assertEquals(4, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("market://details?id=example.house.photonotes",
                shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(last("/api_ads.php").endsWith("&eventClick=FullScreen"));
        // Tapping an app leaves the page open; only pausing and resuming, as when coming back from
        // the store, forwards to the target.
        assertFalse(page.isFinishing());
        controller.pause().resume();
        assertTarget(page);
    }

    @Test
    public void proUsersAndOfflineDevicesGetNoAds() {
        // With the counter at 5, the next call is the sixth and a multiple of three, so the house
        // page would open if ads were on.
        AdsManager.interstitialCount = 5;
        ProVersion.setProVersion(launcher, true);
        assertNoAds();
        ProVersion.setProVersion(launcher, false);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNoAds();
        // Offline, an ad tap opens nothing and posts nothing.
        int posted = server.requests.size();
        ClickTracker.trackAdClick(launcher, "1", "example.house.photonotes", "Banner");
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(posted, server.requests.size());
    }

    /**
     * Asserts that the banner adds no views and that the interstitial goes straight to the target.
     */
    private void assertNoAds() {
        LinearLayout root = new LinearLayout(launcher);
        AdsManager ads = new AdsManager(launcher);
        ads.showBanner(root);
        assertEquals(0, root.getChildCount());
        ads.showInterstitial(launcher, ActLauncher.class, extras());
        assertEquals(ActLauncher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A single extra, EXTRA_SESSION_ID with value 0, lets tests check that extras reach the
     * target.
     */
    private static ArrayList<ExtraItem> extras() {
        ExtraItem session = new ExtraItem();
        session.setKey("EXTRA_SESSION_ID");
        session.setValue("0");
        ArrayList<ExtraItem> extras = new ArrayList<>();
        extras.add(session);
        return extras;
    }

    /**
     * The page must be finishing and must have started ActLauncher with the session extra.
     */
    private static void assertTarget(MainAdsFullScreen page) {
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActLauncher.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("EXTRA_SESSION_ID"));
    }

    /**
     * Returns the last recorded POST to the path, or null when there is none.
     */
    private String last(String path) {
        String found = null;
        for (String request : server.requests) {
            if (request.startsWith("POST " + path)) found = request;
        }
        return found;
    }

    /**
     * Depth-first search for a TextView whose text matches exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
