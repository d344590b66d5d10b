/*
 * Robolectric tests of the wallet screens, run against a local IParkingServer. Each test signs up
 * a user and sets up state through server calls such as top-ups, bound cards and spending. It then
 * drives the screens by typing into fields, tapping views and following the activities they start.
 * Helpers share the signId that signUp stores and that call attaches to every request, so signUp
 * comes first in each test. Effects the app cannot cause itself, such as marking a payment paid,
 * binding a card or sending an invoice, go through IParkingServer's static methods. Results are
 * checked both on screen and by reading the server back.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.activity.mine.AddressAct;
import com.zalratia.parking.activity.mine.BuyVoiceAct;
import com.zalratia.parking.activity.mine.CardWebViewAct;
import com.zalratia.parking.activity.mine.MyCardAct;
import com.zalratia.parking.activity.mine.PointAct;
import com.zalratia.parking.activity.mine.PreferentialAct;
import com.zalratia.parking.activity.mine.invoice.CheckOrderAct;
import com.zalratia.parking.activity.mine.invoice.GetInvoiceAct;
import com.zalratia.parking.activity.mine.invoice.InvoiceCompanyAct;
import com.zalratia.parking.activity.mine.invoice.InvoiceContentAct;
import com.zalratia.parking.activity.mine.invoice.InvoiceDetailAct;
import com.zalratia.parking.activity.mine.invoice.InvoiceHistoryAct;
import com.zalratia.parking.activity.mine.invoice.InvoicePersonalAct;
import com.zalratia.parking.activity.mine.mybalance.MyBalancesAct;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeRecordAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeSelectPayTypeAct;
import com.zalratia.parking.activity.mine.pwd.ForgetPayPwd;
import com.zalratia.parking.activity.mine.pwd.SelectBankAct;
import com.zalratia.parking.activity.mine.pwd.SetPwdAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.PayAct;
import com.zalratia.parking.entity.CouponResultBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.event.CouponEvent;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import iparking.server.IParkingServer;

/** The wallet: balance, top-up, cards, pay password, coupons, points, invoices and the voice pack. */
public class WalletTest extends AppTest {

    /**
     * The phone number every test signs up with; the SMS codes the server issues for it are read
     * back with lastCode.
     */
    private static final String MOBILE = "13800138013";
    /**
     * Set by signUp and sent as sign_id by call, so call must follow signUp.
     */
    private String signId;

    // ---- helpers ----

    private void signUp() throws Exception {
        signId = signUp(MOBILE, "123456");
    }

    private JSONObject call(String path, JSONObject body) throws Exception {
        return post(path, body.put("sign_id", signId));
    }

    /** Tops the balance up through a third party that the stand-in then marks paid. */
    private void topUp(double money) throws Exception {
        // pay_type 2 creates a third-party payment that stays unpaid. Marking its payment_id paid
        // is what credits the money, so topUp(60) adds 60 to the balance.
        JSONObject o = call("/mobile/payment/recharge.do", new JSONObject().put("money", money).put("pay_type", 2));
        IParkingServer.markPaid(o.getJSONObject("object").getString("payment_id"));
    }

