package com.developer.arsltech.github;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public class UpdateDownloadedListener implements InstallStateUpdatedListener {

    public MainActivity activity;

    @Override
    public void onStateUpdate(InstallState state) {

        // DOWNLOADED is the only install status handled; every other status is ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            MainActivity.showUpdateInstalledSnackbar(activity);
        }
    }
}
