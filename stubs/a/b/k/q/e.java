// Stand-in for the app store's in-app update service (its library is not served): the entry point
// that hands the app its update manager. See README.md.
package a.b.k.q;

import android.content.Context;

import b.c.a.b.a.a.b_2;
import b.c.a.b.a.a.h;

public class e {

    private static e service;

    private final Context context;

    /** Hands out the update manager. */
    public final ManagerProvider f;

    private e(Context context) {
        this.context = context;
        f = new ManagerProvider(new h(context));
    }

    /** The service of this application; a new application gets a new service. */
    public static e d(Context context) {
        Context application = context.getApplicationContext();
        if (service == null || service.context != application) {
            service = new e(application);
        }
        return service;
    }

    public static final class ManagerProvider {

        private final h manager;

        ManagerProvider(h manager) {
            this.manager = manager;
        }

        public b_2 a() {
            return manager;
        }
    }
}
