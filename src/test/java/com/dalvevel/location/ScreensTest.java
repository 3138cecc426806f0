/*
 * Checks the track, messages, settings and edit-profile screens under Robolectric against the test
 * back end. Data is set up as the signed-in user either over HTTP through call, which waits for
 * HttpUtil's callback, or in local storage through block, which runs a suspend data-source call
 * with runBlocking. Screens are driven by tapping views found by their text. They are checked
 * through their texts, dialogs and toasts, and through the AMap overlays. myId, point and request
 * read the current session, so each test signs in before using them.
 */
package com.dalvevel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalvevel.location.data.entity.AddressRecord;
import com.dalvevel.location.data.entity.LatlngPoint;
import com.dalvevel.location.data.source.DataSourceManager;
import com.dalvevel.location.data.source.local.LatlngPointDataSource;
import com.dalvevel.location.net.HttpUtil;
import com.dalvevel.location.net.ResponseCallback;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.main.MainActivity;
import com.dalvevel.location.ui.msg.MsgActivity;
import com.dalvevel.location.ui.path.PathActivity;
import com.dalvevel.location.ui.settings.ModifyUserInfoActivity;
import com.galnera.finder.R;
import com.github.commons.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.smssdk.SMSSDK;
import cn.wandersnail.http.converter.JsonResponseConverter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** A user's track, messages, settings, edit profile. */
public class ScreensTest extends AppTest {
    /** Calls the back end as the signed-in user through HttpUtil: a map is posted as a form, a list as JSON, null gets. */
    @SuppressWarnings("unchecked")
    private static JSONObject call(String path, Object body) {
        // A null slot means no answer has come yet; onError stores an empty JSONObject so the wait
        // ends, and a caller's getIntValue("code") then reads 0 instead of 200.
        JSONObject[] answer = new JSONObject[1];
        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>() {
            public void onSuccess(JSONObject result) { answer[0] = result; }

            public void onError(Throwable t) { answer[0] = new JSONObject(); }
        };
        JsonResponseConverter<JSONObject> converter = new JsonResponseConverter<>(JSONObject.class);
        if (body instanceof Map) HttpUtil.INSTANCE.postWithParams(path, (Map<String, Object>) body, converter, callback, false);
        else if (body != null) HttpUtil.INSTANCE.postJson(path, JSON.toJSONString(body), converter, callback, false);
        else HttpUtil.INSTANCE.get(path, converter, callback, false);
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * runBlocking runs the lambda on the calling thread until the suspend call ends; the lambda
     * passes its continuation c as that call's last argument, which is how Java calls a Kotlin
     * suspend function.
     */
    private static <T> T block(Function2<CoroutineScope, Continuation<? super T>, Object> f) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, f);
        } catch (InterruptedException e) {
            // InterruptedException is checked, so it is rethrown unchecked to keep callers free of
            // throws clauses.
            throw new RuntimeException(e);
        }
    }

    private static LatlngPointDataSource points() {
        return DataSourceManager.INSTANCE.getLatlngPointDataSource(MyApplication.Companion.getInstance());
    }

    private static String myId() {
        return UserSession.INSTANCE.getLoginData().getUserInfo().getId();
    }

    /**
     * Every point has longitude 116.3, so drawn can tell points apart by latitude alone.
     */
    private static LatlngPoint point(long time, double lat) {
        LatlngPoint p = new LatlngPoint();
        p.setUserId(myId());
        p.setTime(time);
        p.setLatitude(lat);
        p.setLongitude(116.3);
        return p;
    }

    /** Taps the first view in the tree that shows the text. */
    private static boolean click(View root, String text) {
        // A match returns performClick's result, which is false when the view has no click
        // listener, and the loop then goes on to later matches; unlike PayTest's find, hidden
        // views count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<String> dialogTexts() {
        return texts(latestDialog().getWindow().getDecorView());
    }

    private static PathActivity openPath(String userId) {
        return Robolectric.buildActivity(PathActivity.class, new Intent().putExtra("user_id", userId)).setup().get();
    }

    /** The route's latitudes, then each marker as S (start) or E (end) with its latitude. */
    private static String drawn(AMap map) {
        List<Object> list = new ArrayList<>();
        for (LatLng p : map.getPolylines().get(0).getPoints()) list.add(p.latitude);
        // Markers with the start icon become S and any other icon becomes E; points at 39.1, 39.3
        // and 39.2 give [39.1, 39.3, 39.2, S39.1, E39.2].
        for (MarkerOptions m : map.getMarkers()) list.add((m.getIcon().resId == R.drawable.ic_start_point ? "S" : "E") + m.getPosition().latitude);
        return list.toString();
    }

    @Test
    public void trackOfTodayDrawsRouteWithStartAndEnd() {
        login("13920000001");
        long today = DateUtils.getStartOfDay(System.currentTimeMillis());
        // Three points one second apart after midnight; the route keeps time order, so 39.2 is the
        // end point even though 39.3 lies furthest north.
        call("/location/record/upload", Arrays.asList(point(today + 1000, 39.1), point(today + 2000, 39.3), point(today + 3000, 39.2)));
        PathActivity activity = openPath(myId());
        AMap map = activity.getBinding().mapView.getMap();
        await(() -> !map.getPolylines().isEmpty());
        assertEquals("[39.1, 39.3, 39.2, S39.1, E39.2]", drawn(map));
        // The camera bounds span the smallest and largest latitude (39.1 to 39.3), not the start
        // and end points.
        assertEquals(39.1, map.getCamera().bounds.southwest.latitude, 0);
        assertEquals(39.3, map.getCamera().bounds.northeast.latitude, 0);
    }

    private static void pickDay(View root, long time, PathActivity activity) {
        // The date dialog must not allow a day after now, and the picked day is only loaded once
        // refresh is tapped.
        click(root, activity.getString(R.string.select_date));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        await(() -> !picker.isShowing());
        click(root, activity.getString(R.string.refresh));
    }

    @Test
    public void trackRules() {
        // Without a user_id extra the track screen closes at once; this check runs before anyone
        // signs in.
        assertTrue(Robolectric.buildActivity(PathActivity.class).setup().get().isFinishing());
        login("13920000002");
        String me = myId();
        long today = DateUtils.getStartOfDay(System.currentTimeMillis());
        // One millisecond before today's midnight lies in yesterday, so its start of day is
        // yesterday's midnight; before is the day prior, found the same way.
        long yesterday = DateUtils.getStartOfDay(today - 1);
        long before = DateUtils.getStartOfDay(yesterday - 1);
        call("/location/record/upload", Arrays.asList(point(today + 1000, 30.1), point(today + 3000, 30.3),
                point(yesterday + 1000, 31.1), point(yesterday + 2000, 31.2), point(before + 1000, 32.1)));
        // Today: only the points after the newest stored one are fetched, then joined to the stored ones.
        block((s, c) -> points().insert(Arrays.asList(point(today + 2000, 30.2), point(before + 2000, 32.2)), c));
        PathActivity activity = openPath(me);
        View root = activity.getWindow().getDecorView();
        AMap map = activity.getBinding().mapView.getMap();
        await(() -> !map.getPolylines().isEmpty());
        // Stored for today is 30.2 at 2 s; the back end's 30.1 at 1 s is older and is not fetched,
        // while its 30.3 at 3 s is, giving [30.2, 30.3].
        assertEquals("[30.2, 30.3, S30.2, E30.3]", drawn(map));
        // Another day with nothing stored: the back end's points are shown and stored.
        pickDay(root, yesterday, activity);
        await(() -> !map.getPolylines().isEmpty() && drawn(map).equals("[31.1, 31.2, S31.1, E31.2]"));
        // Both of yesterday's points were stored, and not the day before's, because the query
        // spans yesterday's midnight up to today's.
        await(() -> ((List<?>) block((s, c) -> points().findLatlngPointsBetween(me, yesterday, today, c))).size() == 2);
        // A day with stored points shows them, not the back end's; a single point gets the start marker only.
        pickDay(root, before, activity);
        // The day before holds 32.2 locally and 32.1 on the back end; only 32.2 is drawn, with one
        // S marker and no E.
        await(() -> !map.getPolylines().isEmpty() && drawn(map).equals("[32.2, S32.2]"));
    }

    /** The asker signs in and asks the owner of the phone to share, as the home screen does; gives the asker's id. */
    private static String request(String asker, String phone) {
        login(asker);
        // 200 is the back end's success code, while an error answer from call would read 0.
        assertEquals(200, call("/friend/share/add", Map.of("username", phone)).getIntValue("code"));
        return myId();
    }

    private static List<String> rows(ListView list) {
        idleFor(100);
        List<String> names = new ArrayList<>();
        // The first text in each row is the asker's phone.
        for (int i = 0; i < list.getChildCount(); i++) names.add(texts(list.getChildAt(i)).get(0));
        return names;
    }

    @Test
    public void messagesAcceptAfterConfirmAndRefuse() {
        backend.addUser("13920000011");
        request("13920000012", "13920000011");
        request("13920000013", "13920000011");
        login("13920000011");
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = activity.getBinding().messageList;
        // The empty view is the second child of the list's parent, and it stays gone while rows
        // exist.
        View empty = ((ViewGroup) list.getParent()).getChildAt(1);
        await(() -> rows(list).equals(Arrays.asList("13920000012", "13920000013")));
        assertEquals(View.GONE, empty.getVisibility());

        click(list.getChildAt(0), activity.getString(R.string.agree));
        // Agree asks for confirmation first; only the confirm button sends it, which removes the
        // row.
        assertTrue(dialogTexts().contains("同意添加好友即同意分享位置信息给对方，确定添加吗？"));
        click(latestDialog().getWindow().getDecorView(), "确定");
        await(() -> rows(list).equals(Arrays.asList("13920000013")));
        // Refuse needs no dialog: the row goes at once, and with no rows left the empty view
        // shows.
        click(list.getChildAt(0), activity.getString(R.string.refuse));
        await(() -> rows(list).isEmpty() && empty.getVisibility() == View.VISIBLE);
        List<?> friends = call("/friend/share/list", null).getJSONArray("data");
        // Only the accepted asker became a friend; the refused one is not in the list.
        assertEquals(1, friends.size());
        assertEquals("13920000012", ((JSONObject) friends.get(0)).getString("observedUsername"));
    }

    @Test
    public void messageRules() {
        String me = "13920000021";
        backend.addUser(me);
        // first holds the asker's id, which the back-end callback below needs as observerId.
        String first = request("13920000022", me);
        request("13920000023", me);
        backend.addNotice(me, 2);
        login(me);
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = activity.getBinding().messageList;
        await(() -> rows(list).size() == 2);
        // The notice is not listed but marked read at once.
        await(() -> call("/msg/unread/list?size=100", null).getJSONObject("data").getJSONArray("records").size() == 2);

        // A request answered meanwhile (315) counts as done.
        call("/friend/share/locreqcallback", Map.of("observerId", first, "agree", false));
        // Refusing that already-answered request still removes its row, leaving only the second
        // asker.
        click(list.getChildAt(0), activity.getString(R.string.refuse));
        await(() -> rows(list).equals(Arrays.asList("13920000023")));

        // A failure shows the server's message, or the try-later text when no answer came.
        backend.addUser(me);
        // Signing the same number up again has ended this session, so this refuse gets an error
        // answer and the server's own message is toasted.
        click(list.getChildAt(0), activity.getString(R.string.refuse));
        await(() -> "token无效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        UserSession.INSTANCE.clearLoginData();
        click(list.getChildAt(0), activity.getString(R.string.refuse));
        assertEquals(activity.getString(R.string.server_access_fail_try_later), ShadowToast.getTextOfLatestToast());
        // The fallback toast is read without waiting, and the last row stays in the list.
        assertEquals(1, rows(list).size());
    }

    private static void visit(String userId, String address, int count) {
        AddressRecord r = new AddressRecord();
        r.setUserId(userId);
        r.setAddress(address);
        r.setCount(count);
        // The insert runs through block, so the record is stored before the settings screen is
        // built.
        block((s, c) -> DataSourceManager.INSTANCE.getAddressRecordDataSource(MyApplication.Companion.getInstance()).insert(r, c));
    }

    @Test
    public void settingsShowUserAndOpenEntries() throws Exception {
        login("13920000031");
        // Of the two stored addresses the settings must show 海淀区, the one visited 5 times against
        // 2.
        visit(myId(), "海淀区", 5);
        visit(myId(), "朝阳区", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.getWindow().getDecorView();
        click(tabs, main.getString(R.string.tab_settings));
        // The settings fragment is found by its tag, so the checks read its view alone rather than
        // the whole window.
        View settings = main.getSupportFragmentManager().findFragmentByTag("MAIN_SETTINGS").getView();
        await(() -> settings.isShown() && texts(settings).containsAll(Arrays.asList("13920000031", "用户0031", "海淀区", "客服邮箱")));

        click(settings, "客服邮箱");
        assertTrue(dialogTexts().contains("support@example.com"));
        // Confirming the e-mail dialog copies the address to the clipboard and toasts the copy.
        click(latestDialog().getWindow().getDecorView(), "确定");
        assertEquals("support@example.com", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        click(settings, main.getString(R.string.help));
        assertTrue(dialogTexts().contains(main.getString(R.string.help_message)));
        click(settings, main.getString(R.string.about));
        assertTrue(dialogTexts().contains("好友定位\n版本 1.0"));
        click(settings, main.getString(R.string.user_agreement));
        assertEquals("https://docs.example/agreement.html", shadowOf(main).getNextStartedActivity().getDataString());
        click(settings, main.getString(R.string.privacy_policy));
        assertEquals("https://docs.example/privacy.html", shadowOf(main).getNextStartedActivity().getDataString());
        for (String row : new String[]{"用户0031", "13920000031"}) {
            // The nickname row and the phone row both open the edit-profile screen.
            click(settings, row);
            assertEquals(ModifyUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // With no e-mail from the back end the entry goes when the settings show again.
        backend.serviceEmail = "";
        try {
            click(tabs, main.getString(R.string.tab_location));
            click(tabs, main.getString(R.string.tab_settings));
            await(() -> settings.isShown() && !texts(settings).contains("客服邮箱"));
        } finally {
            // Restoring the address in finally keeps a failed assertion from leaking an empty
            // e-mail into later tests.
            backend.serviceEmail = "support@example.com";
        }

        // Signed out, the settings show again without a crash.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads would not fail this one, so the default handler collects
        // them, and the old handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            UserSession.INSTANCE.clearLoginData();
            click(tabs, main.getString(R.string.tab_location));
            click(tabs, main.getString(R.string.tab_settings));
            idleFor(100);
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list means nothing was thrown while the settings were shown signed out.
        assertEquals(Arrays.asList(), crashes);
    }

    /** The edit screen's fields in layout order: nickname, phone, code, countdown, submit. */
    private static TextView[] profileFields(ModifyUserInfoActivity activity) {
        // The indices follow the layout: form children 3, 5 and 7 are nickname, phone and submit,
        // and code and countdown sit at 0 and 1 of row 6; reordering the layout breaks them.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.getBinding().getRoot()).getChildAt(0);
        ViewGroup codeRow = (ViewGroup) form.getChildAt(6);
        idleFor(100);
        return new TextView[]{(TextView) form.getChildAt(3), (TextView) form.getChildAt(5), (TextView) codeRow.getChildAt(0),
                (TextView) codeRow.getChildAt(1), (TextView) form.getChildAt(7)};
    }

    /** Taps "send code" and waits for the SMS stand-in's answer. */
    private static void sendCode(TextView[] f) {
        // f[3] is the countdown view, which also serves as the send-code button.
        f[3].performClick();
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(100);
    }

    @Test
    public void editProfileWithSmsCode() {
        login("13920000041");
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        TextView[] f = profileFields(controller.get());
        assertEquals("用户0041 13920000041 获取验证码", f[0].getText() + " " + f[1].getText() + " " + f[3].getText());
        f[0].setText("小明");
        f[1].setText("13920000042");
        sendCode(f);
        // The countdown shows 60 or 59, depending on whether one tick passed before the read.
        assertTrue(f[3].getText().toString().matches("60|59"));
        // SMSSDK.lastCode gives the code sent to that number, so the correct code is typed.
        f[2].setText(SMSSDK.lastCode("13920000042"));
        f[4].performClick();
        await(() -> controller.get().isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13920000042", UserSession.INSTANCE.getPhone());
        assertEquals("小明", UserSession.INSTANCE.getLoginData().getUserInfo().getNickname());
        JSONObject user = call("/user/info", null).getJSONObject("data");
        // The back end now holds the new phone as username along with the new nickname.
        assertEquals("13920000042 小明", user.getString("username") + " " + user.getString("nickname"));
        controller.destroy();
    }

    @Test
    public void editProfileRules() {
        login("13920000051");
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        TextView[] f = profileFields(controller.get());
        // The toasts show the check order: with only the code empty the code is reported, emptying
        // the phone then reports the phone, and emptying the name reports the name, so name is
        // checked before phone, and phone before code.
        f[4].performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        f[1].setText("");
        f[4].performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        f[0].setText("");
        f[4].performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        f[3].performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit number fails the phone check.
        f[1].setText("2392000005");
        f[3].performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        // While the countdown runs a tap sends nothing; a wrong code is refused.
        f[0].setText("小红");
        f[1].setText("13920000052");
        sendCode(f);
        int toasts = ShadowToast.shownToastCount();
        // A tap while the countdown runs adds no toast.
        f[3].performClick();
        idleFor(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Chooses a code sure to differ from the one sent: 1111 if 0000 was sent, else 0000.
        f[2].setText(SMSSDK.lastCode("13920000052").equals("0000") ? "1111" : "0000");
        f[4].performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(controller.get().isFinishing());
        // The refused update leaves the back end's nickname as it was.
        assertEquals("用户0051", call("/user/info", null).getJSONObject("data").getString("nickname"));
        // Another user who types one of the two exempt numbers still needs its SMS code.
        f[1].setText("10000000001");
        f[4].performClick();
        await(() -> "验证码无法验证".equals(ShadowToast.getTextOfLatestToast()));
        // The refused change leaves the username as the signed-in phone.
        assertEquals("13920000051", call("/user/info", null).getJSONObject("data").getString("username"));
        controller.destroy();

        // The two numbers that the code exempts from SMS are updated at once, whatever the code.
        login("10000000001");
        ActivityController<ModifyUserInfoActivity> exempt = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        f = profileFields(exempt.get());
        f[0].setText("测试");
        // A one-digit code would never match an SMS code, so success here shows that the exempt
        // number skips the check.
        f[2].setText("1");
        f[4].performClick();
        await(() -> exempt.get().isFinishing());
        assertEquals("测试", call("/user/info", null).getJSONObject("data").getString("nickname"));
        exempt.destroy();
    }
}