    private double balance() throws Exception {
        return call("/mobile/user/myBalance.do", new JSONObject()).getJSONObject("object").getDouble("balance");
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Taps a view as a person does, well after the last tap (the app ignores a second tap within 500 ms). */
    private static void tap(View view) throws Exception {
        // Zeroes the static lastClickTime in ParkingUtils through reflection before every tap, so
        // the app's 500 ms guard never swallows a test's quick successive taps.
        java.lang.reflect.Field last = com.zalratia.parking.utils.ParkingUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here. Idling the main looper then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) throws Exception {
        // Looks the view up in the activity's content and taps it with the same reset and idle.
        tap(activity.findViewById(id));
    }

    /** Taps a view and opens the screen it starts, which must be of the given type. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
        // Expects the tap to start an activity at once. Screens that start one only after a server
        // reply use started instead.
        tap(from, id);
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Waits for the next screen the activity starts. */
    private static Intent started(Activity from) throws Exception {
        // Polls until the shadow records a started activity, then takes that intent with
        // nextStarted.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    /**
     * Sets the text directly, so TextWatchers on the field run but no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Returns only the most recent toast, which stays the answer until another toast is shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitText(Activity activity, int id, String expected) throws Exception {
        waitUntil(() -> expected.equals(text(activity, id)));
    }

    private static ListView list(Activity activity, int id) {
        // The list screens wrap their ListView in a LoadRefreshView, and this returns the inner
        // list.
        return ((LoadRefreshView) activity.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Counts data rows only: the adapter count minus footers such as the loading or end
        // notice, and 0 before any adapter is set. For example, 11 adapter items with one footer
        // give 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end, as a person does to load the next page. */
    private static void scrollToEnd(Activity activity, int id) {
        ListView list = list(activity, id);
        // Selecting the last item and laying the list out brings its end on screen. Calling the
        // LoadRefreshView's onScrollStateChanged with SCROLL_STATE_IDLE then runs its end-of-list
        // check, which loads the next page.
        list.setSelection(list.getCount() - 1);
        layOut(list);
        ((LoadRefreshView) activity.findViewById(id)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static ListView layOut(ListView list) {
        // An exact 480 by 8000 measure leaves room for every row, so footers and notices are
        // inflated and can be found by findText.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** The view on screen that shows this text, or null. */
    private static View findText(View view, String text) {
        // Depth-first search that skips any view that is not VISIBLE, together with its subtree.
        // It returns the first TextView whose whole text equals the given string.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return findText(view, text) != null;
    }

    private static boolean shows(Activity activity, String text) {
        // Starts from the activity's decor view, so it searches that window only and not separate
        // dialog windows.
        return shows(activity.getWindow().getDecorView(), text);
    }

    // ---- 1. balance and top-up records ----

    @Test
    public void balanceShowsTheServerFiguresAndRefreshesAfterAPayment() throws Exception {
        signUp();
        // 60 is topped up and a booking then freezes 10 of it, so the screen must show 50
        // available and 10 frozen.
        topUp(60);
        // a booking freezes the park's 10 of the balance
        String day = call("/mobile/bespeak/bespeakDays.do", new JSONObject().put("parking_id", "101"))
                .getJSONArray("list").getString(0).substring(0, 10);
        // The first 10 characters of the first bookable day, the day part, get a 10:00 time
        // appended to form the booking slot.
        call("/mobile/bespeak/bespeakAdd.do", new JSONObject().put("parking_id", "101")
                .put("bespeak_days", new JSONArray().put(day + " 10:00")));
        MyBalancesAct balances = launch(MyBalancesAct.class, intent(MyBalancesAct.class));
        waitText(balances, R.id.tvBalance, "￥50.0");
        waitText(balances, R.id.tvForzen, "￥10.0");
        assertEquals("用户：" + MOBILE, text(balances, R.id.tvName));
        screenshot(balances, "wallet-1-balance");

        // a payment elsewhere lowers the balance; its refresh broadcast reloads the screen
        call("/mobile/payment/voiceBalancePayment.do", new JSONObject().put("money", 10).put("type", 1));
        // Sends the screen's own refresh action, and the 10 just paid lowers 50 to 40.
        balances.sendBroadcast(new Intent(MyBalancesAct.balanceAction));
        waitText(balances, R.id.tvBalance, "￥40.0");
    }

    @Test
    public void topUpRecordsArePagedWithTheirTotal() throws Exception {
        signUp();
        // Twelve top-ups of 1 to 12 add up to 78. The total must show 78 while only the first page
        // of 10 rows has loaded.
        for (int i = 1; i <= 12; i++) topUp(i);
        MyBalancesAct balances = launch(MyBalancesAct.class, intent(MyBalancesAct.class));
        RechargeRecordAct records = open(balances, R.id.ll_Recharge_Record, RechargeRecordAct.class);
        ListView list = list(records, R.id.lv_recharge_record);
        waitUntil(() -> rows(list) == 10);
        assertEquals("78.00", text(records, R.id.total_money));
        screenshot(records, "wallet-1-records");

        // The first scroll loads the last 2 rows. A second scroll finds nothing more and shows the
        // end notice, which findText sees only once the list is laid out.
        scrollToEnd(records, R.id.lv_recharge_record);
        waitUntil(() -> rows(list) == 12);
        scrollToEnd(records, R.id.lv_recharge_record);
        waitUntil(() -> shows(layOut(list), "没有更多数据了"));
        assertEquals(12, rows(list));

        // A 13th top-up appears only after a pull-down, which reloads from the first page: 10 rows
        // again and a total of 78 + 13 = 91.
        topUp(13);
        pullDown((LoadRefreshView) records.findViewById(R.id.lv_recharge_record));
        waitUntil(() -> rows(list) == 10 && "91.00".equals(text(records, R.id.total_money)));
        scrollToEnd(records, R.id.lv_recharge_record);
        waitUntil(() -> rows(list) == 13);
    }

    // ---- 2. top-up ----

    @Test
    public void topUpByBankCardIsCreditedAfterTheSmsCode() throws Exception {
        signUp();
        // The bound card gives the pay-type screen exactly one card to pick.
        IParkingServer.bindCard(signId, "中国工商银行", "6222020000001234");
        MyBalancesAct balances = launch(MyBalancesAct.class, intent(MyBalancesAct.class));
        waitText(balances, R.id.tvBalance, "￥0.0");
        RechargeAct recharge = open(balances, R.id.ll_Recharge, RechargeAct.class);

        // An empty amount is refused with a toast and opens nothing.
        tap(recharge, R.id.tv_Confirm_input_amount);
        assertEquals("请填写充值金额", toast());
        assertNull(nextStarted(recharge));
        type(recharge, R.id.et_input_amount, "50");
        RechargeSelectPayTypeAct select = open(recharge, R.id.tv_Confirm_input_amount, RechargeSelectPayTypeAct.class);
        assertEquals("￥50", text(select, R.id.pay_money));
        ListView cards = (ListView) select.findViewById(R.id.pay_lv);
        // The card list loads from the server, so the test waits for its single card before
        // picking position 0.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        screenshot(select, "wallet-2-select-pay-type");
        cards.performItemClick(null, 0, 0);

        VerificationAct verify = open(select, R.id.pay_commit, VerificationAct.class);
        assertEquals("中国工商银行", text(verify, R.id.tv_cardName));
        payWithSmsCode(verify);
        // A dialog shown after the card payment marks its end. The server balance is then 50, and
        // the balance screen, still open, must have refreshed to the same figure.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(50, balance(), 0.001);
        waitText(balances, R.id.tvBalance, "￥50.0");
    }

    /** Asks for the card payment's SMS code and pays with it. */
    private static void payWithSmsCode(VerificationAct verify) throws Exception {
        type(verify, R.id.et_cardMoblie, MOBILE);
        tap(verify, R.id.tv_sendSms);
        // The button's text ends with the seconds unit once its countdown runs, which follows the
        // code being sent, so lastCode has a code to read.
        waitUntil(() -> text(verify, R.id.tv_sendSms).endsWith("秒"));
        type(verify, R.id.et_cardSms, IParkingServer.lastCode(MOBILE));
        tap(verify, R.id.btn_CardPay);
    }

    @Test
    public void topUpByThirdPartiesCreditsOnlyWhatTheProviderPaid() throws Exception {
        signUp();
        // One selection intent for 20 is reused for all three providers, so each paid one adds 20.
        // That gives 20 after WXPay, 40 after UnionPay and still 40 after the cancelled third
        // provider.
        Intent selectIntent = intent(RechargeSelectPayTypeAct.class).putExtra("money", "20");
        RechargeSelectPayTypeAct select = launch(RechargeSelectPayTypeAct.class, selectIntent);

        // WeChat: cancelled, then paid
        tap(select, R.id.rl_wx);
        tap(select, R.id.pay_commit);
        // The first WXPay return runs with no pay result set and no payment marked paid, so
        // nothing is credited.
        launch(WXPayEntryActivity.class, started(select));
        assertEquals(0, balance(), 0.001);
        // Result 0 for the next WXPay return, together with marking the app's stored payment id
        // paid, lets PaySuccessAct start and credits 20.
        WXAPIFactory.nextPayResult(0);
        tap(select, R.id.pay_commit);
        Intent wx = started(select);
        IParkingServer.markPaid(GlobalParams.wxPaymentId);
        launch(WXPayEntryActivity.class, wx);
        assertEquals(PaySuccessAct.class.getName(), started(select).getComponent().getClassName());
        assertEquals(20, balance(), 0.001);

        // UnionPay: cancelled, then paid
        RechargeSelectPayTypeAct union = launch(RechargeSelectPayTypeAct.class, selectIntent);
        tap(union, R.id.rl_yinlian);
        tap(union, R.id.pay_commit);
        // The UnionPay request starts only after the server replies, so the test waits for it
        // before running it.
        waitUntil(() -> shadowOf(union).peekNextStartedActivity() != null);
        payByUnionPay(union);
        // Without a success result the screen starts nothing.
        assertNull(nextStarted(union));
        UPPayAssistEx.nextPayResult("success");
        tap(union, R.id.pay_commit);
        waitUntil(() -> shadowOf(union).peekNextStartedActivity() != null);
        payByUnionPay(union);
        assertEquals(PaySuccessAct.class.getName(), started(union).getComponent().getClassName());
        assertEquals(40, balance(), 0.001);

        // Alipay: cancelled, no credit
        RechargeSelectPayTypeAct ali = launch(RechargeSelectPayTypeAct.class, selectIntent);
        tap(ali, R.id.rl_zhifubao);
        tap(ali, R.id.pay_commit);
        waitUntil(() -> "支付已取消".equals(toast()));
        assertNull(nextStarted(ali));
        assertEquals(40, balance(), 0.001);
    }

    /** Runs UnionPay's pay screen from the recorded intent (marking a paid one paid) and hands its result back. */
    private static void payByUnionPay(Activity from) throws Exception {
        Intent request = nextStarted(from);
        // Only a request that carries the success result is marked paid on the server, under its
        // tn extra.
        if ("success".equals(request.getStringExtra(UPPayAssistEx.EXTRA_PAY_RESULT))) {
            IParkingServer.markPaid(request.getStringExtra("tn"));
        }
        PayActivity pay = launch(PayActivity.class, request);
        // Hands PayActivity's result code and intent back to the calling screen as its activity
        // result, then idles so the screen's handling runs.
        shadowOf(from).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aZeroTopUpIsRefused() throws Exception {
        signUp();
        IParkingServer.bindCard(signId, "中国工商银行", "6222020000001234");
        RechargeAct recharge = launch(RechargeAct.class, intent(RechargeAct.class));
        // Three decimal places fail RechargeAct's amount format check.
        type(recharge, R.id.et_input_amount, "1.234");
        tap(recharge, R.id.tv_Confirm_input_amount);
        assertEquals("请填写正确的金额格式", toast());
        // Zero passes RechargeAct's format check, so the selection screen opens. It is that screen
        // that refuses the amount with a toast on both the WXPay path and the card path, and the
        // balance stays 0.
        type(recharge, R.id.et_input_amount, "0");
        RechargeSelectPayTypeAct select = open(recharge, R.id.tv_Confirm_input_amount, RechargeSelectPayTypeAct.class);
        tap(select, R.id.rl_wx);
        tap(select, R.id.pay_commit);
        waitUntil(() -> "请输入充值金额".equals(toast()));
        assertNull(nextStarted(select));

        ListView cards = (ListView) select.findViewById(R.id.pay_lv);
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        cards.performItemClick(null, 0, 0);
        VerificationAct verify = open(select, R.id.pay_commit, VerificationAct.class);
        payWithSmsCode(verify);
        waitUntil(() -> "请输入充值金额".equals(toast()));
        assertEquals(0, balance(), 0.001);
    }

    // ---- 3. bank cards ----

    @Test
    public void aCardIsBoundThroughTheBankPageAndUnbound() throws Exception {
        signUp();
        MyCardAct cardsScreen = launch(MyCardAct.class, intent(MyCardAct.class));
        ListView cards = (ListView) cardsScreen.findViewById(R.id.card_lv);
        waitUntil(() -> true);
        // No adapter yet counts as no cards.
        assertEquals(0, cards.getAdapter() == null ? 0 : cards.getAdapter().getCount());

        SelectBankAct banks = open(cardsScreen, R.id.btn_addCard, SelectBankAct.class);
        ListView bankList = (ListView) banks.findViewById(R.id.plv);
        // Steps through the adapter's items until one equals the bank name. That row number then
        // selects the row view to tap.
        int row = 0;
        while (!"中国工商银行".equals(bankList.getAdapter().getItem(row))) row++;
        screenshot(banks, "wallet-3-banks");
        // Taps the clickable item inside a freshly built row view, where the click listener sits.
        // The bank screen then finishes and starts CardWebViewAct with the bank in its extra.
        tap(bankList.getAdapter().getView(row, null, bankList).findViewById(R.id.friends_item));
        assertTrue(banks.isFinishing());
        Intent bankPage = nextStarted(banks);
        assertEquals("中国工商银行", bankPage.getStringExtra("bank"));
        CardWebViewAct web = launch(CardWebViewAct.class, bankPage);
        WebView page = (WebView) web.findViewById(R.id.web_view);
        // The bank page is loaded as HTML data, so its text is checked through the last
        // loadDataWithBaseURL call.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("中国工商银行 快捷支付开通"));

        // the bank's page binds the card; going back reloads the list
        IParkingServer.bindCard(signId, "中国工商银行", "6222020000005678");
        tap(web, R.id.rl_back);
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        View card = cards.getAdapter().getView(0, null, cards);
        assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.cardName)).getText().toString());
        // The card row shows only the last four digits of the number.
        assertEquals("5678", ((TextView) card.findViewById(R.id.cardNum)).getText().toString());
        screenshot(cardsScreen, "wallet-3-cards");

        // Unbinding is a long press on the row's delete view, confirmed in the dialog. Afterwards
        // the server's card list reads rs 0.
        assertTrue(card.findViewById(R.id.tv_delete).performLongClick());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        waitUntil(() -> cards.getAdapter().getCount() == 0);
        assertEquals(0, call("/mobile/user/bankCardList.do", new JSONObject()).getInt("rs"));
    }

    // ---- 4. pay password ----

    private static Object field(Object owner, String name) throws Exception {
        // Reads a private field declared on the object's own class; inherited fields are not
        // found.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private String payPassword() throws Exception {
        // The server keeps the MD5 digest of the pay password, so the tests compare it with
        // MD5.getMessageDigest of the plain digits.
        return call("/mobile/user/myBaseInfo.do", new JSONObject()).getJSONObject("object").getString("bank_password");
    }

    /** Asks for the pay password's SMS code and enters it; the six-digit field then shows. */
    private static void enterSmsCode(Activity screen) throws Exception {
        tap(screen, R.id.tv_code);
        waitUntil(() -> text(screen, R.id.tv_code).endsWith("秒"));
        type(screen, R.id.et_code, IParkingServer.lastCode(MOBILE));
        tap(screen, R.id.btn_commit);
        waitUntil(() -> {
            // Advances the main looper by 100 ms on each check, so timed steps posted after the
            // code is accepted run and the six-digit field can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.findViewById(R.id.pswView).getVisibility() == View.VISIBLE;
        });
    }

    private static void enterPassword(Activity screen, String password) throws Exception {
        // Each call is one entry. In set mode the first entry gives the new password and the next
        // confirms it; in change mode an old-password entry comes first.
        type(screen, R.id.pswView, password);
        tap(screen, R.id.btn_commit);
    }

    /** Opens the scan-pay password dialog of PayAct and enters the password. */
    private static Dialog payDialog(PayAct pay, String password) throws Exception {
        tap(pay, R.id.tvScanPay);
        // Takes the dialog the tap has just shown and types the password into it before
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pswView)).setText(password);
        tap(dialog.findViewById(R.id.btn_pos));
        return dialog;
    }

    @Test
    public void thePayPasswordIsSetWithAnSmsCodeAndThenAcceptedByThePayDialog() throws Exception {
        signUp();
        PayAct pay = launch(PayAct.class, intent(PayAct.class));
        // Waits until PayAct has loaded baseInfo from the server before the scan-pay tap.
        waitUntil(() -> field(pay, "baseInfo") != null);
        tap(pay, R.id.tvScanPay);
        // With no password set, confirming the scan-pay dialog starts SetPwdAct instead of paying.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        Intent setIntent = nextStarted(pay);
        SetPwdAct set = launch(SetPwdAct.class, setIntent);
        assertEquals("设置支付密码", text(set, R.id.tv_title));
        screenshot(set, "wallet-4-set-password");

        // The server refuses a wrong code with a toast before the real code is requested.
        type(set, R.id.et_code, "0000");
        tap(set, R.id.btn_commit);
        waitUntil(() -> "验证码错误".equals(toast()));
        enterSmsCode(set);
        enterPassword(set, "123456");
        // The differing confirmation is refused. The next entry, which matches 123456, finishes
        // the screen.
        enterPassword(set, "123457");
        assertEquals("两次输入密码不一致", toast());
        enterPassword(set, "123456");
        waitUntil(set::isFinishing);
        assertEquals(com.zalratia.parking.utils.MD5.getMessageDigest("123456".getBytes()), payPassword());

        // Delivers the set screen's result to PayAct with code 301, as when SetPwdAct returns,
        // after which PayAct holds the stored password.
        shadowOf(pay).receiveResult(setIntent, 301, shadowOf(set).getResultIntent());
        waitUntil(() -> !android.text.TextUtils.isEmpty((String) field(pay, "bankPassword")));
        Dialog dialog = payDialog(pay, "123456");
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void thePayPasswordIsChangedKnowingTheOldOneOrResetWhenForgotten() throws Exception {
        signUp();
        // Sets 123456 directly through the API with a fun_type 4 SMS code, so the screens below
        // open in change mode.
        call("/nostate/sendCode.do", new JSONObject().put("mobile", MOBILE).put("fun_type", 4));
        call("/mobile/user/addCardPassword.do", new JSONObject().put("password", "123456").put("valCode", IParkingServer.lastCode(MOBILE)));
        // Passing the user's info bean selects change mode, whose first entry must be the old
        // password.
        Intent changeIntent = intent(SetPwdAct.class).putExtra("MyBaseInfoBean", GsonUtils.jsonToRb(
                call("/mobile/user/myBaseInfo.do", new JSONObject()).toString(), MyBaseInfoBean.class).getObject());
        SetPwdAct change = launch(SetPwdAct.class, changeIntent);
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        enterPassword(change, "000000");
        assertEquals("您输入的原密码有误", toast());
        enterPassword(change, "123456");
        enterPassword(change, "654321");
        enterPassword(change, "654321");
        waitUntil(change::isFinishing);
        assertEquals(com.zalratia.parking.utils.MD5.getMessageDigest("654321".getBytes()), payPassword());

        // forgotten: reset after an SMS code
        SetPwdAct again = launch(SetPwdAct.class, changeIntent);
        // The forgot link opens ForgetPayPwd. It resets the password after an SMS code, without
        // the old one, and finishes with result code 666.
        ForgetPayPwd forget = open(again, R.id.tv_foegetPwd, ForgetPayPwd.class);
        enterSmsCode(forget);
        enterPassword(forget, "111111");
        enterPassword(forget, "111111");
        waitUntil(forget::isFinishing);
        assertEquals(666, shadowOf(forget).getResultCode());
        assertEquals(com.zalratia.parking.utils.MD5.getMessageDigest("111111".getBytes()), payPassword());

        PayAct pay = launch(PayAct.class, intent(PayAct.class));
        waitUntil(() -> !android.text.TextUtils.isEmpty((String) field(pay, "bankPassword")));
        // The old password 654321 is refused and its dialog stays open, while 111111 closes the
        // next dialog.
        Dialog refused = payDialog(pay, "654321");
        waitUntil(() -> "支付密码错误".equals(toast()));
        assertTrue(refused.isShowing());
        Dialog accepted = payDialog(pay, "111111");
        waitUntil(() -> !accepted.isShowing());
    }

    // ---- 5. coupons ----

    @Test
    public void couponsShowByStatusAndTheAutoUseSwitchesAreSaved() throws Exception {
        signUp();
        topUp(100);
        IParkingServer.parkCar(MOBILE);
        JSONArray mine = call("/mobile/user/myCouponList.do", new JSONObject().put("status", 4)).getJSONArray("list");
        // Of the two coupons, the one with amount 2 pays the arrears and becomes used. For
        // example, if the first coupon has amount 2, used is 0 and usable is 1.
        int used = mine.getJSONObject(0).getDouble("amount") == 2 ? 0 : 1, usable = 1 - used;
        call("/mobile/payment/arrearsPay.do", new JSONObject().put("pay_type", 1).put("coupon_id", mine.getJSONObject(used).getString("coupon_id")));

        // pay_type 0 opens the browse mode, which lists all of the user's coupons.
        PreferentialAct coupons = launch(PreferentialAct.class, intent(PreferentialAct.class).putExtra("pay_type", 0));
        ListView list = list(coupons, R.id.prelis);
        waitUntil(() -> rows(list) == 2);
        screenshot(coupons, "wallet-5-coupons");

        // The right button switches to edit mode, showing the save label and a checkbox on the
        // usable row only. Tapping it again saves.
        tap(coupons, R.id.rl_right);
        assertEquals("保存", text(coupons, R.id.tvRight));
        CheckBox auto = (CheckBox) list.getAdapter().getView(usable, null, list).findViewById(R.id.cb_yhq);
        assertEquals(View.VISIBLE, auto.getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(used, null, list).findViewById(R.id.cb_yhq).getVisibility());
        auto.setChecked(true);
        tap(coupons, R.id.rl_right);
        waitUntil(() -> "设置成功".equals(toast()));
        // The first coupon in the status 1 list must now have is_automatic_use set to 1.
        assertEquals(1, call("/mobile/user/myCouponList.do", new JSONObject().put("status", 1))
                .getJSONArray("list").getJSONObject(0).getInt("is_automatic_use"));
        waitUntil(() -> ((CheckBox) list.getAdapter().getView(usable, null, list).findViewById(R.id.cb_yhq)).isChecked());

        // a used coupon's button does nothing, also on a row recycled from a usable one
        View row = list.getAdapter().getView(usable, null, list);
        // Binding the used coupon into a row first built for the usable one checks that the
        // recycled button's action is cleared. The usable coupon's own button opens MapAct.
        list.getAdapter().getView(used, row, list).findViewById(R.id.tv_liji).performClick();
        assertNull(nextStarted(coupons));
        tap(list.getAdapter().getView(usable, null, list).findViewById(R.id.tv_liji));
        assertEquals(MapAct.class.getName(), nextStarted(coupons).getComponent().getClassName());
    }

    /** Catches the coupon the picker hands back. */
    public static class CouponCatcher {
        /**
         * Holds the last CouponEvent the bus delivered to onEvent.
         */
        public CouponEvent event;

        public void onEvent(CouponEvent event) {
            this.event = event;
        }
    }

    @Test
    public void thePickerReturnsTheTappedCoupon() throws Exception {
        signUp();
        // The fee 20 query returns the two coupons offered for that payment. They are passed to
        // the picker as the parcelable money extra with pay_type 1.
        String available = call("/mobile/user/myAvailableCouponList.do", new JSONObject().put("fee", 20)).toString();
        ArrayList<CouponResultBean> offered = new ArrayList<CouponResultBean>(GsonUtils.jsonToRb(available, CouponResultBean.class).getList());
        PreferentialAct picker = launch(PreferentialAct.class, intent(PreferentialAct.class).putExtra("pay_type", 1)
                .putParcelableArrayListExtra("money", offered));
        ListView list = list(picker, R.id.prelis);
        assertEquals(2, rows(list));
        CouponCatcher catcher = new CouponCatcher();
        // The catcher is registered only around the click and unregistered in finally, so it
        // cannot receive events from later code even if the click throws.
        EventBus.getDefault().register(catcher);
        try {
            list.performItemClick(null, 1, 1);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(offered.get(1).getCoupon_id(), catcher.event.couponResult.getCoupon_id());
        assertTrue(picker.isFinishing());

        // saving the auto-use switches keeps the coupons the payment offered
        offered.remove(0);
        // With one coupon offered, entering edit mode and saving must not replace the list with
        // the server's full list.
        PreferentialAct again = launch(PreferentialAct.class, intent(PreferentialAct.class).putExtra("pay_type", 1)
                .putParcelableArrayListExtra("money", offered));
        tap(again, R.id.rl_right);
        tap(again, R.id.rl_right);
        waitUntil(() -> "设置成功".equals(toast()));
        // Runs about one second of looper time and real time, so any reload from a background
        // thread after saving would have shown before the rows are counted.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(40);
        }
        assertEquals(1, rows(list(again, R.id.prelis)));
    }

    // ---- 6. points and sign-in ----

    @Test
    public void signingInAddsTheDaysPointsOnce() throws Exception {
        signUp();
        PointAct points = launch(PointAct.class, intent(PointAct.class));
        ListView days = list(points, R.id.plv);
        // A new user starts with 10 points from registering. Today's row shows them as +10, with
        // no sign-in entry yet.
        waitText(points, R.id.point, "10");
        assertEquals("0天", text(points, R.id.point_days));
        assertEquals(View.VISIBLE, points.findViewById(R.id.sign_on).getVisibility());
        assertEquals(1, rows(days));
        View today = days.getAdapter().getView(0, null, days);
        assertEquals("+10", ((TextView) today.findViewById(R.id.zc_point)).getText().toString());
        assertEquals(View.GONE, today.findViewById(R.id.sign_rl).getVisibility());

        // Signing in adds 5, giving 15 points and one day. It swaps the button for the signed-in
        // view and shows +5 on today's row.
        tap(points, R.id.sign_on);
        waitText(points, R.id.point, "15");
        assertEquals("1天", text(points, R.id.point_days));
        assertEquals(View.GONE, points.findViewById(R.id.sign_on).getVisibility());
        assertEquals(View.VISIBLE, points.findViewById(R.id.sign_complete).getVisibility());
        today = days.getAdapter().getView(0, null, days);
        assertEquals("+5", ((TextView) today.findViewById(R.id.qd_point)).getText().toString());
        screenshot(points, "wallet-6-points");
    }

    @Test
    public void aSecondSignInThatDayIsRefusedByTheServer() throws Exception {
        signUp();
        PointAct points = launch(PointAct.class, intent(PointAct.class));
        waitText(points, R.id.point, "10");
        // Signing in through the server first makes the screen's sign-in the second one that day.
        // It is refused, the button stays enabled and the points stay at 10 + 5 = 15.
        call("/mobile/integral/signOn.do", new JSONObject());
        tap(points, R.id.sign_on);
        waitUntil(() -> "今天已经签到过了".equals(toast()));
        assertTrue(points.findViewById(R.id.sign_on).isEnabled());
        assertEquals(15, call("/mobile/user/myInfo.do", new JSONObject()).getJSONObject("object").getInt("integral"));
    }

    // ---- 7. invoices ----

    /** A user who spent 250 (on the voice pack) and has one address. */
    private void spend() throws Exception {
        signUp();
        // 300 is topped up and 250 spent on the voice pack, so 250 can be invoiced. The address
        // added here is the one that pickAddress selects.
        topUp(300);
        call("/mobile/payment/voiceBalancePayment.do", new JSONObject().put("money", 250).put("type", 1));
        call("/mobile/user/myAddressAdd.do", new JSONObject().put("address_prefix", "广东省深圳市福田区").put("address", "福中三路1号"));
    }

    /** From the invoice screen, through the personal/company dialog, to the request form. */
    private static <T extends Activity> T requestForm(GetInvoiceAct invoice, String money, int choice, Class<T> type) throws Exception {
        type(invoice, R.id.et_money, money);
        tap(invoice, R.id.invoice_btn);
        // The dialog's personal or company view chooses which form starts, and the form carries
        // the typed amount in its money extra.
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        Intent form = nextStarted(invoice);
        assertEquals(money, form.getStringExtra("money"));
        T screen = launch(type, form);
        // The form loads its default content title before it is used.
        waitText(screen, R.id.tv_invoice_title, "停车费");
        return screen;
    }

    /** Picks the user's first address through AddressAct, as the form's address field does. */
    private static void pickAddress(Activity form, int field) throws Exception {
        AddressAct addresses = open(form, field, AddressAct.class);
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        // The address list loads from the server. Picking its first row finishes AddressAct and
        // fills the field with prefix and address joined.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertTrue(addresses.isFinishing());
        assertEquals("广东省深圳市福田区福中三路1号", text(form, field));
    }

    private JSONObject invoices() throws Exception {
        return call("/mobile/user/invoiceList.do", new JSONObject());
    }

    @Test
    public void aPersonalInvoiceIsRequestedWithContentContactAndAddress() throws Exception {
        spend();
        MyBalancesAct balances = launch(MyBalancesAct.class, intent(MyBalancesAct.class));
        GetInvoiceAct invoice = open(balances, R.id.ll_Invoice, GetInvoiceAct.class);
        waitText(invoice, R.id.need_money, "250.00");
        assertEquals("250.00", text(invoice, R.id.cost_money));
        assertEquals("注：满100元可开具发票", text(invoice, R.id.tv_limt));
        // Each refused amount disables the request button: 50 is under the 100 minimum, 251 is
        // above the 250 available, and . is not a number.
        for (String refused : new String[]{"50", "251", "."}) {
            type(invoice, R.id.et_money, refused);
            assertFalse(invoice.findViewById(R.id.invoice_btn).isEnabled());
        }
        screenshot(invoice, "wallet-7-invoice");

        InvoicePersonalAct form = requestForm(invoice, "120", R.id.personal, InvoicePersonalAct.class);
        // The form checks the name, then the phone, then the address, each with its own toast.
        tap(form, R.id.rl_right);
        assertEquals("请填写您的姓名", toast());
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_number, "1380013");
        tap(form, R.id.rl_right);
        assertEquals("请填写正确的手机号码", toast());
        type(form, R.id.et_number, MOBILE);
        tap(form, R.id.rl_right);
        assertEquals("请选择您的详细地址", toast());
        pickAddress(form, R.id.tv_address);
        // Row 1 of the content list picks the second content, which replaces the default title.
        InvoiceContentAct contents = open(form, R.id.tv_invoice_title, InvoiceContentAct.class);
        ((ListView) contents.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        assertEquals("服务费", text(form, R.id.tv_invoice_title));
        screenshot(form, "wallet-7-personal");

        tap(form, R.id.rl_right);
        // Submitting 120 of 250 leaves 130 on the invoice screen. The confirming dialog then
        // closes the form, and the server records a personal invoice as type 2.
        waitText(invoice, R.id.need_money, "130.00");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.make_sure));
        assertTrue(form.isFinishing());
        JSONObject sent = invoices().getJSONArray("list").getJSONObject(0);
        assertEquals(2, sent.getInt("invoice_type"));
        assertEquals("服务费", sent.getString("invoice_content"));
        assertEquals("张三", sent.getString("linkman"));
        assertEquals(120, sent.getDouble("money"), 0.001);
    }

    @Test
    public void aCompanyInvoiceNeedsItsNameAndNoMoreThanIsLeft() throws Exception {
        spend();
        GetInvoiceAct invoice = launch(GetInvoiceAct.class, intent(GetInvoiceAct.class));
        waitText(invoice, R.id.need_money, "250.00");
        InvoiceCompanyAct form = requestForm(invoice, "200", R.id.company, InvoiceCompanyAct.class);
        Intent formIntent = form.getIntent();
        tap(form, R.id.rl_right);
        assertEquals("请填写您的公司名称", toast());
        type(form, R.id.company_name, "深圳某某科技有限公司");
        type(form, R.id.et_linkman, "李四");
        type(form, R.id.company_number, MOBILE);
        tap(form, R.id.rl_right);
        assertEquals("请选择您的详细地址", toast());
        pickAddress(form, R.id.company_address);
        tap(form, R.id.rl_right);
        // 200 of 250 leaves 50.
        waitText(invoice, R.id.need_money, "50.00");
        assertEquals("深圳某某科技有限公司", invoices().getJSONArray("list").getJSONObject(0).getString("invoice_title"));

        // a second request for the same amount is more than is left
        InvoiceCompanyAct again = launch(InvoiceCompanyAct.class, formIntent);
        // Relaunching with the first form's intent asks for 200 again. The server refuses it
        // against the 50 left, so only one invoice exists.
        waitText(again, R.id.tv_invoice_title, "停车费");
        type(again, R.id.company_name, "深圳某某科技有限公司");
        type(again, R.id.et_linkman, "李四");
        type(again, R.id.company_number, MOBILE);
        pickAddress(again, R.id.company_address);
        tap(again, R.id.rl_right);
        waitUntil(() -> "开票金额超出可开票金额".equals(toast()));
        assertEquals(1, invoices().getJSONArray("list").length());
    }

    @Test
    public void aPendingInvoiceIsEditedAndASentOneShowsItsCourierPage() throws Exception {
        spend();
        // Creates a pending personal invoice directly on the server. Its invoice_id is reused
        // below to check the courier number.
        String id = call("/mobile/user/invoiceAdd.do", new JSONObject().put("invoice_type", 2).put("invoice_content", "停车费")
                .put("linkman", "张三").put("phone", MOBILE).put("address", "广东省深圳市福田区福中三路1号").put("money", "120"))
                .getJSONObject("object").getString("invoice_id");
        GetInvoiceAct invoice = launch(GetInvoiceAct.class, intent(GetInvoiceAct.class));
        InvoiceHistoryAct history = open(invoice, R.id.rl_right, InvoiceHistoryAct.class);
        ListView list = list(history, R.id.invoice_history_ptr);
        waitUntil(() -> rows(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("个人发票", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A pending row shows ll_status.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_status).getVisibility());

        list.performItemClick(null, 0, 0);
        InvoiceDetailAct pending = launch(InvoiceDetailAct.class, nextStarted(history));
        assertEquals("张三", text(pending, R.id.linkman));
        assertEquals(View.GONE, pending.findViewById(R.id.toCheckInfo).getVisibility());
        // An emptied name is refused. A new name is saved after the confirming dialog and is read
        // back from the server.
        type(pending, R.id.linkman, "");
        tap(pending, R.id.rl_right);
        assertEquals("请填写您的姓名", toast());
        type(pending, R.id.linkman, "王五");
        tap(pending, R.id.rl_right);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.make_sure));
        assertTrue(pending.isFinishing());
        assertEquals("王五", invoices().getJSONArray("list").getJSONObject(0).getString("linkman"));

        // the back office sends it: the reopened history shows the courier, the detail its page
        IParkingServer.sendInvoice(id);
        // A newly opened history shows the courier number, built from a prefix, the invoice id and
        // 0001.
        InvoiceHistoryAct reopened = open(invoice, R.id.rl_right, InvoiceHistoryAct.class);
        ListView sentList = list(reopened, R.id.invoice_history_ptr);
        waitUntil(() -> rows(sentList) == 1);
        row = sentList.getAdapter().getView(0, null, sentList);
        assertEquals("顺丰速运单号：SF" + id + "0001", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        screenshot(reopened, "wallet-7-history");
        sentList.performItemClick(null, 0, 0);
        InvoiceDetailAct sent = launch(InvoiceDetailAct.class, nextStarted(reopened));
        assertEquals("顺丰速运", text(sent, R.id.kd_name));
        // A sent invoice's detail cannot be edited. Its courier link opens CheckOrderAct on a
        // tracking page whose query holds the courier name and number.
        assertFalse(sent.findViewById(R.id.linkman).isEnabled());
        CheckOrderAct courier = open(sent, R.id.toCheckInfo, CheckOrderAct.class);
        assertEquals("http://m.kuaidi100.com/index_all.html?type=顺丰速运&postid=SF" + id + "0001",
                shadowOf((WebView) courier.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- 8. voice pack ----

    private int voicePaid() throws Exception {
        // optInt gives 0 while the server has no voice_paid value.
        return call("/mobile/user/voiceStatus.do", new JSONObject()).getJSONObject("object").optInt("voice_paid", 0);
    }

    @Test
    public void theVoicePackIsPaidFromTheBalanceOrLeftUnpaidByAThirdParty() throws Exception {
        signUp();
        // The extras ask for 10 of type 1. Committing before a pay method is chosen is refused
        // with a toast.
        BuyVoiceAct buy = launch(BuyVoiceAct.class, intent(BuyVoiceAct.class).putExtra("money", "10").putExtra("type", 1));
        View commit = buy.findViewById(R.id.pay_commit);
        tap(commit);
        assertEquals("请选择支付方式", toast());
        tap(buy, R.id.rl_yue);
        tap(commit);
        // A balance payment with 0 in the balance is refused by the server, and the commit button
        // is enabled again for another try.
        waitUntil(() -> "余额不足，请先充值".equals(toast()));
        assertTrue(commit.isEnabled());

        tap(buy, R.id.rl_wx);
        tap(commit);
        // A WXPay return that was never marked paid leaves the pack unpaid and re-enables commit.
        launch(WXPayEntryActivity.class, started(buy));
        waitUntil(commit::isEnabled);
        assertEquals(0, voicePaid());

        topUp(50);
        // A balance screen kept open checks that paying for the pack from the balance refreshes it
        // from 50 to 40.
        MyBalancesAct balances = launch(MyBalancesAct.class, intent(MyBalancesAct.class));
        waitText(balances, R.id.tvBalance, "￥50.0");
        tap(buy, R.id.rl_yue);
        tap(commit);
        waitUntil(buy::isFinishing);
        assertEquals(1, voicePaid());
        assertEquals(40, balance(), 0.001);
        waitText(balances, R.id.tvBalance, "￥40.0");
    }

    // ---- empty lists and server errors ----

    @Test
    public void emptyListsShowTheirNoticeAndAServerErrorOffersARetry() throws Exception {
        signUp();
        RechargeRecordAct records = launch(RechargeRecordAct.class, intent(RechargeRecordAct.class));
        // With no records, the list shows its empty notice and the total reads 0.
        waitUntil(() -> shows(records, "暂无数据"));
        assertEquals("0", text(records, R.id.total_money));
        InvoiceHistoryAct history = launch(InvoiceHistoryAct.class, intent(InvoiceHistoryAct.class));
        waitUntil(() -> shows(history, "暂无数据"));

        // Stopping the server makes the next load fail with a retry notice. The server is then
        // started again on the same port, so the app's requests reach it.
        int port = server.getPort();
        server.stop();
        RechargeRecordAct failed = launch(RechargeRecordAct.class, intent(RechargeRecordAct.class));
        waitUntil(() -> shows(failed, "加载失败，点击重试"));
        server = IParkingServer.start(port);
        // The user signs up again on the restarted server and tops up 8. Tapping the retry notice
        // then reloads one row with a total of 8.00.
        signUp();
        topUp(8);
        tap(findText(failed.getWindow().getDecorView(), "加载失败，点击重试"));
        waitUntil(() -> rows(list(failed, R.id.lv_recharge_record)) == 1);
        assertEquals("8.00", text(failed, R.id.total_money));
    }
}
