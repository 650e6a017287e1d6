/*
 * Exercises the Maps activity end to end under Robolectric. prepare starts the app and grants
 * location, optionally planting a last known GPS fix. start builds Maps with the given extras,
 * idles the looper and discards every activity already queued. Tests read markers and camera moves
 * back from FakeMapRecorder and views from the activity's fields. Many tests call start again
 * within one test to get a fresh Maps on the same cached lists. Maps.hasLocationPermission is
 * static, so it is reset before a screen is built. CrashReports keeps a static list that a test
 * must clear before reading it.
 */
package com.fendelor.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PrefStore;
import app.ui.adapter.TimelineAdapter;
import app.ui.model.TimelineItem;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.Maps;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.playservices.FakeGoogleAccounts;
import stubs.playservices.FakeMapRecorder;

/**
 * The Maps screen, started with the extras its callers send, on the lists Splash cached from the
 * backend stand-in; the map stand-in's markers and camera moves are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * Title expected across the tests for templeID 2, for the name search and for the
     * duplicate-marker checks.
     */
    private static final String KASHI = "Kashi Vishwanath Temple";

    /** Keeps what the app reports to Crashlytics, which has no service here. */
    @Implements(FirebaseCrashlytics.class)
    public static class CrashReports {
        /**
         * Static, so it is shared by every shadow instance and keeps its entries until a test
         * clears it.
         */
        static final List<Throwable> recorded = new ArrayList<>();

        @Implementation
        protected void recordException(Throwable e) {
            // As the shadow's implementation of recordException, this replaces the real call, so
            // reported exceptions only land in this list.
            recorded.add(e);
        }
    }

    /** Starts the app, grants location (at Varanasi when located) and opens Maps with extras. */
    private static Maps open(Intent extras, boolean located) {
        prepare(located);
        return start(extras);
    }

    private static void prepare(boolean located) {
        Support.startApp();
        // Reset because the field is static and would otherwise carry the value left by an earlier
        // Maps in the same run.
        Maps.hasLocationPermission = false;
        // Both location permissions are granted before the activity is built.
        // firstRunAsksForLocationAndThenListsEachTempleOnce shows that without this grant Maps
        // asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (located) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(25.3);
            here.setLongitude(83.0);
            here.setTime(System.currentTimeMillis());
            // Only the GPS provider gets a last known fix. With located false no fix is set at
            // all.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
    }

    private static Maps start(Intent extras) {
        // setClass points the caller's intent at Maps, so callers only need to add the extras.
        Maps maps = Robolectric.buildActivity(Maps.class,
                extras.setClass(RuntimeEnvironment.getApplication(), Maps.class)).setup().get();
        idle();
        // Drains every activity already queued, so a later getNextStartedActivity in a test
        // returns only what that test's own actions start.
        while (shadowOf(maps).getNextStartedActivity() != null) {
            // what Splash started is not this screen's
        }
        return maps;
    }

    private static void idle() {
        // Runs only the tasks that are due now, without moving the clock. Delayed work needs
        // idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide as the screen's frames would draw it. */
    private static void frames(Maps maps) {
        View screen = maps.getWindow().getDecorView();
        // Four rounds of 200 ms each, with a draw in each round, give DrawerLayout's open or close
        // slide both time and frames to finish.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Drawing the decor view calls computeScroll, which is where DrawerLayout's drag
            // helper advances the slide. Idling alone would leave the drawer part-way open.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles come in the order FakeMapRecorder recorded the markers, so the list shows both
        // duplicates and order.
        for (FakeMapRecorder.PlacedMarker marker : FakeMapRecorder.markers()) titles.add(marker.title);
        return titles;
    }

    private static FakeMapRecorder.CameraMove camera() {
        List<FakeMapRecorder.CameraMove> moves = FakeMapRecorder.cameraMoves();
        // Returns the last recorded move. It throws if the camera was never moved.
        return moves.get(moves.size() - 1);
    }

    private static void assertCamera(double lat, double lng, float zoom) {
        assertEquals(new LatLng(lat, lng), camera().target);
        // A zero delta means the zoom must be exactly the float the screen set.
        assertEquals(zoom, camera().zoom, 0f);
    }

    private static String text(Maps maps, int id) {
        return ((TextView) maps.findViewById(id)).getText().toString();
    }

    /** Picks label from the search bar's suggestions as a user does. */
    private static void pick(Maps maps, String label) {
        // A throwaway ListView, used only as the parent whose getItemAtPosition reads the search
        // bar's adapter, as the dropdown would.
        ListView list = new ListView(maps);
        list.setAdapter(maps.searchBar.getAdapter());
        int position = 0;
        while (!list.getItemAtPosition(position).equals(label)) position++;
        // The listener gets the position as both position and id, with a null item view.
        maps.searchBar.getOnItemClickListener().onItemClick(list, null, position, position);
        idle();
    }

    // ---- modes from the intent (A:M0-M6)

    @Test
    public void noExtrasShowsEveryLocatedTempleOnceThenMovesToTheDevice() {
        Maps maps = open(new Intent(), true);
        List<String> titles = titles();
        // Kashi must have exactly one marker, so a temple is never placed twice. Parasnath Hill
        // Temple must get no marker at all.
        assertEquals(1, Collections.frequency(titles, KASHI));
        assertEquals(1, Collections.frequency(titles, "Dilwara Jain Temple"));
        assertFalse(titles.contains("Parasnath Hill Temple"));
        // The first camera move is animated. Before the delay passes, the last move is a zoom 5
        // view on a fixed point.
        assertTrue(FakeMapRecorder.cameraMoves().get(0).animated);
        assertCamera(22.683375, 79.0983264, 5f);

        // After 2.1 s the screen's delayed step has run. Only then do the toast and the zoom 14
        // move to prepare's fix appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Fetching temples near you.", ShadowToast.getTextOfLatestToast());
        assertCamera(25.3, 83.0, 14f);
        // Maps also writes the fix into its session PrefStore as strings. The "null" default makes
        // parseDouble throw if nothing was stored.
        PrefStore prefs = maps.sessionStore;
        assertEquals(25.3, Double.parseDouble(prefs.prefs.getString(prefs.userLatKey, "null")), 0);
        assertEquals(83.0, Double.parseDouble(prefs.prefs.getString(prefs.userLngKey, "null")), 0);
    }

    @Test
    public void firstRunAsksForLocationAndThenListsEachTempleOnce() {
        // Location is not granted here, so Maps must request it with code 1234 and place no
        // markers until the answer arrives.
        Support.startApp();
        Maps.hasLocationPermission = false;
        Maps maps = start(new Intent());
        assertEquals(1234, shadowOf(maps).getLastRequestedPermission().requestCode);
        assertTrue(FakeMapRecorder.markers().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant results 0 equal PackageManager.PERMISSION_GRANTED, and the answer passes back
        // the same permissions the screen requested.
        maps.onRequestPermissionsResult(1234, shadowOf(maps).getLastRequestedPermission().requestedPermissions, new int[] {0, 0});
        idle();
        // After the answer, the markers, templeNames and temples must each hold Kashi exactly
        // once.
        assertEquals(1, Collections.frequency(titles(), KASHI));
        assertEquals(1, Collections.frequency(maps.templeNames, KASHI));
        assertEquals(1, maps.temples.stream().filter(t -> t.name.equals(KASHI)).count());
    }

    @Test
    public void aStoredTempleWithoutDeityNameLeavesTheLaterTemplesListed() throws Exception {
        // prepare is used instead of open, so the cached temple list can be edited before any Maps
        // reads it.
        prepare(false);
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        JSONObject list = new JSONObject(prefs.getTempleListData());
        // Only the first temple loses its deityName. The count check below fails if that entry
        // stops the screen from building the temples after it.
        list.getJSONArray("data").getJSONObject(0).remove("deityName");
        // Written straight to the SharedPreferences key PrefStore reads from. commit makes sure it
        // is stored before start.
        prefs.prefs.edit().putString(prefs.context.getString(R.string.SharedPref_templeListData), list.toString()).commit();
        assertEquals(list.getJSONArray("data").length(), start(new Intent()).temples.size());
    }

    @Test
    public void templeIdShowsThatTempleInTheSheetZoomedTo() {
        Maps maps = open(new Intent().putExtra("templeID", 2), false);
        assertEquals(Collections.singletonList(KASHI), titles());
        // The camera ends at zoom 18 on the temple, and the collapsed sheet is filled from that
        // temple's record.
        assertCamera(25.3109, 83.0107, 18f);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, maps.bottomSheetBehavior.getState());
        assertEquals(KASHI, text(maps, R.id.templeName_BottomSheet));
        assertEquals("Varanasi, Uttar Pradesh", text(maps, R.id.templeLocation_BottomSheet));
        // The religion line joins the temple type with the deity. The construction line joins the
        // year with the builder.
        assertEquals("Hindu temple, Deity - Shiva", text(maps, R.id.templeReligion_BottomSheet));
        assertEquals("Constructed on 1780 by Ahilyabai Holkar", text(maps, R.id.constructedTextView_BottomSheet));

        // a temple with no deity and no construction year
        maps = start(new Intent().putExtra("templeID", 5));
        // With no deity the religion line keeps only the type. With no year the construction line
        // is made INVISIBLE, not GONE.
        assertEquals("Hindu temple", text(maps, R.id.templeReligion_BottomSheet));
        assertEquals(View.INVISIBLE, maps.constructedText.getVisibility());
    }

    @Test
    public void preacherIdsShowBirthPlaceAcharyaAndDikshaAddress() {
        // All three spellings of the preacher id extra are accepted. The key at each index selects
        // the place at the same index in places, for preacher 1.
        String[] keys = {"preacherID", "preacher_ID", "preacher_id"};
        double[][] places = {{15.8497, 74.4977}, {26.4499, 74.6399}, {23.1815, 79.9864}};
        // open runs once for start-up and the permission grant. start then builds a fresh Maps for
        // each key on the same cached lists.
        open(new Intent(), false);
        for (int i = 0; i < keys.length; i++) {
            Maps maps = start(new Intent().putExtra(keys[i], 1));
            // Reads the last placed marker, the one added by this key's screen.
            FakeMapRecorder.PlacedMarker marker = FakeMapRecorder.markers().get(FakeMapRecorder.markers().size() - 1);
            assertEquals("Acharya Gyanchandra", marker.title);
            assertEquals(new LatLng(places[i][0], places[i][1]), marker.position);
            assertCamera(places[i][0], places[i][1], 18f);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, maps.bottomSheetBehavior.getState());
            // The location line is the same for every key while the marker moves. The favourite
            // icon is removed from layout for preachers.
            assertEquals("Jabalpur, Madhya Pradesh", text(maps, R.id.templeLocation_BottomSheet));
            assertEquals(View.GONE, maps.favouriteIcon.getVisibility());
        }
    }

    @Test
    public void perYearShowsThePlacesOfTheChosenYear() {
        // The preacherPerYear value "show" turns on the year picker. The screen opens on a year
        // whose two places are marked.
        Maps maps = open(new Intent().putExtra("preacherPerYear", "show"), false);
        assertEquals(View.VISIBLE, maps.preacherYearLayout.getVisibility());
        assertEquals(List.of("Jabalpur, Madhya Pradesh", "Delhi"), titles());
        // Each click on plus or minus replaces the markers with the places of the new year. One
        // step up reaches 2021, with a single place.
        maps.addYearIcon.performClick();
        assertEquals("2021", maps.yearText.getText().toString());
        assertEquals(List.of("Jaipur, Rajasthan"), titles());
        maps.minusYearIcon.performClick();
        // Two steps back from 2021 reach the year with only the Indore marker. Two more steps
        // reach a year with no places, which leaves the map empty.
        maps.minusYearIcon.performClick();
        assertEquals(List.of("Indore, Madhya Pradesh"), titles());
        maps.minusYearIcon.performClick();
        maps.minusYearIcon.performClick();
        assertTrue(titles().isEmpty());
    }

    @Test
    public void timelineListsFirstMiddleAndLastStops() {
        Maps maps = open(new Intent().putExtra("preacherTimeline", 1), false);
        // preacherTimeline 1 half-expands the timeline sheet and marks three stops.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, maps.preacherTimelineBehavior.getState());
        assertEquals(3, titles().size());
        RecyclerView list = maps.findViewById(R.id.timelineRecycler);
        List<TimelineItem> items = ((TimelineAdapter) list.getAdapter()).items;
        assertEquals("Sagar, Madhya Pradesh", items.get(0).title);
        assertEquals("Year : 2018", items.get(0).subtitle);
        // Types 0, 1 and 2 mark the first, middle and last items. Each row's line view must be
        // built from the matching drawable.
        assertEquals(List.of(0, 1, 2), List.of(items.get(0).type, items.get(1).type, items.get(2).type));
        int[] lines = {R.drawable.line_bg_top, R.drawable.line_bg_middle, R.drawable.line_bg_bottom};
        for (int i = 0; i < 3; i++) {
            // findViewByPosition needs the rows laid out, which the idle inside start has already
            // done.
            View line = list.getLayoutManager().findViewByPosition(i).findViewById(R.id.item_line);
            assertEquals(lines[i], shadowOf(line.getBackground()).getCreatedFromResId());
        }

        list = start(new Intent().putExtra("preacherTimeline", 2)).findViewById(R.id.timelineRecycler);
        items = ((TimelineAdapter) list.getAdapter()).items;
        // With only two stops there is no middle item, so only types 0 and 2 appear.
        assertEquals(List.of(0, 2), List.of(items.get(0).type, items.get(1).type));
    }

    @Test
    public void theFirstPresentExtraChoosesTheMode() {
        // Maps checks the extras in its own fixed order, not in the order they were put into the
        // intent. Here templeID wins over preacherTimeline, so the timeline sheet stays hidden.
        Maps maps = open(new Intent().putExtra("preacherTimeline", 1).putExtra("templeID", 2), false);
        assertEquals(KASHI, text(maps, R.id.templeName_BottomSheet));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, maps.preacherTimelineBehavior.getState());

        // preacher_id is put first, yet the camera goes to places[0], the preacherID place, so
        // preacherID is checked before the other spellings.
        maps = start(new Intent().putExtra("preacher_id", 1).putExtra("preacher_ID", 1).putExtra("preacherID", 1));
        assertCamera(15.8497, 74.4977, 18f);
        // preacherPerYear wins over preacherTimeline: the year picker shows and the timeline sheet
        // stays hidden.
        maps = start(new Intent().putExtra("preacherTimeline", 1).putExtra("preacherPerYear", "show"));
        assertEquals(View.VISIBLE, maps.preacherYearLayout.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, maps.preacherTimelineBehavior.getState());
    }

    // ---- buttons, search, sheet chips, drawer (A:B1-B21)

    @Test
    public void gpsButtonMovesTheCameraToTheDevice() {
        Maps maps = open(new Intent(), true);
        // The first 2.1 s lets the screen's own delayed move to the device finish, so the final
        // move comes from the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        maps.gpsIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The button zooms to 16, while the automatic move used 14.
        assertCamera(25.3, 83.0, 16f);
    }

    @Test
    public void searchByTempleNameOrByDeityName() {
        Maps maps = open(new Intent(), false);
        // The drawer's search item shows the search bar with a hint toast. Picking a suggestion
        // limits the markers to that temple and fills the collapsed sheet.
        maps.navigationView.getMenu().performIdentifierAction(R.id.searchTemple, 0);
        assertEquals(View.VISIBLE, maps.searchBar.getVisibility());
        assertEquals("Enter temple name to search", ShadowToast.getTextOfLatestToast());
        pick(maps, KASHI);
        assertEquals(Collections.singletonList(KASHI), titles());
        assertEquals(KASHI, text(maps, R.id.templeName_BottomSheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, maps.bottomSheetBehavior.getState());

        maps.navigationView.getMenu().performIdentifierAction(R.id.searchDeity, 0);
        assertEquals("Enter deity name to search", ShadowToast.getTextOfLatestToast());
        // In deity mode the suggestions are deity names, and picking one marks that deity's
        // temples. Padmavati is a suggestion with no temple, so the map empties and a toast says
        // so.
        pick(maps, "Meenakshi");
        assertEquals(Collections.singletonList("Meenakshi Amman Temple"), titles());
        pick(maps, "Padmavati");
        assertTrue(titles().isEmpty());
        assertEquals("No Temple Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPlaceListsTheTemplesWithin25Km() {
        Maps maps = open(new Intent().putExtra("templeID", 2), false);
        AutocompleteSupportFragment places = (AutocompleteSupportFragment)
                maps.getSupportFragmentManager().findFragmentById(R.id.googlePlacesFrag_Maps);
        // 0.18 degrees of latitude north of the temple is 20 km, 0.27 degrees is 30 km
        places.selectPlace(new Place("Near Kashi", "Varanasi", new LatLng(25.3109 + 0.18, 83.0107)));
        idle();
        // A picked place gets a zoom 10 camera move. The temple sheet is hidden and the nearby
        // list sheet is collapsed in its place.
        assertCamera(25.3109 + 0.18, 83.0107, 10f);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, maps.bottomSheetBehavior.getState());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, maps.nearbyTemplesBehavior.getState());
        assertEquals("Near Kashi", maps.fromPlaceText.getText().toString());
        // Only Kashi lies within 25 km of a point 20 km north of it, and the adapter shows that
        // single temple.
        assertEquals(1, maps.nearbyTemples.size());
        assertEquals(KASHI, maps.nearbyTemples.get(0).name);
        assertEquals(1, maps.templeListAdapter.getItemCount());

        places.selectPlace(new Place("Far from Kashi", "", new LatLng(25.3109 + 0.27, 83.0107)));
        // No idle is needed here: the nearby list is rebuilt during the selection call itself.
        assertTrue(maps.nearbyTemples.isEmpty());
        // temples without a location (0, 0) are never near
        places.selectPlace(new Place("Gulf of Guinea", "", new LatLng(0.05, 0.05)));
        assertTrue(maps.nearbyTemples.isEmpty());
    }

    @Test
    public void directionsAndShareChipsOfTheTempleSheet() {
        Maps maps = open(new Intent().putExtra("templeID", 2), false);
        // The directions chip starts a maps view whose destination is the temple's own
        // coordinates.
        maps.directionChip.performClick();
        Intent directions = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=25.3109,83.0107", directions.getDataString());
        maps.shareChip.performClick();
        // Share goes through a chooser. The wrapped intent's text carries the temple name and, on
        // the next line, its profile address with the id.
        Intent shared = shadowOf(maps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(KASHI + "\nhttps://shrinewise.example/temples/profile.php?id=2"));

        // For templeID 3 the chip starts nothing and only shows the retry toast.
        maps = start(new Intent().putExtra("templeID", 3));
        maps.directionChip.performClick();
        assertNull(shadowOf(maps).getNextStartedActivity());
        assertEquals("Directions Not Available, Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editChipOpensTheEditorWhenLoggedInElseSignIn() {
        Maps maps = open(new Intent().putExtra("templeID", 2), false);
        // While signed out, editing starts GoogleLogin tagged from = maps. After Support.signIn,
        // the same chip starts EditTempleDetails with the temple id.
        maps.editChip.performClick();
        Intent signIn = shadowOf(maps).getNextStartedActivity();
        assertEquals("com.fendelor.activity.GoogleLogin", signIn.getComponent().getClassName());
        assertEquals("maps", signIn.getStringExtra("from"));

        Support.signIn("maps-edit@example.com");
        maps.editChip.performClick();
        Intent edit = shadowOf(maps).getNextStartedActivity();
        assertEquals("com.fendelor.activity.editDetailsActivities.EditTempleDetails", edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("templeID", 0));
    }

    @Test
    @Config(shadows = CrashReports.class)
    public void favouriteIsSavedForTheSessionsUser() {
        // The recorded list is static, so it is emptied before this test checks that nothing was
        // reported.
        CrashReports.recorded.clear();
        prepare(false);
        Support.signIn("maps-favourite@example.com");
        Maps maps = start(new Intent().putExtra("templeID", 4));
        maps.favouriteIcon.performClick();
        assertEquals(R.drawable.favourite_icon, shadowOf(maps.favouriteIcon.getDrawable()).getCreatedFromResId());
        // idleUntil keeps running until the favourites endpoint lists temple 4, because the save
        // completes only after the looper runs.
        Support.idleUntil(() -> Support.post("favourites/data.php", new HashMap<>()).contains("\"templeId\":4"));

        maps.favouriteIcon.performClick();
        // A second click turns the icon back off, and the stored list must become empty. No
        // sign-in screen starts and nothing reaches Crashlytics.
        assertEquals(R.drawable.favourite_icon_false, shadowOf(maps.favouriteIcon.getDrawable()).getCreatedFromResId());
        Support.idleUntil(() -> Support.post("favourites/data.php", new HashMap<>()).equals("{\"data\":[]}"));
        assertNull(shadowOf(maps).getNextStartedActivity());
        assertEquals(Collections.emptyList(), CrashReports.recorded);
    }

    @Test
    public void favouriteOnAnInvalidSessionSignsInSilentlyAndShowsTheTempleAgain() {
        Maps maps = open(new Intent().putExtra("templeID", 4), false);
        // The Google account is known, but the app holds no session for it. The favourite call
        // must then sign in silently and show the temple again, which adds a second marker with
        // the same title.
        FakeGoogleAccounts.signedInBefore("maps-again@example.com", "Maps Again", "token", null);
        assertEquals(1, titles().size());
        maps.favouriteIcon.performClick();
        Support.idleUntil(() -> titles().size() == 2);
        assertEquals(List.of("Meenakshi Amman Temple", "Meenakshi Amman Temple"), titles());
        // The favourites reply must not carry the invalid-session error, and no sign-in screen was
        // started.
        assertFalse(Support.post("favourites/data.php", new HashMap<>()).contains("Invalid session"));
        assertNull(shadowOf(maps).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Maps maps = open(new Intent(), false);
        // items and numbers pair by index. Each drawer item restarts MainActivity in a new,
        // cleared task with that setFragment value.
        int[] items = {R.id.tripPlannerSD, R.id.preacherSD, R.id.deitySD, R.id.templesSD, R.id.gallerySD, R.id.scripturesSD};
        int[] numbers = {6, 8, 1, 7, 2, 9};
        for (int i = 0; i < items.length; i++) {
            maps.navigationView.getMenu().performIdentifierAction(items[i], 0);
            Intent main = shadowOf(maps).getNextStartedActivity();
            assertEquals("com.fendelor.activity.MainActivity", main.getComponent().getClassName());
            assertEquals(numbers[i], main.getIntExtra("setFragment", -1));
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        }
        // Leaving for MainActivity finishes Maps.
        assertTrue(maps.isFinishing());

        // A fresh Maps is built because the first one is finishing.
        maps = start(new Intent());
        maps.navigationView.getMenu().performIdentifierAction(R.id.shareSD, 0);
        // Share opens an invite chooser. Favourites starts its own screen and also finishes Maps.
        Intent chooser = shadowOf(maps).getNextStartedActivity();
        assertEquals("Invite to Fendelor", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=app.example"));
        maps.navigationView.getMenu().performIdentifierAction(R.id.favouritesSD, 0);
        assertEquals("com.fendelor.activity.Favourites", shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(maps.isFinishing());
    }

    @Test
    public void aboutOverlayAndBackClosingSearchOverlayAndDrawerInTurn() {
        Maps maps = open(new Intent(), false);
        // The drawer opens and search is switched on. The about item then shows buttonsLayout and
        // closes the drawer, and the drawer is reopened for the back-press chain below.
        maps.toolbarIcon.performClick();
        frames(maps);
        assertTrue(maps.drawerLayout.isDrawerOpen(GravityCompat.START));
        maps.navigationView.getMenu().performIdentifierAction(R.id.searchTemple, 0);
        maps.navigationView.getMenu().performIdentifierAction(R.id.aboutSD, 0);
        assertEquals(View.VISIBLE, maps.buttonsLayout.getVisibility());
        frames(maps);
        assertFalse(maps.drawerLayout.isDrawerOpen(GravityCompat.START));
        maps.toolbarIcon.performClick();
        frames(maps);

        // Each back press closes one layer, in this order: search bar, about overlay, open drawer.
        // Only the fourth press finishes the screen.
        maps.onBackPressed();
        assertEquals(View.GONE, maps.searchBar.getVisibility());
        assertEquals(View.VISIBLE, maps.buttonsLayout.getVisibility());
        maps.onBackPressed();
        frames(maps);
        assertEquals(View.GONE, maps.buttonsLayout.getVisibility());
        assertTrue(maps.drawerLayout.isDrawerOpen(GravityCompat.START));
        maps.onBackPressed();
        frames(maps);
        assertFalse(maps.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(maps.isFinishing());
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
    }

    @Test
    public void headerNamesTheUserAndTheReligionDialogFiltersTheMarkers() {
        prepare(false);
        // The religion is stored before the screen is built, so the markers start filtered to Jain
        // temples and the header still asks for a login.
        VolleySingleton.getInstance().getPrefStore().setReligion("Jain");
        Maps maps = start(new Intent());
        View header = maps.navigationView.getHeaderView(0);
        assertEquals("Kindly Login", ((TextView) header.findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals("Selected Religion: Jain", maps.selectedReligionText.getText().toString());
        assertTrue(titles().contains("Dilwara Jain Temple"));
        assertFalse(titles().contains(KASHI));

        maps.selectedReligionText.performClick();
        // The dialog's root is reached through one of its rows. The row of the current religion is
        // painted selectedBlueBackground.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.hinduReligionLayout).getRootView();
        assertEquals(maps.getColor(R.color.selectedBlueBackground),
                ((ColorDrawable) dialog.findViewById(R.id.jainReligionLayout).getBackground()).getColor());
        // Choosing Hindu filters the markers and templeNames again, stores the religion and closes
        // the dialog.
        dialog.findViewById(R.id.hinduReligionLayout).performClick();
        assertTrue(titles().contains(KASHI));
        assertFalse(titles().contains("Dilwara Jain Temple"));
        assertEquals("Hindu", maps.sessionStore.getReligion());
        assertEquals(1, Collections.frequency(maps.templeNames, KASHI));
        assertFalse(maps.templeNames.contains("Dilwara Jain Temple"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Support.signIn("maps-header@example.com");
        // After signing in, opening the drawer must show the signed-in user's name in the header
        // next to the stored religion.
        maps.toolbarIcon.performClick();
        frames(maps);
        assertEquals("Test User", ((TextView) header.findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals("Selected Religion: Hindu", maps.selectedReligionText.getText().toString());
    }
}
