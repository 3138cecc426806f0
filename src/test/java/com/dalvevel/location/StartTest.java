/*
 * Drives the app's start-up under Robolectric: application init and ad config, the first-run
 * privacy dialog, the splash's permission rounds, config and share-info fetches, token auto-login
 * routing, and SMS-code login. network() switches HttpUtil's static baseUrl and the finder.ip.host
 * property between the local back-end's port and a closed one. started() drains the application's
 * queue of started intents into an ordered list. answer() replies to the splash's permission
 * request with a built result. Each test builds on MMKV and UserSession state left by its own
 * earlier steps, so the order of steps within a test matters.
 */
package com.dalvevel.location;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.dalvevel.location.data.entity.AppShareInfo;
import com.dalvevel.location.databinding.LoginActivityBinding;
import com.dalvevel.location.net.HttpUtil;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.login.LoginActivity;
import com.dalvevel.location.ui.main.MainActivity;
import com.dalvevel.location.ui.splash.SplashActivity;
import com.dalvevel.location.ui.splash.SplashViewModel;
import com.galnera.finder.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.smssdk.SMSSDK;

public class StartTest extends AppTest {
    /**
     * The first request the splash is expected to make, in this order; List.equals compares order,
     * so reordering breaks the started() checks.
     */
    private static final String[] ALL = {WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION, READ_PHONE_STATE};
    private final MyApplication app = MyApplication.Companion.getInstance();
    private final MMKV mmkv = MMKV.defaultMMKV();

    @After
    public void networkUp() throws Exception {
        network(true);
    }

