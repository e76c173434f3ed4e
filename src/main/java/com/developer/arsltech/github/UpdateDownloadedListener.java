package com.developer.arsltech.github;

import b.c.a.b.a.d.b_2;
import b.c.a.b.a.d.c;

public class UpdateDownloadedListener implements c {

    public MainActivity activity;

    @Override
    public void a(Object state) {

        // 11 is the only install status handled; every other status is ignored.
        if (((b_2) state).a() == 11) {
            MainActivity.showUpdateInstalledSnackbar(activity);
        }
    }
}
