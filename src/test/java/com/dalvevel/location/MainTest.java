/*
 * Tests the signed-in app: the main screen's tabs, the token check on return, the start-up
 * prompts, fixes turning into stored and uploaded points, the home map, adding friends, the
 * friends list and the track by day. home() signs in through the app's login call, binds a
 * LocationService built in the test and opens MainActivity. fix() feeds one GPS fix and idles 2 s,
 * and ShadowGeo answers every fix with the address it holds. call() talks to the back end as the
 * current user, and db() runs the app's suspend data calls to their end, so a test can set up and
 * check both the device and the back end.
 */
package com.dalvevel.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalvevel.location.data.entity.AddressRecord;
import com.dalvevel.location.data.entity.LatlngPoint;
import com.dalvevel.location.data.entity.LoginRespData;
import com.dalvevel.location.data.source.DataSourceManager;
import com.dalvevel.location.databinding.FriendFragmentBinding;
import com.dalvevel.location.databinding.LocationFragmentBinding;
import com.dalvevel.location.databinding.MyPathFragmentBinding;
import com.dalvevel.location.net.HttpUtil;
import com.dalvevel.location.net.ResponseCallback;
import com.dalvevel.location.service.LocationService;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.BaseBindingFragment;
import com.dalvevel.location.ui.login.LoginActivity;
import com.dalvevel.location.ui.main.MainActivity;
import com.dalvevel.location.ui.msg.MsgActivity;
import com.dalvevel.location.ui.path.PathActivity;
import com.dalvevel.location.ui.settings.ModifyUserInfoActivity;
import com.dalvevel.location.ui.splash.SplashViewModel;
import com.galnera.finder.R;
import com.github.commons.util.DateUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import cn.jpush.android.api.JPushInterface;
import cn.wandersnail.http.converter.JsonResponseConverter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

@Config(shadows = MainTest.ShadowGeo.class)
public class MainTest extends AppTest {
    /** The device's geocoder: every fix is at the address set here. */
    @Implements(Geocoder.class)
    public static class ShadowGeo {
        /**
         * Static, so a test sets it before each fix and the shadow instance, which the test never
         * sees, reads it.
         */
        static String address = "";

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, address);
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Signs in and opens the main screen; the device creates the location service it binds. */
    private void home(String phone) {
        login(phone);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is created here and its binder registered, so MainActivity's bindService
        // connects to this instance.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // 1.5 s lets start-up work and prompts run; the started-activity queue is then emptied so
        // tests see only what they trigger.
        idleFor(1500);
        shadowOf(app).clearNextStartedActivities();
    }

    @SuppressWarnings("unchecked")
    private <B> B binding(String tag) {
        // Finds the fragment by tag, such as MAIN_LOCATION, and returns its binding cast to
        // whatever type the caller expects.
        return (B) ((BaseBindingFragment<?, ?>) main.getSupportFragmentManager().findFragmentByTag(tag)).getBinding();
    }

    /** The location device reports a fix (every 2 s). */
    private void fix(double lat, double lng, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // The 2 s idle runs the work the fix posted before the test goes on, the time the next fix
        // would come.
        idleFor(2000);
    }

