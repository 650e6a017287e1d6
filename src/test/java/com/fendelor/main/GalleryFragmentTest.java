/*
 * Checks the gallery screen, number 2 of MainActivity, reached through the Screens helpers.
 * open(n) shows a screen, shown returns the fragment in view, tap clicks a view inside one
 * recycler item, and started checks the activity launched next. Uploading needs a login:
 * Support.signIn has to run before the upload button is pressed, or the fragment sends the user to
 * GoogleLogin.
 */
package com.fendelor.main;

import static com.fendelor.main.Screens.open;
import static com.fendelor.main.Screens.shown;
import static com.fendelor.main.Screens.started;
import static com.fendelor.main.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.pilgrimage.ui.GalleryFragment;

import com.fendelor.R;
import com.fendelor.Support;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** GalleryFragment: the spanned grid, the zoom dialog, the upload when logged in, sign-in when not. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    @Test
    public void gridShowsTheImagesInTheirSpansAndATapZoomsWithTheImageId() {
        GalleryFragment gallery = (GalleryFragment) shown(open(2));
        // A closed progress dialog shows the image list has loaded before the grid is measured.
        assertFalse(gallery.progressDialog.isShowing());
        assertTrue(gallery.images.size() >= 3);
        assertEquals(gallery.images.size(), gallery.galleryRecycler.getAdapter().getItemCount());
        // Item 0 takes a double span. If a small cell is w by h, the first cell must be 2w by 2h.
        // The w > 0 check stops 0 == 2 × 0 from passing.
        View big = gallery.galleryRecycler.findViewHolderForAdapterPosition(0).itemView;
        View small = gallery.galleryRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(small.getWidth() > 0);
        assertEquals(2 * small.getWidth(), big.getWidth());
        assertEquals(2 * small.getHeight(), big.getHeight());

        tap(gallery.galleryRecycler, 0, R.id.galleryImage);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        // The first image in the grid is image 10, and the zoom dialog labels it with that id.
        assertEquals("IMAGE ID : 10", ((TextView) zoom.findViewById(R.id.imageIdTextView)).getText().toString());
    }

    @Test
    public void anImageFromTheChooserIsUploadedWhenLoggedIn() {
        MainActivity main = open(2);
        // The login has to be in place before the upload button is clicked.
        Support.signIn("w4-gallery@temple-app.example");
        GalleryFragment gallery = (GalleryFragment) shown(main);
        gallery.uploadFab.performClick();
        // The button starts a chooser for a result, and the chooser wraps an ACTION_PICK intent.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The result is shaped like a camera reply: a "data" extra holding an 8×8 bitmap rather
        // than a content URI.
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, camera);
        // Delivering the result opens the preview dialog only after the main looper runs, so the
        // proceed button is looked up after idling.
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.proceedUploadButton).performClick();
        // The upload answers asynchronously; its success toast marks the end.
        Support.idleUntil(() -> "Image Uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gallery.progressDialog.isShowing());
        // The chosen image is kept as a JPEG data URI with a base64 body.
        assertTrue(gallery.imageBase64.startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void uploadWhenLoggedOutOpensSignIn() {
        // No signIn here, so the button shows the login toast and starts GoogleLogin instead of
        // the chooser.
        GalleryFragment gallery = (GalleryFragment) shown(open(2));
        gallery.uploadFab.performClick();
        assertEquals("Kindly login to proceed", ShadowToast.getTextOfLatestToast());
        started(GoogleLogin.class);
    }
}
