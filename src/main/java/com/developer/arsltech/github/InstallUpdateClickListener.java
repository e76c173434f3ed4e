package com.developer.arsltech.github;

import android.view.View;

//Snackbar action: installs the downloaded update
public class InstallUpdateClickListener implements View.OnClickListener {

    public MainActivity activity;

    public InstallUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Meant for after the flexible download completes; completeUpdate then installs the update
        // the store has already downloaded.
        activity.appUpdateManager.completeUpdate(); //Complete the Update
    }
}