    private static <T> T db(Function1<Continuation<? super T>, Object> query) {
        try {
            // runBlocking passes its continuation to the query, so a suspend data call finishes on
            // this thread before the result is returned.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> query.invoke(c));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private List<LatlngPoint> localPoints(long start, long end) {
        // The signed-in user's points from the local database, with times from start to end.
        return db(c -> DataSourceManager.INSTANCE.getLatlngPointDataSource(app).findLatlngPointsBetween(myId(), start, end, c));
    }

    private static String myId() {
        return UserSession.INSTANCE.getLoginData().getUserInfo().getId();
    }

    /** Calls the back end as the signed-in user, as the app's own calls do (a Map as form, else JSON). */
    @SuppressWarnings("unchecked")
    private static JSONObject call(String path, Object body) {
        // The one-element array lets the callback hand back the answer; an error answers with an
        // empty JSONObject, so await still ends.
        JSONObject[] answer = new JSONObject[1];
        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onError(Throwable t) {
                answer[0] = new JSONObject();
            }
        };
        // A Map goes as form parameters, anything else as JSON text written by fastjson.
        JsonResponseConverter<JSONObject> converter = new JsonResponseConverter<>(JSONObject.class);
        if (body instanceof Map) {
            HttpUtil.INSTANCE.postWithParams(path, (Map<String, Object>) body, converter, callback, false);
        } else {
            HttpUtil.INSTANCE.postJson(path, JSON.toJSONString(body), converter, callback, false);
        }
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static Map<String, Object> form(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Pairs run key, value, key, value; an odd count throws at pairs[i + 1], and a key that is
        // not a String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Each point is the signed-in user's at longitude 120, one per time: points(30, a, b) gives
     * two points at (30, 120).
     */
    private static List<LatlngPoint> points(double lat, long... times) {
        List<LatlngPoint> list = new ArrayList<>();
        for (long t : times) {
            LatlngPoint p = new LatlngPoint();
            p.setUserId(myId());
            p.setLatitude(lat);
            p.setLongitude(120);
            p.setTime(t);
            list.add(p);
        }
        return list;
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, and the first visible match in depth-first order is
        // returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private void click(int text) {
        find(main.getWindow().getDecorView(), main.getString(text)).performClick();
        // idleFor(0) runs the tasks the click posted without moving the clock.
        idleFor(0);
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idleFor(0);
    }

    private static String dialogText() {
        // All texts of the showing dialog joined by spaces, so a test checks them with contains.
        return String.join(" ", texts(latestDialog().getWindow().getDecorView()));
    }

    /**
     * Takes the next intent from the queue of started activities, or null when it is empty.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsHomeSwitchesTabsBindsServiceAndSetsPushAlias() {
        home("13940000001");
        // All four fragments stay added and only the current one is shown; the loop checks tab 0
        // at start and tab 2 after the friends tab is clicked.
        String[] tags = {"MAIN_LOCATION", "MAIN_MY_PATH", "MAIN_FRIENDS", "MAIN_SETTINGS"};
        for (int tab : new int[]{0, 2}) {
            if (tab == 2) click(R.string.tab_friend);
            for (int i = 0; i < 4; i++) {
                assertEquals(i != tab, main.getSupportFragmentManager().findFragmentByTag(tags[i]).isHidden());
            }
        }
        assertNotNull(main.getLocationService());
        // The push alias is set to the signed-in user's id.
        assertEquals(myId(), JPushInterface.getAlias(app, 0));
        // Back does not finish the main screen; it opens the home screen instead.
        main.onBackPressed();
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backInTheForegroundTheTokenIsCheckedAndARefusedOneSignsOut() throws InterruptedException {
        home("13940000009");
        // A trip to the background and back with a valid token starts nothing and keeps the login
        // data.
        controller.pause().stop().restart().resume();
        settle();
        assertNull(started());
        assertNotNull(UserSession.INSTANCE.getLoginData());
        // the account signs in on another phone, which ends this token
        backend.addUser("13940000009");
        // The next return finds the token refused: login data is cleared, the login screen opens
        // with the task cleared, and auto_login is off.
        controller.pause().stop().restart().resume();
        await(() -> UserSession.INSTANCE.getLoginData() == null);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(MMKV.defaultMMKV().decodeBool("auto_login"));
    }

    @Test
    public void notificationPromptOnceThenBatteryPromptOnListedRoms() {
        // Notifications off and a maker on the list, so both prompts are due.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ShadowBuild.setManufacturer("Xiaomi");
        home("13940000002");
        // Only the notification prompt shows at first; the battery prompt waits until it is
        // answered.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialogText().contains(main.getString(R.string.open_notification_alert_msg)));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());
        // Coming back from the notification settings brings up the battery prompt, which names the
        // app.
        controller.pause().resume();
        assertTrue(dialogText().contains(UserSession.INSTANCE.getAppName()));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started().getAction());
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // With a maker not on the list, the second start shows one more dialog, and after its
        // negative button nothing follows: three dialogs in all.
        ShadowBuild.setManufacturer("Google");
        home("13940000002");
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(latestDialog());
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fixesBecomeStoredPointsAddressCountsAndReachTheBackEnd() {
        home("13940000003");
        // The fix times run 2000, 1000 and 3000 ms into the day, so the stored points, read back
        // in time order, give latitudes 31, 30, 32.
        long day = DateUtils.getStartOfDay(System.currentTimeMillis());
        String[] addresses = {"东城区一号", "东城区二号", "东城区一号"};
        long[] times = {day + 2000, day + 1000, day + 3000};
        for (int i = 0; i < 3; i++) {
            ShadowGeo.address = addresses[i];
            // t is copied into an effectively final local so the await lambda may use it.
            long t = times[i];
            fix(30 + i, 120, t);
            // the point reaches the back end and leaves NotUploadedPoint
            await(() -> call("/location/record/list", form("targetUserId", myId(), "startTime", t, "endTime", t, "size", 1))
                    .getJSONObject("data").getJSONArray("records").size() == 1
                    && this.<List<?>>db(c -> DataSourceManager.INSTANCE.getNotUploadedPointDao(app).getAll(c)).isEmpty());
        }
        List<LatlngPoint> points = localPoints(0, Long.MAX_VALUE);
        assertEquals(Arrays.asList(31.0, 30.0, 32.0), Arrays.asList(points.get(0).getLatitude(), points.get(1).getLatitude(), points.get(2).getLatitude()));
        List<AddressRecord> records = db(c -> DataSourceManager.INSTANCE.getAddressRecordDataSource(app).findList(myId(), c));
        // Addresses are counted by text: the first address came twice, so there are two records,
        // the first at count 2 and the other at 1.
        assertEquals(2, records.size());
        assertEquals("东城区一号", records.get(0).getAddress());
        assertEquals(2, records.get(0).getCount());
        assertEquals(1, records.get(1).getCount());
    }

    @Test
    public void homeMapFollowsTheFixLocateRecentresAndMessagesOpen() {
        home("13940000004");
        LocationFragmentBinding b = binding("MAIN_LOCATION");
        AMap map = b.mapView.getMap();
        // Two fixes leave a single marker, moved to the later fix.
        fix(30.1, 120.1, 2000);
        fix(30.2, 120.2, 4000);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(30.2, 120.2), map.getMarkers().get(0).getPosition());
        // With the camera moved away, the locate button brings it back to the last fix; the 300 ms
        // idle lets the recentre run.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        b.ivLocate.performClick();
        idleFor(300);
        assertEquals(new LatLng(30.2, 120.2), map.getCamera().target);
        assertEquals(1, map.getMarkers().size());
        // The message icon opens MsgActivity.
        b.ivMsg.performClick();
        assertEquals(MsgActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void addFriendByPhone() {
        backend.addUser("13940000006");
        home("13940000005");
        LocationFragmentBinding b = binding("MAIN_LOCATION");
        // Each case is answered at once by a toast, with no wait: the user's own number, an empty
        // box and a 7-digit number.
        String[][] cases = {{"13940000005", "请输入要定位的好友手机号码"}, {"", "请输入手机号码"}, {"1394000", "输入的手机号码错误"}};
        for (String[] c : cases) {
            b.searchInput.setText(c[0]);
            click(R.string.add_friend);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // An unregistered number is known only from the back end's answer, so the test waits for
        // the dialog.
        b.searchInput.setText("13940000099");
        click(R.string.add_friend);
        await(() -> latestDialog() != null && dialogText().contains("好友还未注册"));
        latestDialog().dismiss();
        b.searchInput.setText("13940000006");
        click(R.string.add_friend);
        await(() -> "好友请求已发送，等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        // A sent request also clears the input box.
        assertEquals("", b.searchInput.getText().toString());

        // a signed-in user whose phone is not bound goes to verification
        LoginRespData data = UserSession.INSTANCE.getLoginData();
        // With the username cleared, the same request goes to ModifyUserInfoActivity instead of
        // the back end.
        data.getUserInfo().setUsername(null);
        UserSession.INSTANCE.saveLoginData(data);
        b.searchInput.setText("13940000006");
        click(R.string.add_friend);
        assertEquals(ModifyUserInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void friendsListChecksAFriendShowsItsLatestPointSharesAndOpensItsTrack() {
        String me = "13940000007";
        long day = DateUtils.getStartOfDay(System.currentTimeMillis());
        login(me);
        String myId = myId(), friendId = null;
        // Each pass adds a friend to the back end, signs in as me to ask to share with it, then as
        // the friend to upload two points today (latitude 31 for the number ending in 8, 32 for
        // the other) and agree.
        for (String friend : new String[]{"13940000008", "13940000009"}) {
            backend.addUser(friend);
            login(me);
            call("/friend/share/add", form("username", friend));
            login(friend);
            // After the loop this is the second friend's id, checked later against the track
            // intent.
            friendId = myId();
            call("/location/record/upload", points(friend.endsWith("8") ? 31 : 32, day + 1000, day + 2000));
            call("/friend/share/locreqcallback", form("observerId", myId, "agree", true));
        }
        // The share info is loaded before the main screen opens, ready for the share button later.
        new SplashViewModel().loadAppShareInfo();
        home(me);
        click(R.string.tab_friend);
        FriendFragmentBinding b = binding("MAIN_FRIENDS");
        RecyclerView list = b.recyclerView;
        List<?> markers = b.mapView.getMap().getMarkers();
        // Both friends are listed, and the map shows one marker, the first friend's point at
        // latitude 31.
        await(() -> list.getChildCount() == 2 && markers.size() == 1);
        assertEquals(Arrays.asList("用户0008", "用户0009"), Arrays.asList(texts(list.getChildAt(0)).get(0), texts(list.getChildAt(1)).get(0)));
        assertEquals(31.0, b.mapView.getMap().getMarkers().get(0).getPosition().latitude, 0);

        // Clicking the second friend checks it: the marker moves to its point at 32 and only its
        // avatar uses the checked drawable.
        list.getChildAt(1).performClick();
        await(() -> markers.size() == 1 && b.mapView.getMap().getMarkers().get(0).getPosition().latitude == 32);
        for (int i = 0; i < 2; i++) {
            ImageView avatar = (ImageView) ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0);
            assertEquals(i == 1 ? R.drawable.avatar_checked : R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        // The checked friend's name now appears twice under the fragment's root.
        assertEquals(2, Collections.frequency(texts(b.getRoot()), "用户0009"));
        // A second click on the checked friend opens its track in PathActivity, with its id as
        // user_id.
        list.getChildAt(1).performClick();
        Intent track = started();
        assertEquals(PathActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(friendId, track.getStringExtra("user_id"));

        // Sharing opens a chooser whose inner intent carries the share text.
        click(R.string.share_location);
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://docs.example/share.html"));
    }

    /** Picks the day in the date dialog, as its OK button does. */
    private void pick(long day) {
        // Opens the date dialog from the select-date text on screen.
        find(main.getWindow().getDecorView(), main.getString(R.string.select_date)).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day);
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Calling onClick directly runs the OK listener but leaves the dialog showing, so a test
        // can still read it through latestDialog.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void myTrackByDay() {
        // Start of today, yesterday and the day before, taken by stepping the calendar back a day
        // at a time.
        Calendar cal = Calendar.getInstance();
        long today = DateUtils.getStartOfDay(cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = DateUtils.getStartOfDay(cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long before = DateUtils.getStartOfDay(cal.getTimeInMillis());
        login("13940000010");
        // Back end: today at +1000 and +3000, yesterday at +5000, the day before at +1000 and
        // +2000, all at latitude 30.
        call("/location/record/upload", points(30, today + 1000, today + 3000, yesterday + 5000, before + 1000, before + 2000));
        // Local: today at +0 and +2000, yesterday at +1000 and +2000, at latitude 31; the day
        // before has none.
        List<LatlngPoint> local = points(31, today, today + 2000, yesterday + 1000, yesterday + 2000);
        db(c -> DataSourceManager.INSTANCE.getLatlngPointDataSource(app).insert(local, c));

        // today: only the back end's points after the newest local one are merged
        home("13940000010");
        MyPathFragmentBinding b = binding("MAIN_MY_PATH");
        AMap map = b.mapView.getMap();
        // Today merges to three points: local +0 and +2000 and the back end's +3000, the only one
        // after the newest local +2000; its +1000 is left out.
        await(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() == 3);
        List<Long> times = new ArrayList<>();
        for (LatlngPoint p : localPoints(today, today + 86400000)) times.add(p.getTime());
        assertEquals(Arrays.asList(today, today + 2000, today + 3000), times);

        // a day without local points comes from the back end and is stored; a load while one
        // runs is ignored, so the day picked meanwhile is not loaded
        click(R.string.tab_path);
        // The day before is picked and refreshed, then yesterday is picked and refreshed while
        // that load runs, so the map shows the day before's two back-end points at (30, 120).
        View refresh = find(b.getRoot(), main.getString(R.string.refresh));
        pick(before);
        // The picker's max date is today, so no later day can be chosen.
        assertEquals(today, DateUtils.getStartOfDay(((DatePickerDialog) latestDialog()).getDatePicker().getMaxDate()));
        refresh.performClick();
        pick(yesterday);
        refresh.performClick();
        await(() -> !map.getPolylines().isEmpty());
        assertEquals(Arrays.asList(new LatLng(30, 120), new LatLng(30, 120)), map.getPolylines().get(0).getPoints());
        // The day before's two back-end points are then stored, found between its start and
        // yesterday's.
        await(() -> localPoints(before, yesterday).size() == 2);

        // another day with local points shows them, not the back end's
        refresh.performClick();
        // The picked day is still yesterday, so its two local points at 31 are drawn, not the back
        // end's one at 30.
        await(() -> !map.getPolylines().isEmpty());
        assertEquals(Arrays.asList(new LatLng(31, 120), new LatLng(31, 120)), map.getPolylines().get(0).getPoints());
    }
}