    /** Points the app's back-end and IP look-up at a closed port (down) or at the stand-in (up). */
    private static void network(boolean up) throws Exception {
        // Port 1 is meant to refuse connections, so requests fail at once rather than reaching the
        // back-end.
        String host = "http://127.0.0.1:" + (up ? backend.port() : 1);
        // baseUrl is static, so set takes null as its target; setAccessible lifts Java's access
        // check on the field.
        Field baseUrl = HttpUtil.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, host);
        System.setProperty("finder.ip.host", host);
    }

    /** The screens and permission requests started since the last call, in order. */
    private List<Object> started() {
        List<Object> list = new ArrayList<>();
        // Robolectric hands out the most recent intent first, so inserting each at index 0
        // restores start order; for example, a permission request followed by login gives
        // [[permissions…], "…LoginActivity"].
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Activity.requestPermissions starts an intent that carries the names under this
            // extra, which tells a request apart from a screen.
            String[] asked = i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            list.add(0, asked != null ? Arrays.asList(asked) : i.getComponent().getClassName());
        }
        return list;
    }

    /** Answers the splash's last permission request as the system does: the refused ones denied, the rest granted. */
    private void answer(Activity splash, String... refused) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean deny = Arrays.asList(refused).contains(asked[i]);
            results[i] = deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            // Changing the application's permission state too means later checkSelfPermission
            // calls see the same answer that the result reports.
            if (deny) shadowOf(app).denyPermissions(asked[i]);
            else shadowOf(app).grantPermissions(asked[i]);
        }
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // This prefix is the one Activity uses to route a result to onRequestPermissionsResult,
        // with the request code taken from the same last request.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(splash).getLastRequestedPermission().requestCode, Activity.RESULT_OK, result);
        // Gives the splash time to react, for example by asking again, before the next answer or
        // assertion.
        idleFor(300);
    }

    private static void finished(Activity activity) {
        // Each check idles 100 ms before reading isFinishing, so work the activity has scheduled
        // can run while waiting.
        await(() -> {
            idleFor(100);
            return activity.isFinishing();
        });
    }

    private Activity splash() {
        // setup() takes the activity through create, start and resume, so dialogs and permission
        // requests made on start are already present.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the app on until the ad config answer is taken in (200 ms after it arrives). */
    private void adConfigLoaded() {
        await(() -> {
            idleFor(100);
            return app.getAdConfigLoaded();
        });
    }

    @Test
    public void appStartInitialisesAndSurvivesNetworkDown() throws Exception {
        adConfigLoaded();
        assertNotNull(app.adProvider);
        assertTrue(app.adProvider.isInitialized());
        assertTrue(app.getAdData().getCanShow());
        await(() -> "北京市".equals(HttpUtil.INSTANCE.fetchIpLocation()));
        // log_enable_count is used up one start at a time
        mmkv.encode("log_enable_count", 2);
        app.onCreate();
        assertEquals(1, mmkv.decodeInt("log_enable_count"));
        app.onCreate();
        assertEquals(0, mmkv.decodeInt("log_enable_count"));
        settle();
        // a start without network: the ad config ends without data, no IP city, no crash
        network(false);
        // A Kotlin internal setter, reached from Java under its mangled name.
        HttpUtil.INSTANCE.setIpLocation$finder(null);
        app.setAdData(null);
        app.setAdConfigLoaded(false);
        app.onCreate();
        // The test expects the loaded flag to be set even when the request fails.
        await(app::getAdConfigLoaded);
        settle();
        assertNull(app.getAdData());
        assertNull(HttpUtil.INSTANCE.fetchIpLocation());
    }

    @Test
    public void privacyConsentOnFirstRunOnly() {
        Activity first = splash();
        // Refusing the policy: the splash finishes, policy_shown stays false and nothing is
        // started.
        latestDialog().findViewById(com.github.fendarel.R.id.tvNegative).performClick();
        assertTrue(first.isFinishing());
        assertFalse(mmkv.decodeBool("policy_shown"));
        assertEquals(Arrays.asList(), started());

        Activity second = splash();
        assertEquals("https://docs.example/privacy.html",
                shadowOf((WebView) latestDialog().findViewById(R.id.webView)).getLastLoadedUrl());
        latestDialog().findViewById(R.id.tvUserAgree).performClick();
        // Taking this intent here keeps the agreement page out of the started() list checked
        // below.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://docs.example/agreement.html", page.getDataString());
        latestDialog().findViewById(com.github.fendarel.R.id.tvPositive).performClick();
        assertNull(latestDialog());
        assertTrue(mmkv.decodeBool("policy_shown"));
        assertFalse(second.isFinishing());
        assertEquals(Arrays.asList(Arrays.asList(ALL)), started());

        // The third start shows no dialog, as policy_shown is now true, and asks for all five
        // again because none were granted.
        splash();
        assertNull(latestDialog());
        assertEquals(Arrays.asList(Arrays.asList(ALL)), started());
    }

    @Test
    public void permissionsAreAskedAgainOnceThenTheAppGoesOn() {
        // Set beforehand so the privacy dialog does not appear and the permission request comes
        // first.
        mmkv.encode("policy_shown", true);
        // a refused storage permission (Android 10 and above) is not asked again
        Activity a = splash();
        answer(a, WRITE_EXTERNAL_STORAGE);
        finished(a);
        assertEquals(Arrays.asList(Arrays.asList(ALL), LoginActivity.class.getName()), started());

        // fine location and phone state refused twice: asked again once, then on to login
        shadowOf(app).denyPermissions(ALL);
        a = splash();
        // First answer to the five, then an answer to the re-ask, which covers only fine location
        // and phone state.
        answer(a, ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        answer(a, ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        finished(a);
        assertEquals(Arrays.asList(Arrays.asList(ALL), Arrays.asList(ACCESS_FINE_LOCATION, READ_PHONE_STATE),
                LoginActivity.class.getName()), started());

        // phone state is not asked for again; a refused background location is asked again once
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION);
        // Going in, storage and coarse location are granted, fine location and phone state are
        // denied from the last round, and background location is denied; only background location
        // is expected to be asked.
        a = splash();
        answer(a, ACCESS_BACKGROUND_LOCATION);
        // Nothing refused, so the second ask for background location is granted before login.
        answer(a);
        finished(a);
        assertEquals(Arrays.asList(Arrays.asList(ACCESS_BACKGROUND_LOCATION), Arrays.asList(ACCESS_BACKGROUND_LOCATION),
                LoginActivity.class.getName()), started());
    }

    @Test
    public void startupConfigAndShareInfo() throws Exception {
        mmkv.encode("policy_shown", true);
        splash();
        await(() -> UserSession.INSTANCE.getConfig() != null && app.getShareInfo() != null);
        assertEquals("位置共享", app.getShareInfo().getTitle());
        assertTrue(UserSession.INSTANCE.getConfig().getShowAd());
        // the start forces the fetch, which turns ads on
        assertTrue(app.getAdEnabled());
        // Switched off so the next fetches show whether they turn ads back on.
        app.setAdEnabled(false);
        // within 30 minutes it is asked again only when forced
        mmkv.remove("app_config");
        HttpUtil.INSTANCE.fetchAppConfig(false);
        settle();
        assertNull(UserSession.INSTANCE.getConfig());
        // a fetch that is not forced leaves ads off, with or without an address
        mmkv.encode("last_get_config_time", System.currentTimeMillis() - 1800000);
        app.setAddress("北京市");
        HttpUtil.INSTANCE.fetchAppConfig(false);
        await(() -> UserSession.INSTANCE.getConfig() != null);
        assertFalse(app.getAdEnabled());
        // a failed share info request keeps the old value
        AppShareInfo old = app.getShareInfo();
        network(false);
        new SplashViewModel().loadAppShareInfo();
        settle();
        // assertSame checks identity: the old object itself must be kept, not an equal copy.
        assertSame(old, app.getShareInfo());
    }

    @Test
    public void autoLoginRoutesOnceAfterAdAndLoginCheck() throws Exception {
        mmkv.encode("policy_shown", true);
        shadowOf(app).grantPermissions(ALL);
        login("13910000001");
        mmkv.encode("auto_login", true);
        // The ad config is loaded before the splash starts, so the splash ad can show.
        adConfigLoaded();
        Activity shown = splash();
        // The skip label "跳过" marks the splash ad on screen.
        await(() -> texts(shown).contains("跳过"));
        // the token login answers while the splash ad shows: no navigation until the ad ends
        settle();
        assertEquals(Arrays.asList(), started());
        finished(shown);
        idleFor(6000);
        // MainActivity is expected exactly once, after the ad and the login check have both
        // finished.
        assertEquals(Arrays.asList(MainActivity.class.getName()), started());

        // the token is refused once the account signed in elsewhere
        backend.addUser("13910000001");
        Activity a = splash();
        finished(a);
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started());

        // without auto_login a valid token still goes to the login screen
        login("13910000001");
        mmkv.encode("auto_login", false);
        a = splash();
        finished(a);
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started());
    }

    @Test
    public void phoneLoginWithSmsCode() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityBinding b = a.getBinding();
        b.btnLogin.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits, which the login screen rejects as a wrong number.
        b.etPhone.setText("1391000");
        b.btnLogin.performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        b.etPhone.setText("13910000002");
        b.btnLogin.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        b.tvSendCode.performClick();
        // The SMS stub posts its result to the main looper, so the looper must run before the
        // toast is shown.
        idleFor(10);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        String code = SMSSDK.lastCode("13910000002");
        // This picks a code that cannot match the one sent: "0000" becomes "1111", and any other
        // code is answered with "0000".
        b.etCode.setText(code.equals("0000") ? "1111" : "0000");
        b.btnLogin.performClick();
        idleFor(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must not leave login data in the session.
        assertNull(UserSession.INSTANCE.getLoginData());

        b.etCode.setText(code);
        b.btnLogin.performClick();
        finished(a);
        assertEquals("13910000002", UserSession.INSTANCE.getPhone());
        assertEquals("13910000002", UserSession.INSTANCE.getLoginData().getUserInfo().getUsername());
        // A successful SMS login is expected to turn auto_login on.
        assertTrue(mmkv.decodeBool("auto_login"));
        assertEquals(Arrays.asList(MainActivity.class.getName()), started());
    }
}
