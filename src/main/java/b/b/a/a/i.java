package b.b.a.a;

import android.view.View;

import b.c.a.b.a.a.h;

import com.developer.arsltech.github.MainActivity;

//Snackbar action: installs the downloaded update
public class i implements View.OnClickListener {

    public MainActivity activity;

    public i(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((h) activity.appUpdateManager).b(); //Complete the Update
    }
}
