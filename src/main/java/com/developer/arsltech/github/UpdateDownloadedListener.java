package com.developer.arsltech.github;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class UpdateDownloadedListener implements InstallStateUpdatedListener {

    public MainActivity activity;

    @Override
    public void onStateUpdate(InstallState state) {

        // 11 is the only install status handled; every other status is ignored.
        if (state.installStatus() == 11) {
            MainActivity.showUpdateInstalledSnackbar(activity);
        }
    }
}
