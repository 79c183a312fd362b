/*
 * Robolectric tests that drive the payment, wallet, order-history and notification screens against
 * the in-memory BackendServer, whose JSON store keeps every change for the rest of a test. The
 * private helpers are the building blocks. book places a booking through WebRequestHelper and
 * waits for its id. payment opens PaymentActivity for that booking and waits for its first dialog
 * to close. payOnline clicks the online option, runs the started WebPaymentActivity to its success
 * redirect and hands that activity's result back to the payment screen. Later steps depend on
 * earlier ones, since bookings, wallet balances and saved cards pile up in the server's store.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.OrderHistoryModel;
import com.app.model.webrequestmodel.BookOrderRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.BookingConfirmResponseModel;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.order_detail.OrderDetailActivity;
import com.app.ui.main.order_detail.ZoomImageViewActivity;
import com.app.ui.main.order_history.OrderHistoryActivity;
import com.app.ui.main.order_history.new_order.NewOrderFragment;
import com.app.ui.main.order_history.old.OldOrderFragment;
import com.app.ui.main.order_status.OrderStatusActivity;
import com.app.ui.main.payment_wallet.PaymentActivity;
import com.app.ui.main.payment_wallet.PaymentWalletActivity;
import com.app.ui.main.payment_wallet.WebPaymentActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rest.WebRequestHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

public class PaymentOrderJobsTest extends AppTest {

    /** Places a mall booking through the app's WebRequestHelper (id 16), as OrderPlacement does. */
    private static String book(Activity a, String userId) {
        // These fields match what BookOrderURL reads. With mall_id 1 it takes the mall branch, so
        // category 1 must list mall 1 or the server answers "This service is not available here."
        // No amount is sent, so the total is the category's amount, with no delivery charge.
        BookOrderRequestModel m = new BookOrderRequestModel();
        m.user_id = userId;
        m.category_id = "1";
        m.mall_id = "1";
        m.model_number = "Honda Civic";
        m.color = "Red";
        m.plate_number = "QWE 456";
        m.booking_type = "mall";
        // A one-element array lets the callback lambda store the id, because captured locals must
        // be effectively final. await then polls until the callback has written it.
        String[] id = new String[1];
        // Concatenating with "" turns the numeric booking id into the String that the payment
        // helpers pass as an extra.
        new WebRequestHelper(a).bookOrder(m, r -> id[0] = ""
                + r.getResponsePojo(BookingConfirmResponseModel.class).getData().getId());
        await(() -> id[0] != null);
        return id[0];
    }

    /** Opens PaymentActivity as OrderPlacementActivity does, once it has no request running. */
    private static PaymentActivity payment(Activity a, String bookingId, String amount) {
        // The amount travels as a string extra. job12 checks that the same "100" reaches
        // WebPaymentActivity.
        Intent in = new Intent(a, PaymentActivity.class).putExtra("bID", bookingId)
                .putExtra("amount", amount).putExtra("mShow", "false");
        PaymentActivity pay = launch(PaymentActivity.class, in);
        // Callers act only after the screen's latest dialog has closed. This assumes a dialog was
        // shown, because getLatestDialog gives null when none was.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    /** Pays online: the web page finishes and redirects, and its result returns to the payment. */
    private static WebPaymentActivity payOnline(PaymentActivity pay) {
        click(pay, R.id.llPayment);
        Intent started = awaitStarted(pay);
        WebPaymentActivity web = finishWebPage(launch(WebPaymentActivity.class, started));
        // Robolectric does not pass a finished activity's result back on its own. receiveResult
        // delivers the web page's result code and intent to pay, matched by the intent that
        // started it.
        shadowOf(pay).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return web;
    }

    /**
     * Mimics the page finishing its last load and then being sent to a payment-success URL. The
     * activity's WebViewClient must respond by finishing the activity, which the assert checks.
     */
    private static WebPaymentActivity finishWebPage(WebPaymentActivity web) {
        WebView view = web.findViewById(R.id.webView);
        // This is the client the activity installed on its WebView, read back through the shadow.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "https://203.0.113.10/api-customer/payment-success");
        assertTrue(web.isFinishing());
        return web;
    }

    /**
     * A list with no adapter yet counts as 0, so await(count == n) can poll before the first
     * response arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position, int id) {
        // scrollToPosition only takes effect on layout, so the main looper is idled for 100 ms of
        // clock first. A position that is still not laid out gives a null holder, and the next
        // line then throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view. cardRowsPaintResolvedColours uses this to read
        // row backgrounds.
        return id == 0 ? item : item.findViewById(id);
    }

    private static void tap(View v) {
        // performClick runs the listener at once. Idling the main looper afterwards runs whatever
        // the click posted before the test inspects state.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View v) {
        // The cast fails unless the background is a plain ColorDrawable, and the colour asserts
        // rely on that.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static View drawer(MainActivity main, int id) {
        // The view is looked up inside the drawer fragment's view. That fragment must already be
        // attached, or getView() gives null.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView().findViewById(id);
    }

    private static RecyclerView tabList(OrderHistoryActivity h, int tab, Class<? extends Fragment> cls) {
        ((TabLayout) h.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Selecting a tab replaces the fragment in fl_container without waiting, so this waits
        // until the container holds a cls instance before reading its list. The tests use tab 1
        // for New and tab 2 for Old.
        await(() -> cls.isInstance(h.getSupportFragmentManager().findFragmentById(R.id.fl_container)));
        return h.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.recycler_view);
    }

    /** Opens the add-card sheet, fills the given fields (null leaves one empty) and submits. */
    private static Dialog addCard(PaymentActivity pay, String... values) {
        click(pay, R.id.tvAddNewCard);
        // The sheet is read right after the click, so it is the one just opened. Each addCard call
        // opens a new sheet, which is why callers reassign their Dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // values needs at least four entries, in this order: card number, month/year, CVV, amount.
        // A null entry becomes empty text.
        int[] ids = {R.id.etCardNumber, R.id.etMonth, R.id.etCvv, R.id.etAmount};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) d.findViewById(ids[i])).setText(values[i] == null ? "" : values[i]);
        }
        // AddCardURL stores a card row only when save_card is "yes". The card-count asserts after
        // addCard rely on tvSaveCard leading to that before submit.
        tap(d.findViewById(R.id.tvSaveCard));
        tap(d.findViewById(R.id.tvSubmit));
        return d;
    }

    private static CharSequence error(Dialog d, int id) {
        // This returns the message that the form's validation set on the field, or null when it
        // set none.
        return ((TextView) d.findViewById(id)).getError();
    }

    @Test
    public void job12_payCashOnlineFromWalletAndAddCard() {
        MainActivity main = login();
        String id = book(main, "1");
        PaymentActivity pay = payment(main, id, "100");
        RecyclerView cards = pay.findViewById(R.id.rvCardList);
        // One saved card is listed before any is added.
        await(() -> count(cards) == 1);

        // An empty card number fails in the form. The sheet stays open, and the card list keeps
        // one row.
        Dialog sheet = addCard(pay, null, "12/29", "123", "50");
        assertEquals(pay.getString(R.string.entercardnumber), error(sheet, R.id.etCardNumber));
        assertTrue(sheet.isShowing());
        // AddCardURL strips spaces and dashes, which leaves 16 digits, inside its 12–19 range. It
        // then credits 50 to the wallet and saves the card.
        sheet = addCard(pay, "4111 1111 1111 1111", "12/29", "123", "50");
        await(() -> count(cards) == 2);
        assertFalse(sheet.isShowing());

        // BookOrderPaymentURL answers "Payment successful." only when 100 is at most the wallet
        // balance, so user 1's balance after the 50 top-up must cover it.
        WebPaymentActivity web = payOnline(pay);
        assertEquals("100", web.getIntent().getStringExtra("amount"));
        awaitToast("Payment successful.");
        assertEquals(MainActivity.class.getName(), awaitStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // A fresh booking is needed because BookOrderPaymentURL refuses one whose payment_status
        // is already "paid".
        PaymentActivity cash = payment(main, book(main, "1"), "100");
        click(cash, R.id.tvPay);
        awaitToast("Payment Successfully.");
        assertEquals(MainActivity.class.getName(), awaitStarted(cash).getComponent().getClassName());
    }

    @Test
    public void job13_walletShowsBalanceHistoryAndAddsMoneyOnWebPage() {
        MainActivity main = login("sara@example.com", "sara1234");
        tap(drawer(main, R.id.ll_wallet));
        PaymentWalletActivity wallet = next(main, PaymentWalletActivity.class);
        RecyclerView history = wallet.findViewById(R.id.recycler_view);
        // WalletHistoryURL reverses the stored order, so row 0 is the newest transaction.
        await(() -> count(history) == 2);
        // money(0) gives "0", because stripTrailingZeros turns 0.00 into 0. The app shows it after
        // "EGP".
        assertEquals("EGP0", text(wallet, R.id.tv_current_balance));
        assertEquals("Payment for booking #2", ((TextView) row(history, 0, R.id.tv_name)).getText().toString());

        click(wallet, R.id.llPayment);
        // With the amount empty, the click only shows a toast and starts nothing, as the next line
        // asserts.
        awaitToast("Please enter your amount.");
        assertNull(shadowOf(wallet).getNextStartedActivity());
        type(wallet, R.id.et_amount, "200");
        click(wallet, R.id.llPayment);
        Intent started = awaitStarted(wallet);
        assertEquals(WebPaymentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WebPaymentActivity> page = Robolectric.buildActivity(WebPaymentActivity.class, started).setup();
        WebView view = page.get().findViewById(R.id.webView);
        String url = shadowOf(view).getLastLoadedUrl();
        // The top-up page carries the user id (2 for this account) and the typed amount as query
        // parameters.
        assertTrue(url, url.startsWith("https://") && url.endsWith("add-money-wallet-new?user_id=2&amount=200"));
        // leaving the app mid-payment, say to read a code, keeps the page where it was
        view.loadUrl("https://bank.example.com/verify");
        // The pause-to-resume cycle mimics leaving and returning. A reload during it would change
        // the last loaded URL.
        page.pause().stop().restart().start().resume();
        assertEquals("https://bank.example.com/verify", shadowOf(view).getLastLoadedUrl());
        WebPaymentActivity web = finishWebPage(page.get());
        // A finished top-up returns isPayment "true" in its result intent.
        assertEquals("true", shadowOf(web).getResultIntent().getStringExtra("isPayment"));
    }

    @Test
    public void job14_orderHistoryTabsDetailStatusZoomAndRating() throws Exception {
        MainActivity main = login();
        book(main, "1");
        tap(drawer(main, R.id.ll_my_order));
        Intent open = awaitStarted(main);
        ActivityController<OrderHistoryActivity> screen = Robolectric.buildActivity(OrderHistoryActivity.class, open).setup();
        OrderHistoryActivity history = screen.get();
        RecyclerView all = history.findViewById(R.id.recycler_view);
        // One order is the booking just made and the other was already stored. JobHistoryURL lists
        // newest first, so the Honda Civic booking is row 0.
        await(() -> count(all) == 2);
        assertEquals("Honda Civic", ((TextView) row(all, 0, R.id.tv_name)).getText().toString());
        assertEquals("Toyota Corolla", ((TextView) row(all, 1, R.id.tv_name)).getText().toString());

        // BookOrderURL stores new bookings as PENDING. The New tab's single row is that booking.
        RecyclerView news = tabList(history, 1, NewOrderFragment.class);
        await(() -> count(news) == 1);
        assertEquals("Honda Civic", ((TextView) row(news, 0, R.id.tv_name)).getText().toString());
        RecyclerView old = tabList(history, 2, OldOrderFragment.class);
        await(() -> count(old) == 1);

        // Resetting drops earlier dialogs, so the latest dialog after the tap is the rating sheet.
        ShadowDialog.reset();
        tap(row(old, 0, R.id.tvRate));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with no description fails in the form and shows enterdescription on the
        // field.
        tap(sheet.findViewById(R.id.tvSubmit));
        assertEquals(history.getString(R.string.enterdescription), error(sheet, R.id.etDescription));
        ((TextView) sheet.findViewById(R.id.etDescription)).setText("Very clean, thanks.");
        tap(sheet.findViewById(R.id.tvSubmit));
        // FeedbackURL needs both a rating and a description, and it also copies the rating onto
        // the order.
        awaitToast("Thank you for rating our service.");
        assertFalse(sheet.isShowing());

        tap(row(old, 0, R.id.tvViewAll));
        OrderDetailActivity detail = next(history, OrderDetailActivity.class);
        assertEquals("COMPLETED", text(detail, R.id.tv_status));
        assertEquals("ABC 123", text(detail, R.id.tv_license_plate_no));
        click(detail, R.id.tv_order_status);
        OrderStatusActivity status = next(detail, OrderStatusActivity.class);
        ArrayList<OrderHistoryModel> data = status.getIntent().getParcelableArrayListExtra("data");
        // The Old tab's order has booking_id 1, and the detail screen passes it on in the "data"
        // list.
        assertEquals(1, data.get(0).getBooking_id());

        RecyclerView photos = detail.findViewById(R.id.recycler_view);
        tap(row(photos, 0, R.id.llTop));
        ZoomImageViewActivity zoom = next(detail, ZoomImageViewActivity.class);
        // The seed's "img/..." paths were turned into server URLs by absolute(), so only the
        // suffix is fixed.
        assertTrue(zoom.getIntent().getStringExtra("img").endsWith("img/car.png"));

        // the new order is done meanwhile: back on the New tab, the list empties
        RecyclerView newAgain = tabList(history, 1, NewOrderFragment.class);
        await(() -> count(newAgain) == 1);
        // db is private in BackendServer and read through reflection. It is the live store, so
        // changes to it show up in later responses.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        for (JsonElement order : ((JsonObject) db.get(server)).getAsJsonArray("orders")) {
            // Marking every order COMPLETED leaves none PENDING, so a New-tab query now matches
            // nothing.
            order.getAsJsonObject().addProperty("status", "COMPLETED");
        }
        // The test relies on the pause and resume fetching the list again. The list should then be
        // empty and tvNoJob visible.
        screen.pause().resume();
        await(() -> count(newAgain) == 0);
        View none = history.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.tvNoJob);
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void job15_notificationsListTapMarksReadAndOpensOrderHistory() {
        MainActivity main = login();
        tap(drawer(main, R.id.ll_notification));
        NotificationActivity notes = next(main, NotificationActivity.class);
        RecyclerView list = notes.findViewById(R.id.recycler_view);
        // NotificationListURL reverses stored order, so the later notification is row 0.
        await(() -> count(list) == 2);
        assertEquals("Spring offer", ((TextView) row(list, 0, R.id.tvTitle)).getText().toString());
        assertEquals("Booking completed", ((TextView) row(list, 1, R.id.tvTitle)).getText().toString());
        tap(row(list, 1, R.id.llTop));
        next(notes, OrderHistoryActivity.class);
    }

    @Test
    public void addCardFieldsInOrderAndWalletBalanceBranches() {
        MainActivity main = login("sara@example.com", "sara1234");
        // The booking is made with user_id 2, this account's id. handle() answers 401 for any
        // user_id without a session.
        PaymentActivity pay = payment(main, book(main, "2"), "100");
        // No saved card yet: the sheet reports the empty fields in form order.
        RecyclerView cards = pay.findViewById(R.id.rvCardList);
        Dialog d = addCard(pay, null, null, null, null);
        assertEquals(pay.getString(R.string.entercardnumber), error(d, R.id.etCardNumber));
        d = addCard(pay, "4111111111111111", null, null, null);
        assertEquals(pay.getString(R.string.selectmonthandyear), error(d, R.id.etMonth));
        d = addCard(pay, "4111111111111111", "01/30", null, null);
        assertEquals(pay.getString(R.string.entercvvnumber), error(d, R.id.etCvv));
        d = addCard(pay, "4111111111111111", "01/30", "999", null);
        assertEquals(pay.getString(R.string.enteramount), error(d, R.id.etAmount));
        // Cancel closes the last sheet without submitting anything.
        d.findViewById(R.id.tvCancel).performClick();

        // Back from the web page without paying: nothing is charged.
        click(pay, R.id.llPayment);
        Intent started = awaitStarted(pay);
        WebPaymentActivity web = launch(WebPaymentActivity.class, started);
        // Going back leaves no success result, so delivering it to pay produces no toast.
        web.onBackPressed();
        shadowOf(pay).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Balance 0: the wallet asks for money, and no booking payment is made.
        payOnline(pay);
        // With a 0 balance, BookOrderPaymentURL refuses 100 as insufficient and marks nothing
        // paid, so the screen stays open.
        awaitToast("Please add money in your wallet.");
        assertFalse(pay.isFinishing());
        // The payment screen shows the balance with two decimals, unlike the wallet screen's
        // "EGP0".
        assertEquals(pay.getString(R.string.cbal) + "0.00", text(pay, R.id.tv_current_balances));

        // A saved card adds 50, still short of 100: the server refuses the payment; cards stay.
        addCard(pay, "4111111111111111", "01/30", "999", "50");
        await(() -> count(cards) == 1);
        payOnline(pay);
        // After AddCardURL credits 50, the balance line changes from 0.00 to 50.
        await(() -> (pay.getString(R.string.cbal) + "50").equals(text(pay, R.id.tv_current_balances)));
        // This waits a fixed 500 ms of wall time. A late success would then have had time to
        // finish the screen or change the list before the asserts.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(1, count(cards));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void onlinePaymentChecksTheBalanceOfAWalletWithNoHistoryYet() {
        RegisterRequestModel m = new RegisterRequestModel();
        m.full_name = "Nour Adel";
        m.email = "nour@example.com";
        m.phone = "01099887766";
        m.password = "nour1234";
        boolean[] done = new boolean[1];
        // UserRegisterUrl also adds a session for the new user. It starts wallet_balance at 0,
        // with no wallet rows.
        new WebRequestHelper(RuntimeEnvironment.getApplication()).userRegister(m, r -> done[0] = true);
        await(() -> done[0]);
        MainActivity main = login("nour@example.com", "nour1234");
        // The booking uses the new user's id from the stored login. nextId made it one above the
        // highest existing user id.
        PaymentActivity pay = payment(main, book(main, main.getUserPrefs().getLoggedInUser().getId()), "100");
        payOnline(pay);
        // A balance of 0 cannot cover 100, so the payment is refused and the screen stays open.
        awaitToast("Please add money in your wallet.");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cardRowsPaintResolvedColours() {
        MainActivity main = login();
        PaymentActivity pay = payment(main, book(main, "1"), "100");
        // AddCardURL accepts this card because the amount 20 is above 0. The list then holds two
        // cards.
        addCard(pay, "5500 0000 0000 0004", "10/28", "321", "20");
        RecyclerView cards = pay.findViewById(R.id.rvCardList);
        await(() -> count(cards) == 2);
        View first = row(cards, 0, 0), second = row(cards, 1, 0);
        // A row that has not been picked has a transparent background.
        assertEquals(Color.TRANSPARENT, background(first));
        tap(first);
        assertEquals(ContextCompat.getColor(pay, R.color.color_red), background(first));
        tap(second);
        // Picking the second card moves the red highlight to it and clears the first row.
        assertEquals(ContextCompat.getColor(pay, R.color.color_red), background(row(cards, 1, 0)));
        assertEquals(Color.TRANSPARENT, background(row(cards, 0, 0)));
        cards.getAdapter().notifyDataSetChanged();
        // After a full rebind, the selected row is painted blue_color rather than the red set at
        // click time.
        assertEquals(ContextCompat.getColor(pay, R.color.blue_color), background(row(cards, 1, 0)));
    }
}
