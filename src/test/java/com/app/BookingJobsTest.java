/*
 * Drives the booking flows end to end under Robolectric. A mall booking and a door-service booking
 * each run from the dashboard through category choice and the order form to payment. A location
 * search opens a nearby mall, the order form's field checks and promo codes are exercised, and
 * uploaded pictures are checked for scaling. Each flow starts with login() and moves from screen
 * to screen through next(), and the asserted intent extras link one screen to the next. The
 * private helpers answer shared dialogs: tapCategory handles the service charge dialog, pickPhoto
 * handles the photo option dialog and returns a camera or gallery result, and addPhotosDateTime
 * fills every picture, date and time field before Book.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.category.adapter.CategoryAdapter;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.order_palcement.OrderPlacementActivity;
import com.app.ui.main.payment_wallet.PaymentActivity;
import com.app.ui.map.MapsActivity;
import com.imagePicker.FileInformation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class BookingJobsTest extends AppTest {

    @Test
    public void job09_bookAtMallEndsAtPayment() {
        MainActivity main = login();
        RecyclerView malls = main.findViewById(R.id.recycler_view);
        await(() -> count(malls) > 1);
        row(malls, 0).performClick();
        CategoryActivity cat = next(main, CategoryActivity.class);
        // The first mall row passes id "1" on to the category screen as the mId extra.
        assertEquals("1", cat.getIntent().getStringExtra("mId"));
        RecyclerView grid = cat.findViewById(R.id.recycler_view);
        await(() -> count(grid) == 4);
        // Confirming with no category chosen must only toast the selectcategory prompt and stay on
        // this screen.
        click(cat, R.id.tvConfirm);
        assertEquals(cat.getString(R.string.selectcategory), ShadowToast.getTextOfLatestToast());

        // The third tile's charge dialog shows 45 min at EGP150, and OK keeps the tile selected
        // for Confirm.
        tapCategory(cat, grid, 2, "45 min", "EGP150");
        click(cat, R.id.tvConfirm);
        OrderPlacementActivity order = next(cat, OrderPlacementActivity.class);
        assertEquals("Full Wash", text(order, R.id.tv_service_type));
        // The car fields fill in after the form opens, so they are awaited rather than read at
        // once.
        await(() -> text(order, R.id.et_car_model).equals("Toyota Corolla"));
        assertEquals("White", text(order, R.id.et_car_color));
        assertEquals("ABC 123", text(order, R.id.et_plate_number));
        type(order, R.id.et_promo_code, "WASH10");
        click(order, R.id.tv_apply);
        // WASH10 takes 150 down to 135.0, a tenth off, and the same 135.0 later reaches payment as
        // the amount extra.
        await(() -> text(order, R.id.tv_amount).equals("EGP135.0"));
        type(order, R.id.et_parking_floor, "B2");
        type(order, R.id.et_parking_number, "17");
        addPhotosDateTime(order);
        click(order, R.id.tv_book);
        PaymentActivity pay = next(order, PaymentActivity.class);
        // The booking id and the discounted amount reach PaymentActivity as string extras.
        assertEquals("3", pay.getIntent().getStringExtra("bID"));
        assertEquals("135.0", pay.getIntent().getStringExtra("amount"));
    }

    @Test
    public void job10_serviceAtDoorEndsAtPayment() {
        // The fix is set before login, and its latitude 30.0444 comes back below as the lat extra
        // of the category screen.
        setLocation(30.0444, 31.2357);
        MainActivity main = login();
        click(main, R.id.tvServiceDoor);
        MapsActivity map = next(main, MapsActivity.class);
        assertEquals("door", map.getIntent().getStringExtra("type"));
        // Confirming with an empty address sets an error on the field instead of moving on.
        click(map, R.id.tv_confirm);
        assertEquals(map.getString(R.string.maps_enter_address),
                ((TextView) map.findViewById(R.id.et_address)).getError().toString());
        type(map, R.id.et_address, "12 Tahrir St, Cairo");
        type(map, R.id.et_land_mark, "Near the museum");
        click(map, R.id.tv_confirm);
        CategoryActivity cat = next(map, CategoryActivity.class);
        assertEquals("30.0444", cat.getIntent().getStringExtra("lat"));
        RecyclerView grid = cat.findViewById(R.id.recycler_view);
        await(() -> count(grid) == 4);
        // Door service adds an EGP20 delivery charge, shown before any category is chosen.
        assertEquals("EGP20", text(cat, R.id.tvDeliveryCharges));
        tapCategory(cat, grid, 0, "30 min", "EGP100");
        click(cat, R.id.tvConfirm);
        // For door service, Confirm first shows a totals dialog: 100.0 for the service plus the 20
        // delivery gives 120.0, which is the amount later sent to payment.
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("100.0", ((TextView) charges.findViewById(R.id.tvServiceCharges)).getText().toString());
        assertEquals("120.0", ((TextView) charges.findViewById(R.id.tvTotalAmount)).getText().toString());
        charges.findViewById(R.id.tv_ok).performClick();
        OrderPlacementActivity order = next(cat, OrderPlacementActivity.class);
        assertEquals("12 Tahrir St, Cairo", text(order, R.id.et_address));
        // Parking floor and number are hidden for door service, and the booking goes through
        // without them.
        assertEquals(View.GONE, order.findViewById(R.id.ll_parking).getVisibility());
        await(() -> text(order, R.id.et_car_model).equals("Toyota Corolla"));
        addPhotosDateTime(order);
        click(order, R.id.tv_book);
        PaymentActivity pay = next(order, PaymentActivity.class);
        assertEquals("120.0", pay.getIntent().getStringExtra("amount"));
        // mShow is "true" on the door flow and "false" on the mall flow of the location test
        // below.
        assertEquals("true", pay.getIntent().getStringExtra("mShow"));
    }

    @Test
    public void job11_detectLocationListsNearMallsAndOpensOne() {
        setLocation(30.0728, 31.3459);
        MainActivity main = login();
        click(main, R.id.tvDetectLocation);
        MapsActivity map = next(main, MapsActivity.class);
        // Detect location opens the map in "loc" mode, where two malls near the simulated fix are
        // expected.
        assertEquals("loc", map.getIntent().getStringExtra("type"));
        RecyclerView malls = map.findViewById(R.id.recycler_view);
        await(() -> count(malls) == 2);
        row(malls, 1).performClick();
        CategoryActivity cat = next(map, CategoryActivity.class);
        assertEquals("2", cat.getIntent().getStringExtra("mId"));
        assertEquals("false", cat.getIntent().getStringExtra("mShow"));
        RecyclerView grid = cat.findViewById(R.id.recycler_view);
        await(() -> count(grid) == 4);
        // the second item is picked, then the first, whose prompt recommends the second: OK keeps it
        CategoryAdapter adapter = (CategoryAdapter) grid.getAdapter();
        // Confirms that the tile at position 0 is the category with id 1 before it is tapped
        // second.
        assertEquals("1", adapter.getAll().get(0).getId());
        row(grid, 1).findViewById(R.id.flTop).performClick();
        row(grid, 0).findViewById(R.id.flTop).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(cat.getString(R.string.recommendation), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.tv_ok).performClick();
        // With OK, the first tile joins the second instead of replacing it, so two tiles are
        // selected.
        assertEquals(2, adapter.getSelectedItems().size());
    }

    /** Missing fields are reported one at a time in form order; promo code errors and a flat code. */
    @Test
    public void orderFormReportsMissingFieldsInOrderAndAppliesPromoCodes() {
        login();
        Bundle b = new Bundle();
        b.putString("mId", "1");
        b.putString("tId", "1");
        b.putString("tAmount", "100.0");
        b.putString("mShow", "false");
        // The order form opens straight from an intent carrying mall 1, category 1 and a 100.0
        // total, skipping the dashboard and category screens.
        OrderPlacementActivity order = launch(OrderPlacementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPlacementActivity.class).putExtras(b));
        await(() -> text(order, R.id.et_car_model).length() > 0);
        // The car fields come prefilled, so they are blanked to make the car model the first
        // missing field.
        for (int id : new int[]{R.id.et_car_model, R.id.et_car_color, R.id.et_plate_number}) {
            type(order, id, "");
        }
        // Each book() call hits the first field still missing, then that field is filled so the
        // next press reports the one after it: model, colour, plate, car photo, plate photo, date,
        // time, parking floor, then parking number.
        book(order, R.string.op_enter_car_model);
        type(order, R.id.et_car_model, "Golf");
        book(order, R.string.op_enter_car_color);
        type(order, R.id.et_car_color, "Red");
        book(order, R.string.op_enter_plate_number);
        type(order, R.id.et_plate_number, "QW 1");
        book(order, R.string.op_select_car_image);
        pickPhoto(order, R.id.iv_car_image, "Take Photo", cameraResult());
        book(order, R.string.op_select_plate_image);
        pickPhoto(order, R.id.iv_plate_image, "Take Photo", cameraResult());
        book(order, R.string.op_select_date);
        type(order, R.id.et_date, "2099-01-01");
        book(order, R.string.op_select_time);
        type(order, R.id.et_time, "10:00");
        book(order, R.string.op_enter_parking_floor);
        type(order, R.id.et_parking_floor, "1");
        book(order, R.string.op_enter_parking_number);

        // Apply with an empty code only toasts a prompt.
        click(order, R.id.tv_apply);
        assertEquals(order.getString(R.string.op_enter_promo_code), ShadowToast.getTextOfLatestToast());
        type(order, R.id.et_promo_code, "NOPE");
        click(order, R.id.tv_apply);
        // An unknown code toasts its rejection and leaves the amount at 100.0.
        awaitToast("Invalid promo code.");
        assertEquals("EGP100.0", text(order, R.id.tv_amount));
        type(order, R.id.et_promo_code, "SAVE50");
        click(order, R.id.tv_apply);
        // SAVE50 takes 100.0 down to 50.0.
        await(() -> text(order, R.id.tv_amount).equals("EGP50.0"));
    }

    /** A picture is written within the asked bounds with its aspect kept; a small one is not enlarged. */
    @Test
    public void pickedImageIsScaledWithinBoundsKeepingAspect() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // A 3000x1500 picture in a 1024 box scales by min(1024/3000, 1024/1500) ≈ 0.341, giving
        // 1024x512.
        assertSize(new FileInformation(Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888))
                .getBitmapPathForUpload(c, 1024, 1024, "t/wide"), 1024, 512);
        // A 1200x4000 file in a 600x600 box is bound by its height: 600/4000 = 0.15, so the width
        // 1200 becomes 180.
        assertSize(new FileInformation(Uri.fromFile(png(1200, 4000)))
                .getBitmapPathForUpload(c, 600, 600, "t/tall"), 180, 600);
        // A 200x100 picture already fits a 1024 box, so it is written at its own size.
        assertSize(new FileInformation(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
                .getBitmapPathForUpload(c, 1024, 1024, "t/small"), 200, 100);
        // A URI pointing at a file that does not exist yields null instead of a path.
        assertNull(new FileInformation(Uri.fromFile(new File(c.getCacheDir(), "none.png")))
                .getBitmapPathForUpload(c, 100, 100, "t/none"));
    }

    // --- helpers ---

    private static int count(RecyclerView rv) {
        // Returns zero while no adapter is attached, so awaiting a positive count also waits for
        // the adapter.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int pos) {
        // Rows are bound on a later layout pass, so the holder is awaited before its view is used;
        // the lookup is repeated because the lambda cannot return the holder.
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a category, checks its time/price dialog and presses OK. */
    private static void tapCategory(CategoryActivity cat, RecyclerView grid, int pos, String time, String price) {
        row(grid, pos).findViewById(R.id.flTop).performClick();
        // The dialog fragment is added by a transaction, so it is awaited by tag before its view
        // is read.
        await(() -> cat.getSupportFragmentManager().findFragmentByTag("ServiceChargeDialog") != null);
        View dialog = ((DialogFragment) cat.getSupportFragmentManager().findFragmentByTag("ServiceChargeDialog")).requireView();
        assertEquals(time, ((TextView) dialog.findViewById(R.id.tv_service)).getText().toString());
        assertEquals(price, ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // Waiting for the dialog to close stops a later tag lookup from finding this one.
        await(() -> cat.getSupportFragmentManager().findFragmentByTag("ServiceChargeDialog") == null);
    }

    private static void setLocation(double lat, double lng) {
        // The granted permission and the enabled GPS provider let the app read the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(loc);
    }

    /** Car photo from the camera, plate photo from the gallery, a date tomorrow and a time. */
    private static void addPhotosDateTime(OrderPlacementActivity order) {
        pickPhoto(order, R.id.iv_car_image, "Take Photo", cameraResult());
        pickPhoto(order, R.id.iv_plate_image, "Choose from Gallery", new Intent().setData(Uri.fromFile(png(800, 600))));
        click(order, R.id.et_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The picker's minimum date must be no earlier than a minute ago, so past days cannot be
        // chosen; the minute covers the time between opening the picker and this check.
        assertTrue(date.getDatePicker().getMinDate() > today.getTimeInMillis() - 60000);
        today.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is set and confirmed, and idle() runs the posted update before the field is
        // read.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // %tF is the ISO year-month-day form, which is the format the date field must show.
        assertEquals(String.format(Locale.US, "%tF", today), text(order, R.id.et_date));
        click(order, R.id.et_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10:30", text(order, R.id.et_time));
    }

    private static Intent cameraResult() {
        // Carries a 64x48 bitmap under the "data" extra, the shape of a camera capture result.
        return new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Opens the photo dialog, picks an option and hands back the camera/gallery result. */
    private static void pickPhoto(FragmentActivity a, int imageId, String option, Intent result) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, imageId);
        ViewGroup options = (ViewGroup) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("ProfilePicDialog")).requireView();
        // Each option is a TextView child of the dialog root, and the one whose text equals option
        // is clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (option.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        // The request is taken from the for-result queue; if the same intent also heads the plain
        // started queue it is removed there too, so later checks of started activities do not see
        // it.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        if (request.filterEquals(shadowOf(a).peekNextStartedActivity())) {
            shadowOf(a).getNextStartedActivity();
        }
        // RESULT_OK and the given result are delivered as the picker's answer, then the dialog is
        // awaited to close.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        await(() -> a.getSupportFragmentManager().findFragmentByTag("ProfilePicDialog") == null);
    }

    private static void book(Activity order, int message) {
        click(order, R.id.tv_book);
        // Only the newest toast is compared, so each call checks the validation error raised by
        // this press.
        assertEquals(order.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static File png(int w, int h) {
        try {
            File f = File.createTempFile("pic", ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless and ignores the quality value, so the file keeps exactly w by h
                // pixels.
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f;
        } catch (Exception e) {
            // Wrapped so the calling tests need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static void assertSize(String path, int w, int h) {
        Bitmap b = BitmapFactory.decodeFile(path);
        // Width and height are compared as one "WxH" string so a failure shows both values.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }
}
