package com.dalvevel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalvevel.location.data.entity.AddressRecord;
import com.dalvevel.location.data.entity.LatlngPoint;
import com.dalvevel.location.data.source.DataSourceManager;
import com.dalvevel.location.databinding.FriendFragmentBinding;
import com.dalvevel.location.databinding.LocationFragmentBinding;
import com.dalvevel.location.databinding.MyPathFragmentBinding;
import com.dalvevel.location.net.HttpUtil;
import com.dalvevel.location.net.ResponseCallback;
import com.dalvevel.location.service.LocationService;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.BaseBindingFragment;
import com.dalvevel.location.ui.main.MainActivity;
import com.dalvevel.location.ui.msg.MsgActivity;
import com.dalvevel.location.ui.path.PathActivity;
import com.dalvevel.location.ui.settings.ModifyUserInfoActivity;
import com.dalvevel.location.ui.splash.SplashViewModel;
import com.galnera.finder.R;
import com.github.commons.util.DateUtils;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

    /** Signs in and opens the main screen, the device creating the location service it binds. */
    private void home(String phone) {
        login(phone);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idleFor(1500);
        shadowOf(app).clearNextStartedActivities();
    }

    @SuppressWarnings("unchecked")
    private <B> B binding(String tag) {
        return (B) ((BaseBindingFragment<?, ?>) main.getSupportFragmentManager().findFragmentByTag(tag)).getBinding();
    }

    private void fix(double lat, double lng, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idleFor(2000);
    }

    private static <T> T db(Function1<Continuation<? super T>, Object> query) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> query.invoke(c));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private List<LatlngPoint> localPoints(long start, long end) {
        return db(c -> DataSourceManager.INSTANCE.getLatlngPointDataSource(app).findLatlngPointsBetween(myId(), start, end, c));
    }

    private static String myId() {
        return UserSession.INSTANCE.getLoginData().getUserInfo().getId();
    }

    /** Calls the back end as the signed-in user, as the app's own calls do. */
    private static JSONObject call(String path, Object body) {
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
        JsonResponseConverter<JSONObject> converter = new JsonResponseConverter<>(JSONObject.class);
        if (body instanceof Map) {
            HttpUtil.INSTANCE.postWithParams(path, (Map<String, Object>) body, converter, callback, false);
        } else {
            HttpUtil.INSTANCE.postJson(path, JSON.toJSONString(body), converter, callback, false);
        }
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static void upload(double lat, long... times) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (long t : times) {
            Map<String, Object> p = new HashMap<>();
            p.put("latitude", lat);
            p.put("longitude", 120.0);
            p.put("time", t);
            points.add(p);
        }
        call("/location/record/upload", points);
    }

    private static int serverPoints() {
        Map<String, Object> q = new HashMap<>();
        q.put("targetUserId", myId());
        q.put("startTime", 0);
        q.put("endTime", Long.MAX_VALUE);
        q.put("size", 100);
        return call("/location/record/list", q).getJSONObject("data").getJSONArray("records").size();
    }

    private static List<Long> times(List<LatlngPoint> points) {
        List<Long> times = new ArrayList<>();
        for (LatlngPoint p : points) times.add(p.getTime());
        return times;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private void click(String text) {
        find(main.getWindow().getDecorView(), text).performClick();
        idleFor(0);
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idleFor(0);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsHomeSwitchesTabsBindsServiceAndSetsPushAlias() {
        home("13940000001");
        String[] tags = {"MAIN_LOCATION", "MAIN_MY_PATH", "MAIN_FRIENDS", "MAIN_SETTINGS"};
        for (int tab : new int[]{0, 2}) {
            if (tab == 2) click(main.getString(R.string.tab_friend));
            for (int i = 0; i < 4; i++) {
                assertEquals(i != tab, main.getSupportFragmentManager().findFragmentByTag(tags[i]).isHidden());
            }
        }
        assertTrue(main.getLocationService() != null);
        assertEquals(myId(), JPushInterface.getAlias(app, 0));
        main.onBackPressed();
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void notificationPromptOnceThenBatteryPromptOnListedRoms() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ShadowBuild.setManufacturer("Xiaomi");
        home("13940000002");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog asked = (AlertDialog) latestDialog();
        assertTrue(texts(asked.getWindow().getDecorView()).contains(main.getString(R.string.open_notification_alert_msg)));
        press(asked, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());
        controller.pause().resume();
        AlertDialog battery = (AlertDialog) latestDialog();
        assertTrue(String.join(" ", texts(battery.getWindow().getDecorView())).contains(UserSession.INSTANCE.getAppName()));
        press(battery, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started().getAction());
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        ShadowBuild.setManufacturer("Google");
        home("13940000002");
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(latestDialog());
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fixesBecomeStoredPointsAddressCountsAndReachTheBackEnd() {
        home("13940000003");
        long day = DateUtils.getStartOfDay(System.currentTimeMillis());
        String[] addresses = {"东城区一号", "东城区二号", "东城区一号"};
        double[][] fixes = {{39.91, 116.41, 2000}, {39.92, 116.42, 1000}, {39.93, 116.43, 3000}};
        for (int i = 0; i < 3; i++) {
            ShadowGeo.address = addresses[i];
            fix(fixes[i][0], fixes[i][1], day + (long) fixes[i][2]);
            int n = i + 1;
            await(() -> serverPoints() == n);
        }
        List<LatlngPoint> points = localPoints(0, Long.MAX_VALUE);
        assertEquals(Arrays.asList(day + 1000, day + 2000, day + 3000), times(points));
        assertEquals(39.92, points.get(0).getLatitude(), 0);
        List<AddressRecord> records = db(c -> DataSourceManager.INSTANCE.getAddressRecordDataSource(app).findList(myId(), c));
        assertEquals(2, records.size());
        assertEquals("东城区一号", records.get(0).getAddress());
        assertEquals(2, records.get(0).getCount());
        assertEquals(1, records.get(1).getCount());
        await(() -> this.<List<?>>db(c -> DataSourceManager.INSTANCE.getNotUploadedPointDao(app).getAll(c)).isEmpty());
    }

    @Test
    public void homeMapFollowsTheFixLocateRecentresAndMessagesOpen() {
        home("13940000004");
        AMap map = this.<LocationFragmentBinding>binding("MAIN_LOCATION").mapView.getMap();
        fix(30.1, 120.1, 1000);
        fix(30.2, 120.2, 2000);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(30.2, 120.2), map.getMarkers().get(0).getPosition());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        this.<LocationFragmentBinding>binding("MAIN_LOCATION").ivLocate.performClick();
        idleFor(300);
        assertEquals(new LatLng(30.2, 120.2), map.getCamera().target);
        assertEquals(1, map.getMarkers().size());
        this.<LocationFragmentBinding>binding("MAIN_LOCATION").ivMsg.performClick();
        assertEquals(MsgActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void addFriendByPhone() {
        backend.addUser("13940000006");
        home("13940000005");
        LocationFragmentBinding b = binding("MAIN_LOCATION");
        String[][] cases = {{"13940000005", "请输入要定位的好友手机号码"}, {"", "请输入手机号码"}, {"1394000", "输入的手机号码错误"}};
        for (String[] c : cases) {
            b.searchInput.setText(c[0]);
            click(main.getString(R.string.add_friend));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        b.searchInput.setText("13940000099");
        click(main.getString(R.string.add_friend));
        await(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("好友还未注册，请让好友去应用市场下载注册"));
        latestDialog().dismiss();
        b.searchInput.setText("13940000006");
        click(main.getString(R.string.add_friend));
        await(() -> "好友请求已发送，等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", b.searchInput.getText().toString());

        com.dalvevel.location.data.entity.LoginRespData data = UserSession.INSTANCE.getLoginData();
        data.getUserInfo().setUsername(null);
        UserSession.INSTANCE.saveLoginData(data);
        b.searchInput.setText("13940000006");
        click(main.getString(R.string.add_friend));
        assertEquals(ModifyUserInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void friendsListChecksAFriendShowsItsLatestPointSharesAndOpensItsTrack() {
        String me = "13940000007";
        long day = DateUtils.getStartOfDay(System.currentTimeMillis());
        List<String> ids = new ArrayList<>();
        backend.addUser("13940000008");
        backend.addUser("13940000009");
        login(me);
        String myId = myId();
        for (String friend : new String[]{"13940000008", "13940000009"}) {
            login(me);
            Map<String, Object> add = new HashMap<>();
            add.put("username", friend);
            call("/friend/share/add", add);
            login(friend);
            ids.add(myId());
            upload(friend.endsWith("8") ? 31 : 32, day + 1000, day + 2000);
            Map<String, Object> accept = new HashMap<>();
            accept.put("observerId", myId);
            accept.put("agree", true);
            call("/friend/share/locreqcallback", accept);
        }
        new SplashViewModel().loadAppShareInfo();
        home(me);
        click(main.getString(R.string.tab_friend));
        FriendFragmentBinding b = binding("MAIN_FRIENDS");
        RecyclerView list = b.recyclerView;
        await(() -> list.getChildCount() == 2 && b.mapView.getMap().getMarkers().size() == 1);
        assertEquals(Arrays.asList("用户0008", "用户0009"), Arrays.asList(texts(list.getChildAt(0)).get(0), texts(list.getChildAt(1)).get(0)));
        assertEquals(31.0, b.mapView.getMap().getMarkers().get(0).getPosition().latitude, 0);

        list.getChildAt(1).performClick();
        await(() -> b.mapView.getMap().getMarkers().size() == 1 && b.mapView.getMap().getMarkers().get(0).getPosition().latitude == 32);
        for (int i = 0; i < 2; i++) {
            ImageView avatar = (ImageView) ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0);
            assertEquals(i == 1 ? R.drawable.avatar_checked : R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        assertEquals(2, Collections.frequency(texts(b.getRoot()), "用户0009"));
        list.getChildAt(1).performClick();
        Intent track = started();
        assertEquals(PathActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(ids.get(1), track.getStringExtra("user_id"));

        click(main.getString(R.string.share_location));
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://docs.example/share.html"));
    }

    /** Picks the day in the date dialog, as its OK button does. */
    private static void pick(MyPathFragmentBinding b, long day) {
        b.getViewModel().onDateClick(b.getRoot());
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day);
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void myTrackByDay() {
        String me = "13940000010";
        Calendar cal = Calendar.getInstance();
        long today = DateUtils.getStartOfDay(cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = DateUtils.getStartOfDay(cal.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long before = DateUtils.getStartOfDay(cal.getTimeInMillis());
        login(me);
        upload(30, today + 1000, today + 3000, yesterday + 5000, before + 1000, before + 2000);
        List<LatlngPoint> local = new ArrayList<>();
        for (long t : new long[]{today, today + 2000, yesterday + 1000, yesterday + 2000}) {
            LatlngPoint p = new LatlngPoint();
            p.setUserId(myId());
            p.setLatitude(31);
            p.setTime(t);
            local.add(p);
        }
        db(c -> DataSourceManager.INSTANCE.getLatlngPointDataSource(app).insert(local, c));

        home(me);
        MyPathFragmentBinding b = binding("MAIN_MY_PATH");
        AMap map = b.mapView.getMap();
        await(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() == 3);
        assertEquals(Arrays.asList(today, today + 2000, today + 3000), times(localPoints(today, today + 86400000)));

        click(main.getString(R.string.tab_path));
        View refresh = find(b.getRoot(), main.getString(R.string.refresh));
        pick(b, before);
        assertTrue(((DatePickerDialog) latestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());
        refresh.performClick();
        pick(b, yesterday);
        refresh.performClick();
        await(() -> !map.getPolylines().isEmpty());
        assertEquals(Arrays.asList(new LatLng(30, 120), new LatLng(30, 120)), map.getPolylines().get(0).getPoints());
        await(() -> localPoints(before, yesterday).size() == 2);

        refresh.performClick();
        await(() -> !map.getPolylines().isEmpty());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(31.0, map.getPolylines().get(0).getPoints().get(0).latitude, 0);

        pick(b, today + 2 * 86400000L);
        assertEquals(today, DateUtils.getStartOfDay(b.getViewModel().getSelectedDayStart()));
    }
}
