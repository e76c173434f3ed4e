package b.b.a.a;

import android.view.View;

import com.developer.arsltech.github.MainActivity;

//Snackbar action: installs the downloaded update
public class i implements View.OnClickListener {

    public MainActivity activity;

    public i(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.appUpdateManager.completeUpdate(); //Complete the Update
    }
}
