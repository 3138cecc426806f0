/*
 * Drives the membership purchase under Robolectric: a signed-in user reaches PayActivity, one of
 * three goods rows is checked, and tapping the buy button places an order whose outcome each test
 * steers. Alipay's result comes from a static flag on PayTask that is flipped by reflection.
 * WeChat is faked by installing a signed package and sending a PayResp through MMessageActV2 to
 * WXPayEntryActivity. The back end's order list, paid mark and offline switch decide what
 * PayViewModel's status polling sees. open, openPaid or openWeChatPay must run before an outcome
 * is checked, and weChatAnswers only matters once an order is pending.
 */
package com.dalvevel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalvevel.location.data.entity.AppConfigResp;
import com.dalvevel.location.session.UserSession;
import com.dalvevel.location.ui.login.LoginActivity;
import com.dalvevel.location.ui.main.MainActivity;
import com.dalvevel.location.ui.pay.PayActivity;
import com.dalvevel.location.ui.pay.PayViewModel;
import com.galnera.finder.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;

/** Membership purchase (PayActivity, PayViewModel) and the WeChat pay result (WXPayEntryActivity). */
public class PayTest extends AppTest {
    /**
     * shadowOf(app) records each activity started from the application, and getNextStartedActivity
     * hands them out one at a time, so a test reads them in the order they were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so the next one starts with Alipay reporting unpaid and the back end
     * answering; the paid flag is a static field and would otherwise carry over.
     */
    @After
    public void unpaid() {
        setPaid(false);
        backend.offline = false;
    }

