// Stand-in for the app store's in-app update service: the update manager. It answers "no update
// available" until a test's own call sets another availability or install status. See README.md.
package b.c.a.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import b.c.a.b.a.h.Task;

import java.util.ArrayList;
import java.util.List;

public class h implements b_2 {

    private final Context context;
    private final List<b.c.a.b.a.d.c> listeners = new ArrayList<>();
    private int availability = 1;

    public h(Context context) {
        this.context = context;
    }

    /** The current update info. */
    public Task a() {
        Intent storePage = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        return new Task(new a_2(availability, storePage));
    }

    /** Starts the update flow, the store's page of this app, for result. */
    public void a(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        Intent updateFlow = info.a(c.a(type));
        if (updateFlow == null) {
            throw new IntentSender.SendIntentException("update type " + type + " is not allowed");
        }
        activity.startActivityForResult(updateFlow, requestCode);
    }

    /** Registers a listener of install states. */
    public void a(b.c.a.b.a.d.c listener) {
        listeners.add(listener);
    }

    /** Completes the downloaded update: it is installed, and no update is left. */
    public void b() {
        availability = 1;
        setInstallStatus(4);
    }

    public void setUpdateAvailability(int availability) {
        this.availability = availability;
    }

    /** Reports an install status (11: downloaded, 4: installed) to the registered listeners. */
    public void setInstallStatus(int status) {
        for (b.c.a.b.a.d.c listener : new ArrayList<>(listeners)) {
            listener.a(new b.c.a.b.a.d.b_2(status));
        }
    }
}
