/*
 * Checks the favourites screen and the temple screen's favourite button against the backend. Each
 * test signs in a new user and saves favourites through the same posts the app makes, then reads
 * the backend list back to confirm changes. An expired session is simulated by overwriting the
 * stored session id, and a previously signed-in Google account lets the screens renew it and
 * retry; without such an account, the favourites screen must start sign-in instead.
 */
package com.fendelor.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ui.PrefStore;
import app.ui.adapter.TempleCardAdapter;
import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.Favourites;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.playservices.FakeGoogleAccounts;

/**
 * Favourites: the signed-in user's favourites as cards, a card opening the temple with its favourite
 * button, the button removing and adding at the backend, and the silent re-login when the session
 * has expired. Each test signs in as its own new user, so the shared backend's other data don't matter.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** The temple ids of the user's favourites at the backend; null while the stored session is not live. */
    private static List<Integer> favouriteIds() {
        // The post goes out with whatever session is stored. A reply without data is read as a
        // dead session and gives null, while any other parse failure fails the test.
        try {
            JSONObject reply = new JSONObject(Support.post("favourites/data.php", new HashMap<>()));
            if (!reply.has("data")) return null;
            JSONArray data = reply.getJSONArray("data");
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) ids.add(data.getJSONObject(i).getInt("templeId"));
            return ids;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app, signs a new user in and saves the given favourites; returns the email. */
    private static String userWithFavourites(int... templeIds) {
        Support.startApp();
        // nanoTime makes each email new, so the user has no favourites beyond those saved here.
        String email = "w8-fav-" + System.nanoTime() + "@example.com";
        Support.signIn(email);
        for (int id : templeIds) {
            Map<String, String> save = new HashMap<>();
            save.put("templeId", String.valueOf(id));
            // Each temple is saved with status 1, and the reply must contain success or the test
            // stops here.
            save.put("status", "1");
            assertTrue(Support.post("favourites/save.php", save).contains("success"));
        }
        return email;
    }

    private static void expireSession() {
        PrefStore prefs = VolleySingleton.getInstance().getPrefStore();
        // Overwrites the stored session id so the next backend call finds no live session; apply
        // updates the in-memory preferences at once, so later reads see it.
        prefs.prefs.edit().putString(prefs.context.getString(R.string.SharedPref_SessionID), "expired").apply();
    }

    @Test
    public void favouritesShowAsCardsThatOpenTheTempleWhoseButtonRemovesAndAddsIt() {
        userWithFavourites(2, 4);
        Favourites screen = Robolectric.buildActivity(Favourites.class).setup().get();
        // Cards load asynchronously, so the test waits for both; the one at index 1 is temple 4.
        Support.idleUntil(() -> screen.favourites.size() == 2);
        assertEquals("Meenakshi Amman Temple", screen.favourites.get(1).name);
        assertEquals(View.GONE, screen.noDataView.getVisibility());

        // Measuring and laying out the list creates its item views, so position 1 has a view
        // holder whose card can be clicked.
        screen.favouriteList.measure(0, 0);
        screen.favouriteList.layout(0, 0, 1080, 1920);
        ((TempleCardAdapter.TempleCardViewHolder) screen.favouriteList.findViewHolderForAdapterPosition(1)).card.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(4, opened.getIntExtra("temple_id", 0));

        ViewTempleData temple = Robolectric.buildActivity(ViewTempleData.class, opened).setup().get();
        assertEquals("Meenakshi Amman Temple", temple.nameView.getText().toString());
        // The first tap removes temple 4 at the backend and the second adds it back; each waits on
        // the backend list rather than on the button.
        temple.favouriteButton.performClick();
        Support.idleUntil(() -> !favouriteIds().contains(4));
        temple.favouriteButton.performClick();
        Support.idleUntil(() -> favouriteIds().contains(4));

        // The deities tab switches selectedType to deity.
        screen.deitiesButton.performClick();
        assertEquals("deity", screen.selectedType);
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpiredSessionIsRenewedBySilentSignInAndTheListReloaded() {
        String email = userWithFavourites(2);
        // Registers an earlier Google sign-in for this email, which the screen can use to renew
        // the expired session without showing sign-in.
        FakeGoogleAccounts.signedInBefore(email, "Test User", "token-2", null);
        expireSession();
        Favourites screen = Robolectric.buildActivity(Favourites.class).setup().get();
        // Waits for the reloaded list and for sessionRefreshPending to return to 0, so the renewal
        // has fully finished.
        Support.idleUntil(() -> screen.favourites.size() == 1 && screen.sessionRefreshPending == 0);
        assertEquals(2, screen.favourites.get(0).id);
    }

    @Test
    public void afterReLoginTheFavouriteChangeIsSentAgain() {
        String email = userWithFavourites(1);
        FakeGoogleAccounts.signedInBefore(email, "Test User", "token-3", null);
        expireSession();
        ViewTempleData temple = Robolectric.buildActivity(ViewTempleData.class,
                new Intent().putExtra("temple_id", 1).putExtra("from", "favorite")).setup().get();
        temple.favouriteButton.performClick();
        // The null check needs a live session again, so the wait passes only after the re-login
        // and the resent removal of temple 1.
        Support.idleUntil(() -> favouriteIds() != null && !favouriteIds().contains(1));
    }

    @Test
    public void anErrorReplyEmptiesTheGridShown() {
        userWithFavourites(2);
        Favourites screen = Robolectric.buildActivity(Favourites.class).setup().get();
        // Waits until one card is laid out, then expires the session and reloads to get an error
        // reply.
        Support.idleUntil(() -> screen.favouriteList.getChildCount() == 1);
        expireSession();
        screen.loadFavourites();
        Support.idleUntil(() -> screen.favourites.isEmpty());
        // The list's change is applied through the main looper, so it is idled before the children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.favouriteList.getChildCount());
    }

    @Test
    public void withoutAnAccountAnExpiredSessionOpensTheSignInScreen() {
        // Reset without signIn or any account, so the favourites load finds no session and nothing
        // to renew it with.
        Support.reset();
        VolleySingleton.getInstance().init();
        Favourites screen = Robolectric.buildActivity(Favourites.class).setup().get();
        Support.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(GoogleLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.favourites.isEmpty());
    }
}
