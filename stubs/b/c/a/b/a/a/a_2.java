// Stand-in for the app store's in-app update service: the update info. See README.md.
package b.c.a.b.a.a;

import android.content.Intent;

public class a_2 {

    private final int availability;
    private final Intent updateFlow;

    a_2(int availability, Intent updateFlow) {
        this.availability = availability;
        this.updateFlow = updateFlow;
    }

    /** 1 no update, 2 an update is available, 3 an update is already in progress. */
    public int a() {
        return availability;
    }

    /** The intent of the update flow when that type is allowed, else null: the store offers
     *  only immediate updates (type 1), of an available or in-progress update. */
    public Intent a(c options) {
        return availability != 1 && options.type == 1 ? updateFlow : null;
    }
}
