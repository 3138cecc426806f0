/*
 * Tests the app's ads: the splash ad at start and on return to the foreground, the canAdShow gate,
 * and the AdLoader calls for banner, native, interstitial and rewarded ads. Most tests first wait
 * through ready() for the ad config. They then drive the main looper's clock with idleFor, goOn
 * and adBox and check timings such as the 5 s limit on a splash ad. TTAdSdk.failNextLoad and
 * loadDelayMillis set how the next ad load behaves.
 */
package com.dalvevel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalvevel.location.data.entity.AppConfigResp;
import com.dalvevel.location.data.entity.LoginRespData;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.login.LoginActivity;
import com.dalvevel.location.ui.splash.SplashActivity;
import com.dalvevel.location.ui.splash.SplashAdActivity;
import com.github.fendarel.AdAccount;
import com.github.fendarel.AdConfig;
import com.github.fendarel.AdData;
import com.github.fendarel.AdProvider;
import com.github.fendarel.BannerAd;
import com.github.fendarel.NativeAd;
import com.github.lordalia.AdProviderImpl;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AdTest extends AppTest {

    @After
    public void resetAdService() {
        // Both fields are static on TTAdSdk, so without this reset a delay or forced failure set
        // in one test would carry into the next.
        TTAdSdk.loadDelayMillis = 0;
        TTAdSdk.failNextLoad = false;
    }

    /** Waits for the app's /ad/config answer and the 200 ms after it that sets adData. */
    private static MyApplication ready() {
        MyApplication app = MyApplication.Companion.getInstance();
        await(() -> {
            // Each round moves the clock 250 ms, so the 200 ms step after the config answer runs
            // in the same pass; await fails after 10 s of real time.
            idleFor(250);
            return app.getAdConfigLoaded();
        });
        return app;
    }

    /** The splash screen of a returning user: consent given, permissions granted. */
    private static SplashActivity splash() {
        MMKV.defaultMMKV().encode("policy_shown", true);
        shadowOf(MyApplication.Companion.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // setup() runs create, start and resume, so the screen has begun its ad work when the
        // activity is returned.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the looper clock until the screen goes on; gives the time it took. */
    private static long goOn(Activity activity) {
        // uptimeMillis is the clock that idleFor advances, so the difference measures the
        // simulated wait, not real time.
        long start = SystemClock.uptimeMillis();
        await(() -> {
            idleFor(100);
            return activity.isFinishing();
        });
        return SystemClock.uptimeMillis() - start;
    }

    /** Waits until the splash ad's view is in the screen's container. */
    private static ViewGroup adBox(ViewGroup box) {
        await(() -> {
            idleFor(100);
            return box.getChildCount() > 0;
        });
        return box;
    }

    /**
     * Clicks every TextView whose text matches exactly, not only the first, and does not skip
     * hidden views.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void splashAdAtStartGoesOnWhenItEnds() {
        MyApplication app = ready();
        assertTrue(app.adProvider instanceof AdProviderImpl);
        assertTrue(app.canAdShow());
        SplashActivity activity = splash();
        // Timing counts from when the ad view appears: the screen is still up 4000 ms later and
        // finishing by 5000 ms.
        adBox(activity.getBinding().container);
        idleFor(4000);
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenAdFailsTimesOutIsSkippedOrInsideInterval() {
        ready();
        // A failed load sends the splash on under 1 s, with nothing added to the container.
        TTAdSdk.failNextLoad = true;
        SplashActivity failed = splash();
        assertTrue(goOn(failed) < 1000);
        assertEquals(0, failed.getBinding().container.getChildCount());

        // A load held back 6 s outlasts the splash's wait, so the screen goes on between 5000 and
        // 6000 ms without the ad.
        TTAdSdk.loadDelayMillis = 6000;
        SplashActivity slow = splash();
        long waited = goOn(slow);
        assertTrue(waited >= 5000 && waited < 6000);
        TTAdSdk.loadDelayMillis = 0;

        SplashActivity skipped = splash();
        ViewGroup box = adBox(skipped.getBinding().container);
        idleFor(100);
        // Clicking the ad's skip text ends the screen at once, without waiting out the ad's time.
        click(box, "跳过");
        assertTrue(skipped.isFinishing());

        // Right after an ad was shown, a new start falls inside the splash interval, so no ad
        // loads and the screen goes on under 1 s.
        SplashActivity again = splash();
        assertTrue(goOn(again) < 1000);
        assertEquals(0, again.getBinding().container.getChildCount());
    }

    @Test
    public void canAdShowOnlyWithConfigAllowingAndNoAdFree() {
        MyApplication app = ready();
        assertTrue(app.canAdShow());
        // canAdShow needs adData whose canShow is true: a null canShow and a null adData each give
        // false.
        AdData data = app.getAdData();
        data.setCanShow(null);
        assertFalse(app.canAdShow());
        data.setCanShow(true);
        app.setAdData(null);
        assertFalse(app.canAdShow());
        app.setAdData(data);

        // The app config's showAd flag, saved through UserSession, turns ads off and back on.
        AppConfigResp.Config config = new AppConfigResp.Config();
        config.setShowAd(false);
        UserSession.INSTANCE.saveAppConfig(config);
        assertFalse(app.canAdShow());
        config.setShowAd(true);
        UserSession.INSTANCE.saveAppConfig(config);
        assertTrue(app.canAdShow());

        // Setting vip on the stored login data turns canAdShow false, and the splash then goes on
        // under 1 s with an empty container.
        login("13950000001");
        LoginRespData login = UserSession.INSTANCE.getLoginData();
        login.getUserInfo().setVip(true);
        UserSession.INSTANCE.saveLoginData(login);
        assertFalse(app.canAdShow());
        SplashActivity activity = splash();
        assertTrue(goOn(activity) < 1000);
        assertEquals(0, activity.getBinding().container.getChildCount());
    }

    @Test
    public void foregroundAdAfterTwoMinutesAway() {
        MyApplication app = ready();
        // Stopping the screen sends the app to the background, which sets lastBackgroundTime.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.pause().stop();
        // The app times the absence by the wall clock, so the time away is set back by hand.
        app.setLastBackgroundTime(app.getLastBackgroundTime() - 110_000);
        // 110 s away is under two minutes, so coming back starts no screen.
        screen.restart().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop();
        // This time 121 s away is past two minutes, so coming back opens SplashAdActivity.
        app.setLastBackgroundTime(app.getLastBackgroundTime() - 121_000);
        screen.restart().resume();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());

        // The ad screen on return also holds for about 5 s once its ad view is in: goOn waits at
        // least 4900 ms.
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        adBox(ad.getBinding().container);
        assertTrue(goOn(ad) >= 4900);
    }

    @Test
    public void adLoaderNeedsAnInitializedProvider() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        // An AdProviderImpl never given initialize() replaces the app's provider; each loader then
        // returns null, and the rewarded call gives false at once, with no looper run.
        MyApplication.Companion.getInstance().adProvider = new AdProviderImpl();
        assertNull(AdLoader.INSTANCE.loadBannerAd(activity, box, 0));
        assertNull(AdLoader.INSTANCE.loadNativeAd(activity, box, 600, 0));
        assertNull(AdLoader.INSTANCE.loadInterstitialAd(activity, 0));
        List<Boolean> got = new ArrayList<>();
        AdLoader.INSTANCE.loadRewardVideoAd(activity, "", 0, r -> {
            got.add(r);
            return Unit.INSTANCE;
        });
        assertEquals(List.of(false), got);
    }

    @Test
    public void adLoaderLoadsAndShowsEachAd() {
        MyApplication app = ready();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout nativeBox = new FrameLayout(activity);
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        activity.addContentView(nativeBox, new ViewGroup.LayoutParams(-1, -2));
        MMKV mmkv = MMKV.defaultMMKV();

        // Only the first banner load fails, in a container that is not on screen; the loads after
        // it succeed.
        TTAdSdk.failNextLoad = true;
        BannerAd failed = AdLoader.INSTANCE.loadBannerAd(activity, new FrameLayout(activity), 0);
        idleFor(10);
        assertTrue(failed.isLoadFailed());
        assertNotNull(AdLoader.INSTANCE.loadBannerAd(activity, banner, 0));
        NativeAd nativeAd = AdLoader.INSTANCE.loadNativeAd(activity, nativeBox, 600, 0);
        nativeAd.load();
        // show() gives true at once, but the views and last-show times appear only after the
        // looper runs 100 ms.
        assertTrue(AdLoader.INSTANCE.loadInterstitialAd(activity, 0).show());
        idleFor(100);
        assertEquals(1, banner.getChildCount());
        assertEquals(1, nativeBox.getChildCount());
        // Each ad kind writes its own last-show key when shown.
        assertTrue(mmkv.decodeLong(AdProvider.MMKV_KEY_LAST_BANNER_AD_SHOWING_MILLIS) > 0);
        assertTrue(mmkv.decodeLong(AdProvider.MMKV_KEY_NATIVE_AD_LAST_SHOW_MILLIS) > 0);
        assertTrue(mmkv.decodeLong(AdProvider.MMKV_KEY_INTERSTITIAL_AD_LAST_SHOW_MILLIS) > 0);
        // The interstitial shows as a dialog, so it is dismissed before latestDialog is used for
        // the rewarded ad.
        latestDialog().dismiss();

        List<Boolean> got = new ArrayList<>();
        Function1<Boolean, Unit> callback = r -> {
            got.add(r);
            return Unit.INSTANCE;
        };
        // Closing the played video gives true, and the text passed to loadRewardVideoAd is then
        // shown in the dialog left up.
        AdLoader.INSTANCE.loadRewardVideoAd(activity, "看完视频才有奖励", 0, callback);
        idleFor(100);
        click(latestDialog().getWindow().getDecorView(), "关闭");
        idleFor(10);
        assertEquals(List.of(true), got);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("看完视频才有奖励"));
        latestDialog().dismiss();

        // A forced failure gives false once the looper runs.
        TTAdSdk.failNextLoad = true;
        AdLoader.INSTANCE.loadRewardVideoAd(activity, "", 0, callback);
        idleFor(100);
        // With an 11 s delay nothing more has come 9.9 s after the call, one more false has come
        // by 11.1 s, and no dialog is left; a late ad adds no further result.
        TTAdSdk.loadDelayMillis = 11_000;
        AdLoader.INSTANCE.loadRewardVideoAd(activity, "", 0, callback);
        idleFor(9_900);
        assertEquals(List.of(true, false), got);
        idleFor(1_200);
        assertEquals(List.of(true, false, false), got);
        assertNull(latestDialog());

        TTAdSdk.loadDelayMillis = 0;
        // A load that succeeds but is closed after 15.1 s still gives false, and the last-play
        // time is stored.
        AdLoader.INSTANCE.loadRewardVideoAd(activity, "", 0, callback);
        idleFor(15_100);
        click(latestDialog().getWindow().getDecorView(), "关闭");
        idleFor(10);
        assertEquals(List.of(true, false, false, false), got);
        assertNull(latestDialog());
        assertTrue(mmkv.decodeLong(AdProvider.MMKV_KEY_LAST_PLAY_VIDEO_AD_TIME) > 0);

        // Of two ByteDance accounts, the one that the config enables gives the slot ids.
        AdAccount off = new AdAccount();
        off.setId(1);
        off.setPlatform("bytedance");
        AdAccount on = new AdAccount();
        on.setId(2);
        on.setPlatform("bytedance");
        on.setBannerId("946000005");
        AdConfig config = new AdConfig();
        config.setAvailableAccounts("2");
        AdData data = new AdData();
        data.setAccounts(List.of(off, on));
        data.setConfig(config);
        AdProviderImpl provider = new AdProviderImpl();
        // Account 1 has no bannerId, so a non-null banner means the listed account 2 supplied the
        // slot.
        provider.initialize(app, app, data);
        assertNotNull(provider.createBannerAd(activity, banner));
    }
}