    @Test
    public void purchaseRunsFromSettingsThroughGoodsToUnpaidOutcome() {
        login("13930000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "设置");
        // The pay entry exists only once the settings tab has been drawn, so the test waits for
        // its text before tapping it.
        await(() -> find(main.getWindow().getDecorView(), "开通会员") != null);
        click(main, "开通会员");
        // The started intent is reused to build PayActivity, so the screen gets whatever extras
        // the settings entry put into it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView list = pay.getBinding().rvPlans;
        // The first of the three goods starts checked, and tapping row 1 moves the single check to
        // it: [true, false, false] becomes [false, true, false].
        await(() -> checked(list).equals(Arrays.asList(true, false, false)));
        list.getChildAt(1).performClick();
        await(() -> checked(list).equals(Arrays.asList(false, true, false)));
        // WeChat is not on this device, so the order goes to Alipay, whose user leaves it unpaid
        click(pay, "立即开通");
        // Goods are counted from 1 in the order list, so the row at index 1 gives an entry
        // starting with 2, where openPaid's first goods gives 1; the cancelled Alipay payment
        // closes that order.
        await(() -> backend.orders("13930000001").equals(Collections.singletonList("2 closed")));
        await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // A cancel leaves the screen open, which is why its agreement and privacy links can still
        // be tapped afterwards.
        assertFalse(pay.isFinishing());
        click(pay, "《用户协议》");
        assertEquals("https://docs.example/agreement.html", shadowOf(app).getNextStartedActivity().getDataString());
        click(pay, "《隐私政策》");
        assertEquals("https://docs.example/privacy.html", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidOrderIsPolledUntilSuccessThenUserInfoIsRefreshedAndScreenCloses() {
        PayActivity pay = openPaid("13930000002");
        backend.markPaid("13930000002");
        // markPaid comes after the order exists, so the next status answer is paid; the screen
        // closes once the user info has been refreshed, which is what makes isCharge true.
        await(pay::isFinishing);
        assertTrue(UserSession.INSTANCE.isCharge());
    }

    @Test
    public void unpaidOrderIsPolledTenTimesThenPayFails() {
        PayActivity pay = openPaid("13930000003");
        PayViewModel vm = pay.getViewModel();
        // Waiting at 4 and then 8 checks that the count rises step by step; after the screen
        // closes it stays at exactly 10, and the order is left unpaid rather than closed as a
        // cancel would leave it.
        await(() -> vm.getQueryCount() >= 4);
        await(() -> vm.getQueryCount() >= 8);
        await(pay::isFinishing);
        assertEquals(10, vm.getQueryCount());
        assertEquals(Collections.singletonList("1 unpaid"), backend.orders("13930000003"));
    }

    @Test
    public void threeFailedAnswersRefreshUserInfoWhoseFailureLogsOut() {
        PayActivity pay = openPaid("13930000004");
        // Set to true first, so the check below proves that the forced logout clears it.
        MMKV.defaultMMKV().encode("auto_login", true);
        backend.addUser("13930000004"); // a sign-in elsewhere ends this session: answers now fail
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is kept in a one-element
        // array.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Exactly three failed answers are counted before the user info refresh fails as well and
        // the login screen is started.
        assertEquals(3, pay.getViewModel().getErrorCount());
        assertFalse(MMKV.defaultMMKV().decodeBool("auto_login"));
        assertNull(UserSession.INSTANCE.getLoginData());
    }

    @Test
    public void statusQueryWithoutAnswerEndsWithPayFail() {
        PayActivity pay = openPaid("13930000005");
        // With no answer at all, polling ends in a pay failure without counting errors, so neither
        // a logout nor a login screen follows, unlike after three failed answers.
        backend.offline = true;
        await(pay::isFinishing);
        assertEquals(0, pay.getViewModel().getErrorCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatPayResultIsPostedAndItsOrderPolledUntilPaid() throws Exception {
        PayActivity pay = open("13930000006");
        // Disabling Alipay before the first tap leaves no route while WeChat is not installed, so
        // no order reaches the back end.
        aliPayOff();
        click(pay, "立即开通"); // neither Alipay (config) nor WeChat (not installed): no order
        await(() -> "订单创建失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.orders("13930000006").isEmpty());
        openWeChatPay(pay, "13930000006");
        backend.markPaid("13930000006");
        // The success answer (errCode 0) is handled by WXPayEntryActivity, which closes itself at
        // once; the paid order is then found by polling and the pay screen closes.
        assertTrue(weChatAnswers(0).isFinishing());
        await(pay::isFinishing);
        assertTrue(UserSession.INSTANCE.isCharge());
    }

    @Test
    public void weChatCancelCancelsThePendingOrderAndOnlyAPendingOrderIsPolled() throws Exception {
        PayActivity pay = open("13930000007");
        aliPayOff();
        openWeChatPay(pay, "13930000007");
        // -2 is the WeChat SDK's user-cancel code; it closes the pending order on the back end and
        // shows the cancel toast.
        weChatAnswers(-2);
        await(() -> backend.orders("13930000007").equals(Collections.singletonList("1 closed")));
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        weChatAnswers(0); // the order is still the pending one: its status is asked
        // That order's status is now closed, so this success answer ends in a cancel toast rather
        // than a paid outcome.
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        weChatAnswers(0); // no pending order now
        // The condition turns true only after 1500 ms of wall time, which leaves room for a stray
        // status query to show a toast before the count is compared.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // No failed answers were counted, and the pay screen stays open through all three WeChat
        // answers.
        assertEquals(0, pay.getViewModel().getErrorCount());
        assertFalse(pay.isFinishing());
    }

    /**
     * Signs in, opens the pay screen and returns once all three goods rows are laid out.
     */
    private PayActivity open(String phone) {
        login(phone);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        await(() -> pay.getBinding().rvPlans.getChildCount() == 3);
        return pay;
    }

    /** Only a test sets the Alipay stand-in to paid. */
    private static void setPaid(boolean paid) {
        try {
            // PayTask's private static paid field decides what the Alipay call reports; setBoolean
            // with a null target works because the field is static.
            Field field = PayTask.class.getDeclaredField("paid");
            field.setAccessible(true);
            field.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an AssertionError instead of silently leaving the
            // flag unchanged.
            throw new AssertionError(e);
        }
    }

    /** Opens the pay screen and pays the first goods with Alipay, set to paid. */
    private PayActivity openPaid(String phone) {
        PayActivity pay = open(phone);
        setPaid(true);
        click(pay, "立即开通");
        // Returns as soon as the back end lists the order, so callers observe the status polling
        // from its start.
        await(() -> !backend.orders(phone).isEmpty());
        return pay;
    }

    private static void aliPayOff() {
        // A fresh Config with only Alipay switched off is saved as the session's app config; every
        // other setting keeps the value a new Config has.
        AppConfigResp.Config config = new AppConfigResp.Config();
        config.setAliPayEnabled(false);
        UserSession.INSTANCE.saveAppConfig(config);
    }

    /** Installs WeChat on the device, then places the order, which opens WeChat's cashier. */
    private void openWeChatPay(PayActivity pay, String phone) throws Exception {
        // The fake package is signed with the value of the SDK's WX_APP_SIGNATURE constant, read
        // by reflection, so the SDK accepts it as WeChat.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) sign.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The SDK starts the activity named in this metadata, and the check below expects exactly
        // that class.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(info);
        click(pay, "立即开通");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.PayEntry", next[0].getComponent().getClassName());
        // The order is for the first goods, still checked by default, and it stays unpaid until
        // WeChat answers.
        assertEquals(Collections.singletonList("1 unpaid"), backend.orders(phone));
    }

    /** WeChat answers the pay request through its channel to the app's pay entry screen. */
    private Activity weChatAnswers(int errCode) {
        // The response fields are written into the bundle that MMessageActV2 delivers to
        // WXPayEntryActivity; the intent it starts is then built into a live activity so that the
        // response is actually handled.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Whether each goods row shows its checked mark. */
    private static List<Boolean> checked(RecyclerView list) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first child holds the mark at index 2, and a visible mark counts as
            // checked; a change to the row layout breaks this lookup.
            ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            checked.add(row.getChildAt(2).getVisibility() == View.VISIBLE);
        }
        return checked;
    }

    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The text is the failure message, so a missing view names what was looked for.
        assertNotNull(text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Only shown TextViews match, so hidden views with the same text are skipped;
        // contentEquals compares the CharSequence from getText without converting it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
