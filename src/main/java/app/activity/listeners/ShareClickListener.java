/*
 * Shares the current temple from the Maps screen as plain text through the system share chooser.
 * The message carries the temple name, a profile link built from templeId and the app's store
 * link.
 */
package app.activity.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendelor.activity.Maps;

public class ShareClickListener implements View.OnClickListener {
    public final Maps maps;

    public ShareClickListener(Maps maps) {
        this.maps = maps;
    }

    @Override
    public void onClick(View v) {
        String shareText = "Hey, I found this place on Shrinewise, \n" + maps.templeName
                + "\n" + "https://shrinewise.example/temples/profile.php?id=" + maps.templeId
                + "\n" + "You can explore more on \n"
                + "https://play.google.com/store/apps/details?id=com.fendelor";
        startShareIntent(maps, shareText);
    }

    private void startShareIntent(Context context, String shareString) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        sendIntent.setType("text/plain");
        // createChooser with a null title leaves the chooser's title to the system default.
        context.startActivity(Intent.createChooser(sendIntent, null));
    }
}
