/*
 * Stand-in for Firebase Cloud Messaging delivery of Google Play services (a host that is not on
 * this machine): deliver(data) hands a data message to the messaging service that the app's
 * manifest registers for com.google.firebase.MESSAGING_EVENT, through the library's own
 * FirebaseMessagingService.handleIntent, which calls the service's onMessageReceived.
 */
package stubs.playservices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.Map;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public final class FakeCloudMessaging {
    /** Returns false when the manifest registers no messaging service. */
    public static boolean deliver(Map<String, String> data) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (service == null) return false;
        ServiceController<? extends FirebaseMessagingService> controller = Robolectric.buildService(
                Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> entry : data.entrySet()) message.putExtra(entry.getKey(), entry.getValue());
        // the library drops a message id it has seen: each delivery is a new message
        message.putExtra("google.message_id", UUID.randomUUID().toString());
        // The message is handled at once, on the calling thread, by a service made for it and then
        // destroyed, where the library runs handleIntent on its own background thread.
        controller.get().handleIntent(message);
        controller.destroy();
        return true;
    }
}
