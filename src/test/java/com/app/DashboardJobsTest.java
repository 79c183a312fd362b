/*
 * Exercises the dashboard under Robolectric: the home banners and mall list, the side drawer, the
 * first-time question, the language switch, the city filter, mall search, sharing, logout, push
 * listener registration, row click routing, banner paging, mall ratings and the back key. Each
 * test logs in, then reaches screens through fragment tags and view ids. The private helpers
 * locate the home fragment, tagged dialog fragments, the drawer fragment and the city bottom
 * sheet. tap() clicks and then idles the main looper, so work posted by the click runs before the
 * next assertion.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.fcm.AppNotificationModel;
import com.app.model.MallsCategoryModel;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.dashboard.home.HomeSliderItem;
import com.app.ui.main.dashboard.home_banner.HomeBannerFragment;
import com.app.ui.main.dashboard.service.SearchMallActivity;
import com.app.ui.main.dashboard.service.adapter.ServiceAdapter;
import com.app.ui.splash.SplashActivity;
import com.base.BaseRecycleAdapter;
import com.fcm.PushNotificationHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DashboardJobsTest extends AppTest {

    private static View home(MainActivity main) {
        // The home screen is the fragment tagged HomeFragment, and its view holds the banner
        // pager, the dots and the mall list.
        return main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
    }

    private static RecyclerView malls(MainActivity main) {
        return home(main).findViewById(R.id.recycler_view);
    }

    private static int count(RecyclerView list) {
        // Returns -1 when no adapter is set, so awaiting a count of 0 cannot pass before the list
        // has been filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View dialogView(FragmentManager fm, String tag, int id) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        // The tag is the failure message, naming the dialog that was not showing.
        assertNotNull(tag, dialog);
        return dialog.getView().findViewById(id);
    }

    /** A view of the first-time question. */
    private static View alert(MainActivity main, int id) {
        return dialogView(main.getSupportFragmentManager(), "AlertDialog", id);
    }

    private static View drawer(MainActivity main, int id) {
        // The drawer content is the fragment placed in fragment_navigation_drawer, and its views
        // are looked up inside that fragment's view.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView().findViewById(id);
    }

    private static void tap(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the city field, waits for the bottom sheet and returns its list. */
    private static RecyclerView openCities(MainActivity main) {
        // Reset first so the await below can only be met by the sheet this tap opens, not by an
        // earlier dialog.
        ShadowDialog.reset();
        click(main, R.id.etCity);
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.rvCity);
        // Four cities are bound before the list is returned, so callers can look up positions 0 to
        // 3.
        await(() -> cities.getChildCount() == 4);
        return cities;
    }

    private static View cityName(RecyclerView cities, int position) {
        // Valid only once the row at that position is laid out, which openCities ensures for the
        // first four.
        return cities.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvCityName);
    }

    /** Runs the drawer's slide: the host draws no frames, which is where the slide advances. */
    private static void settle(DrawerLayout layout) {
        // Sixty frames of 16 ms give about a second for the drawer to finish opening or closing.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    @Test
    public void job06_dashboardShowsBannersMallsDrawerFirstTimeQuestionAndLanguage() {
        MainActivity main = login();
        ViewPager pager = home(main).findViewById(R.id.view_pager_slider);
        // The mall list and the banner pager fill in separately, so both are awaited before
        // counting.
        await(() -> count(malls(main)) == 4 && pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // There is one dot per banner page.
        assertEquals(2, ((LinearLayout) home(main).findViewById(R.id.viewPagerCountDots)).getChildCount());
        // drawer: the user's name, e-mail, picture and the app version
        click(main, R.id.iv_menu);
        assertEquals("Test User", ((TextView) drawer(main, R.id.tv_name)).getText().toString());
        assertEquals("test@example.com", ((TextView) drawer(main, R.id.tv_email)).getText().toString());
        assertEquals("Version 1.0", ((TextView) drawer(main, R.id.tv_app_version)).getText().toString());
        ImageView picture = (ImageView) drawer(main, R.id.iv_profile_pic);
        // The picture loads after the drawer opens, so a bitmap drawable is awaited.
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        // first-time question: "No" dismisses and it is asked again next time
        assertEquals(main.getString(R.string.firsttimeuser),
                ((TextView) alert(main, R.id.tv_message)).getText().toString());
        // "No" starts no activity.
        tap(alert(main, R.id.tv_cancel));
        assertNull(shadowOf(main).getNextStartedActivity());
        MainActivity again = next(launch(SplashActivity.class), MainActivity.class);
        // OK opens HomeBannerFragment, whose slider shows the same two pages and their dots.
        tap(alert(again, R.id.tv_ok));
        HomeBannerFragment banners = next(again, HomeBannerFragment.class);
        View slider = banners.getSupportFragmentManager().findFragmentById(R.id.slider_fargment).getView();
        ViewPager slides = slider.findViewById(R.id.view_pager_slider);
        await(() -> slides.getAdapter() != null);
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) slider.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // answered: not asked any more
        MainActivity third = next(launch(SplashActivity.class), MainActivity.class);
        assertNull(third.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
        // language: Arabic, then English, each restarts at the launcher in that language
        String[] langs = {"ar", "en"}, searchHints = {"ابحث عن مركز تسوق", "Search mall"};
        // Index i pairs each language code with its search hint, its choice in the dialog and its
        // layout direction: Arabic is right-to-left, English left-to-right.
        int[] choices = {R.id.txt_arabic, R.id.txt_english};
        int[] directions = {View.LAYOUT_DIRECTION_RTL, View.LAYOUT_DIRECTION_LTR};
        MainActivity current = third;
        for (int i = 0; i < 2; i++) {
            click(current, R.id.iv_wallet);
            // The language dialog opens from iv_wallet; picking a language finishes the dashboard
            // and restarts at SplashActivity with FLAG_ACTIVITY_CLEAR_TASK.
            tap(ShadowDialog.getLatestDialog().findViewById(choices[i]));
            assertTrue(current.isFinishing());
            Intent restart = shadowOf(current).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // The choice is stored under LANG before the restart, and the splash screen's
            // resources must then use it.
            assertEquals(langs[i], main.getUserPrefs().getLocale(main, "LANG"));
            SplashActivity splash = launch(SplashActivity.class, restart);
            assertEquals(langs[i], splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The next dashboard must show the translated hint and the matching layout direction;
            // current carries into the next round, so English is picked from the Arabic screen.
            current = next(splash, MainActivity.class);
            assertEquals(searchHints[i], ((TextView) current.findViewById(R.id.et_search)).getHint().toString());
            assertEquals(directions[i], current.getWindow().getDecorView().getLayoutDirection());
        }
    }

    @Test
    public void whiteToolbarIconsAndTheDetailsLinkStandOutFromWhatIsBehindThem() {
        MainActivity main = login();
        View bar = main.getSupportFragmentManager().findFragmentById(R.id.toolbar_fragment).requireView();
        // The colour behind the toolbar is the solid background of the toolbar fragment's parent.
        int band = ((ColorDrawable) ((View) bar.getParent()).getBackground()).getColor();
        // 4.5:1 is the WCAG contrast minimum for normal text; the white icons and the orange
        // highlight must both reach it against that band.
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, band) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(main.getColor(R.color.orange_color), band) >= 4.5);
        // a category tile, unselected and selected
        TextView details = main.getLayoutInflater().inflate(R.layout.item_category, null).findViewById(R.id.tvDetail);
        int[] tiles = {R.drawable.select_button, R.drawable.disable_button};
        for (int tile : tiles) {
            // Each tile drawable is a GradientDrawable with a solid fill, and the Details text
            // colour must reach 4.5:1 on both the selected and the disabled fill.
            int fill = ((GradientDrawable) main.getDrawable(tile)).getColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(details.getCurrentTextColor(), fill) >= 4.5);
        }
    }

    @Test
    public void job07_cityFilterShowsTheCitysMallsOnlyAndClearBringsAllBack() {
        MainActivity main = login();
        await(() -> count(malls(main)) == 4);
        RecyclerView cities = openCities(main);
        assertEquals("Cairo", ((TextView) cityName(cities, 0)).getText().toString());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Picking Cairo fills the field, closes the sheet, hides the keyword search and narrows
        // the list to that city's two malls.
        tap(cityName(cities, 0));
        assertEquals("Cairo", text(main, R.id.etCity));
        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.et_search).getVisibility());
        await(() -> count(malls(main)) == 2);
        // a city without malls: the list empties and says so
        cities = openCities(main);
        // Position 3 is Luxor, which has no malls: a toast shows and the list empties, but the
        // field still shows the city.
        tap(cityName(cities, 3));
        awaitToast("No Mall Found.");
        await(() -> count(malls(main)) == 0);
        assertEquals("Luxor", text(main, R.id.etCity));
        // Clearing restores all four malls, empties the field and brings the search back.
        click(main, R.id.ivClose);
        await(() -> count(malls(main)) == 4);
        assertEquals("", text(main, R.id.etCity));
        assertEquals(View.VISIBLE, main.findViewById(R.id.et_search).getVisibility());
    }

    @Test
    public void job08_searchMallsByKeywordOpensTheMallsCategories() {
        MainActivity main = login();
        click(main, R.id.et_search);
        SearchMallActivity search = next(main, SearchMallActivity.class);
        SearchView field = search.findViewById(R.id.search_view);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // a keyword that matches nothing: the server's message
        field.setQuery("Zamalek", true);
        awaitToast("No Mall Found.");
        assertEquals(0, count(found));
        // setQuery with submit set runs each search as if it were submitted from the keyboard;
        // "mall" matches two malls.
        field.setQuery("mall", true);
        await(() -> found.getChildCount() == 2);
        tap(found.findViewHolderForAdapterPosition(1).itemView);
        // The second result carries mall id 4 into the category screen.
        Intent intent = awaitStarted(search);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("mId"));
        assertEquals("false", intent.getStringExtra("mShow"));
        CategoryActivity categories = launch(CategoryActivity.class, intent);
        RecyclerView grid = categories.findViewById(R.id.recycler_view);
        // Both the item count and the bound children are awaited, so every holder from 0 to 2
        // exists.
        await(() -> count(grid) == 3 && grid.getChildCount() == 3);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            titles.append(((TextView) grid.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_name)).getText()).append(',');
        }
        // The titles are joined with a trailing comma so that names and order are checked in one
        // assert.
        assertEquals("Exterior Wash,Interior Cleaning,Full Wash,", titles.toString());
    }

    @Test
    public void job21_shareOffersAChooserWithTheUsersShareLink() {
        MainActivity main = login();
        click(main, R.id.iv_menu);
        tap(drawer(main, R.id.ll_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT: plain text carrying the share
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.com/app/share",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job22_logoutAfterConfirmationClearsTheUserAndOpensLogin() {
        MainActivity main = login();
        click(main, R.id.iv_menu);
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        tap(drawer(main, R.id.ll_logout));
        // "No": nothing happens
        tap(dialogView(menu.getChildFragmentManager(), "Confirm Logout", R.id.tv_cancel));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getUserPrefs().getLoggedInUser());
        tap(drawer(main, R.id.ll_logout));
        // OK logs out: the login screen starts, the stored user is cleared and the dashboard
        // finishes.
        tap(dialogView(menu.getChildFragmentManager(), "Confirm Logout", R.id.tv_ok));
        next(main, LoginActivity.class);
        assertNull(main.getUserPrefs().getLoggedInUser());
        assertTrue(main.isFinishing());

        // the reply comes after the drawer left its screen: the log-out still happens
        MainActivity again = login();
        click(again, R.id.iv_menu);
        Fragment menu2 = again.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        tap(drawer(again, R.id.ll_logout));
        // This click is made without idling, and the drawer fragment is removed at once, so the
        // logout completes after its host has gone and must still clear the user and start login.
        dialogView(menu2.getChildFragmentManager(), "Confirm Logout", R.id.tv_ok).performClick();
        again.getSupportFragmentManager().beginTransaction().remove(menu2).commitNow();
        await(() -> again.getUserPrefs().getLoggedInUser() == null);
        assertEquals(LoginActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void job24_pushWhileTheDashboardIsInFrontReachesItsListener() throws Exception {
        login();
        // The start intent that the splash screen issues for the logged-in user is reused to build
        // the dashboard by hand.
        Intent start = awaitStarted(launch(SplashActivity.class));
        // A controller is used so the test can pause the activity later; setup() takes it through
        // to resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = controller.get();
        PushNotificationHelper helper = ((MyApplication) main.getApplication()).getPushNotificationHelper();
        // The helper's private listeners list is read by reflection to see which objects are
        // registered.
        Field field = PushNotificationHelper.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(helper);
        // The resumed dashboard is registered and must take an empty notification model without
        // failing; pausing then removes it.
        assertTrue(listeners.contains(main));
        helper.onMessageReceived(new AppNotificationModel());
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        assertFalse(listeners.contains(main));
    }

    @Test
    public void itemClickSupportHandsChildAndRowTapsToTheListsListener() {
        MainActivity main = login();
        RecyclerView malls = malls(main);
        await(() -> malls.getChildCount() > 1);
        // a tap on a mall row reaches the listener with that row's position
        tap(malls.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = awaitStarted(main);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 carries mall id 2, and mShow stays "false" for a mall picked from the list.
        assertEquals("2", intent.getStringExtra("mId"));
        assertEquals("false", intent.getStringExtra("mShow"));
        // the city list acts on its name view only: a tap elsewhere on the row reaches the
        // listener with the row itself, which picks nothing
        RecyclerView cities = openCities(main);
        tap(cities.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(main, R.id.etCity));
        tap(cityName(cities, 2));
        assertEquals("Giza", text(main, R.id.etCity));
        // Giza, at position 2, has one mall.
        await(() -> count(malls) == 1);
    }

    @Test
    public void bannerDotsFollowTheShownPageAndArrowsStopAtTheEnds() {
        MainActivity main = login();
        ViewPager pager = home(main).findViewById(R.id.view_pager_slider);
        LinearLayout dots = home(main).findViewById(R.id.viewPagerCountDots);
        await(() -> pager.getAdapter() != null);
        // Moving to page 1 activates its dot and deactivates dot 0.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(0).isActivated());
        assertTrue(dots.getChildAt(1).isActivated());
        tap(alert(main, R.id.tv_ok));
        HomeBannerFragment banners = next(main, HomeBannerFragment.class);
        View slider = banners.getSupportFragmentManager().findFragmentById(R.id.slider_fargment).getView();
        ViewPager slides = slider.findViewById(R.id.view_pager_slider);
        LinearLayout slideDots = slider.findViewById(R.id.viewPagerCountDots);
        await(() -> slides.getAdapter() != null);
        // Over two pages, right then right stays on 1 and left then left stays on 0, which is why
        // pages reads 1, 1, 0, 0.
        int[] taps = {R.id.iv_right, R.id.iv_right, R.id.iv_left, R.id.iv_left};
        int[] pages = {1, 1, 0, 0};
        for (int i = 0; i < taps.length; i++) {
            tap(slider.findViewById(taps[i]));
            assertEquals(pages[i], slides.getCurrentItem());
            assertTrue(slideDots.getChildAt(pages[i]).isActivated());
            // With two dots, 1 - page is the other dot, which must be off.
            assertFalse(slideDots.getChildAt(1 - pages[i]).isActivated());
        }
        tap(slider.findViewById(R.id.tvFinish));
        assertTrue(banners.isFinishing());

        // a slide opens its link; with no app for it, or restored without its banner, a tap does nothing
        HomeSliderItem slide = (HomeSliderItem) main.getSupportFragmentManager().findFragmentByTag("HomeFragment")
                .getChildFragmentManager().getFragments().get(0);
        // The first fragment in the home screen's child manager is a slide, and tapping its image
        // opens the slide's URL with ACTION_VIEW.
        tap(slide.requireView().findViewById(R.id.image));
        Intent link = awaitStarted(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(slide.getSliderModel().getUrl(), link.getDataString());
        // From here on, a start that no installed activity resolves throws
        // ActivityNotFoundException, so the next tap passes only if the slide handles that.
        shadowOf(main.getApplication()).checkActivities(true);
        tap(slide.requireView().findViewById(R.id.image));
        // A slide built with no arguments has no banner, and tapping it must start nothing.
        HomeSliderItem restored = new HomeSliderItem();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        tap(restored.requireView().findViewById(R.id.image));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mallRowsShowTheirRatingAndAnUnratedMallNoStars() {
        MainActivity main = login();
        RecyclerView malls = malls(main);
        await(() -> count(malls) == 4);
        ArrayList<MallsCategoryModel> list = new ArrayList<>();
        for (String rating : new String[]{"\"4.5\"", "null", "\"new\""}) {
            list.add(new Gson().fromJson("{\"name\": \"Mall\", \"rating\": " + rating + "}", MallsCategoryModel.class));
        }
        ServiceAdapter adapter = new ServiceAdapter(main, list);
        // one row bound in turn to each mall, as a recycled row is
        BaseRecycleAdapter.BaseViewHolder row = adapter.createViewHolder(malls, adapter.getItemViewType(0));
        // 4.5 shows as it is, while null and "new" show no stars; binding one holder in that order
        // also checks that the 4.5 is cleared rather than kept.
        float[] stars = {4.5f, 0, 0};
        for (int i = 0; i < stars.length; i++) {
            adapter.bindViewHolder(row, i);
            assertEquals(stars[i], ((RatingBar) row.itemView.findViewById(R.id.service_RatingBar)).getRating(), 0.01);
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeavingTheDashboard() {
        MainActivity main = login();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        click(main, R.id.iv_menu);
        // settle() lets the opening slide finish before isDrawerOpen is checked.
        settle(layout);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        // The first back press closes the open drawer and keeps the dashboard; only the second
        // finishes it.
        main.onBackPressed();
        settle(layout);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
