package com.developer.arsltech.github;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.tubeshorts.app.R;

import java.net.URISyntaxException;

public class MainActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public RelativeLayout noConnectionLayout;
    public Button noConnectionButton;

    public AppUpdateManager appUpdateManager;

    public String homeUrl = "https://webapp.example/p/431063/m/801706/q/658578/r/111559";


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState); //Create App

        // The splash activity is started before this activity sets its layout, so it shows on top
        // while this one finishes its setup behind it.
        startActivity(new Intent(this, SplashActivity.class)); //Call SplashActivity at Launch Using Intent for SplashActivity
        this.overridePendingTransition(0, android.R.anim.fade_in);

        setContentView(R.layout.activity_main); //Show the Webview Main Activity page

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Shows the snackbar that installs the update once the store reports it downloaded.
        UpdateDownloadedListener updateDownloadedListener = new UpdateDownloadedListener();
        updateDownloadedListener.activity = this;
        appUpdateManager.registerListener(updateDownloadedListener);

        // Request the current update info and start an immediate update when one is available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Checks that the platform will allow the specified type of update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // 100 is the request code that onActivityResult checks.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 100);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        webView = findViewById(R.id.myWebView);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Set App in Portrait Mode

        //Identify Web Browser from the App
        String newUA = "Mozilla/5.0 (X11; Linux x86_64; rv:2.0.1) Gecko/20110506 Firefox/4.0.1";
        webView.getSettings().setUserAgentString(newUA);

        progressBar = findViewById(R.id.progressBar);

        noConnectionButton = findViewById(R.id.btnNoConnection);

        noConnectionLayout = findViewById(R.id.relativeLayout);

        //Style StatusBar to match App design
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        //Configure the Webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient()); //Use Webview
        webView.setWebChromeClient(new WebChromeClient()); //Use Webview
        loadStartPage(); //Load the Start Page

        //Call Interface to communicate between the Web App and the Native App hosting the Webview
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        //Disable Haptic Feedback(Vibrate) on LongClick in the Webview
        webView.setHapticFeedbackEnabled(false);

        //Long Click or Tap on the Webview to refresh the page
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
                new AlertDialog.Builder(view.getContext())
                        .setMessage("[Long Tap] or [Long Press] Refreshes the Page. Please, use Refresh Button from Toolbar below to Refresh.")
                        .setNegativeButton("OK", null).show();
                // Returning true consumes the long press, so the WebView's own text-selection or
                // context menu does not also start.
                return true;
            }
        });

        // This client replaces the plain WebViewClient set a few lines above; only the last client
        // set on a WebView receives callbacks.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                if(!isNetworkAvailable(view.getContext())) {
                    webView.onPause(); //Pause the Webview in background + stops auto loading when no internet connection
                    webView.pauseTimers(); //Pause WebView Timers + stops auto loading when no internet connection
                    webView.setVisibility(View.GONE); //Hide the Webview + stops auto loading when no internet connection
                    noConnectionLayout.setVisibility(View.VISIBLE); //Show Custom No Internet Connection layout UI Layout UI
                }
                else {
                    // getUrl() is the WebView's current URL, which can differ from the url
                    // argument of this callback, and it may be null before anything has loaded,
                    // which would throw here.
                    if(webView.getUrl().contains("optionvalueparamfs")) { //Callback for Premium Fullscreen Modes! Check alternate flow of this callback in next else block.

                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.fullscreenmode_toast), Toast.LENGTH_LONG).show(); //Show Fullscreen Mode Information Toast
                        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //Set to Landscape for Fullscreen on Webview
                    }
                    else if(webView.getUrl().contains("play.google.com/store/apps/")) { //Callback for Installing Apps! Check alternate flow of this callback in next else block.
                        //Intent - Install App
                        Uri installAppLink = Uri.parse(webView.getUrl());
                        Intent installAppLinkIntent = new Intent(Intent.ACTION_VIEW, installAppLink);
                        // Stepping back first leaves the WebView on the page that linked to the
                        // store, so returning from the store does not land on the store URL and
                        // trigger this branch again.
                        webView.goBack(); //Goto Back page before opening the App in Play Store! Check alternate flow of this callback in next else block.
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.installapp1_toast), Toast.LENGTH_LONG).show(); //Show App is Installing Information Toast if Play Store opens
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.installapp2_toast), Toast.LENGTH_LONG).show(); //Show No App Installing Information Toast if App is already installed and Play Store doesn't open
                        // No ActivityNotFoundException handling here, unlike rate() and
                        // openPlayStore(); on a device with no handler for the link this throws
                        // inside the WebView callback.
                        startActivity(installAppLinkIntent); //Open App in Play Store
                    }
                    else {
                        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Set to Portrait when not in Fullscreen Mode
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //Set to Non-Fullscreen when not in Fullscreen Mode
                    }
                }

                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //When page has finished loading its contents
                if(!isNetworkAvailable(view.getContext())) {
                    webView.onPause(); //Pause the Webview in background + stops auto loading when no internet connection
                    webView.pauseTimers(); //Pause WebView Timers + stops auto loading when no internet connection
                    webView.setVisibility(View.GONE); //Hide the Webview + stops auto loading when no internet connection
                    noConnectionLayout.setVisibility(View.VISIBLE); //Show Custom No Internet Connection layout UI Layout UI
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                //Show No Internet Connection Layout On Webview Error
                if(!isNetworkAvailable(view.getContext())) {
                    webView.onPause(); //Pause the Webview in background + stops auto loading when no internet connection
                    webView.pauseTimers(); //Pause WebView Timers + stops auto loading when no internet connection
                    webView.setVisibility(View.GONE); //Hide the Webview + stops auto loading when no internet connection
                    noConnectionLayout.setVisibility(View.VISIBLE); //Show Custom No Internet Connection layout UI Layout UI
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

                //Show No Internet Connection Layout On Webview Error
                if(!isNetworkAvailable(view.getContext())) {
                    webView.onPause(); //Pause the Webview in background + stops auto loading when no internet connection
                    webView.pauseTimers(); //Pause WebView Timers + stops auto loading when no internet connection
                    webView.setVisibility(View.GONE); //Hide the Webview + stops auto loading when no internet connection
                    noConnectionLayout.setVisibility(View.VISIBLE); //Show Custom No Internet Connection layout UI Layout UI
                }

                super.onReceivedError(view, req, rerr);
            }

            //Handles Calls from Web Apps for Apps Installations
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                // Only URLs starting with "market" are taken over; the http and https tests are
                // implied by that prefix check and change nothing.
                if (!url.startsWith("http") && !url.startsWith("https") && url.startsWith("market")) {
                    try {
                        // Parsed to read the link without its #Intent part and the
                        // browser_fallback_url extra of that part.
                        final Intent intent = Intent.parseUri(url, 0);
                        final String fallbackUrl = intent.getStringExtra( "browser_fallback_url");
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, intent.getData())); //Open the linked App in Play Store
                        } catch (ActivityNotFoundException e) {
                            // Without a store app the fallback is loaded only when it is an http
                            // or https URL, so a fallback with another scheme is dropped.
                            if (fallbackUrl != null && isWebUrl(fallbackUrl)) {
                                webView.loadUrl(fallbackUrl);
                            }
                        }
                    } catch (URISyntaxException e) {
                        //not an intent uri
                    }
                    // True is returned in every case, so the WebView never loads the market link itself.
                    return true;
                }
                return false;
            }

            // Pre-API-24 twin of the overload above; both must keep the same rules, since which
            // one the WebView calls depends on the platform version.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http") && !url.startsWith("https") && url.startsWith("market")) {
                    try {
                        final Intent intent = Intent.parseUri(url, 0);
                        final String fallbackUrl = intent.getStringExtra( "browser_fallback_url");
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, intent.getData())); //Open the linked App in Play Store
                        } catch (ActivityNotFoundException e) {
                            if (fallbackUrl != null && isWebUrl(fallbackUrl)) {
                                webView.loadUrl(fallbackUrl);
                            }
                        }
                    } catch (URISyntaxException e) {
                        //not an intent uri
                    }
                    return true;
                }
                return false;
            }
        });

        //For Dialogs & Progress Bar
        webView.setWebChromeClient(new WebChromeClient() {

            // Each JsResult must be resolved exactly once or the page's script stays blocked; OK
            // confirms and then the dismiss listener calls confirm again.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setOnDismissListener(dialog -> result.confirm())
                        .create()
                        .show();
                return true;
            };

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dialog, which) -> result.cancel())
                        .setOnDismissListener(dialog -> result.cancel())
                        .create()
                        .show();
                return true;
            }

            // The page receives the EditText's text on OK, and the default value is shown
            // pre-filled; any other dismissal cancels the prompt.
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
            {
                final EditText editText = new EditText(view.getContext());
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setText(defaultValue);
                new AlertDialog.Builder(view.getContext())
                        .setTitle("")
                        .setMessage(message)
                        .setView(editText)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm(editText.getText().toString()))
                        .setNegativeButton("Cancel", (dialog, which) -> result.cancel())
                        .setOnDismissListener(dialog -> result.cancel())
                        .create()
                        .show();
                return true;
            };

            public void onProgressChanged(WebView view, final int newProgress)
            {

                if (isNetworkAvailable(view.getContext())) {

                    //Do a progress count on Webview
                    Handler handler = new Handler();
                    // The 200 ms delay means updates can land out of step with loading: a late 100
                    // still hides the bar, but a delayed lower value posted after it can show the
                    // bar again.
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);

                            if (newProgress==100){
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, 200);

                }

                else if (!isNetworkAvailable(view.getContext())) {

                    //Hide Progress Bar when there is No Internet Connection
                    progressBar.setVisibility(View.GONE);

                }

                super.onProgressChanged(view, newProgress);

            }

        });

        //No Internet Connection Button
        noConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFancyMethod(view);
            }
        });

        //No Internet Connection Layout
        noConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFancyMethod(view);
            }
        });

        //Check internet connectivity on touching to avoid blank page on no internet connection
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(!isNetworkAvailable(view.getContext())){
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Only ACTION_DOWN is intercepted; returning true keeps the rest of
                            // that gesture from reaching the page while offline.
                            webView.onPause(); //Pause the Webview in background
                            webView.pauseTimers(); //Pause WebView Timers
                            Toast.makeText(getApplicationContext(), getResources().getText(R.string.nointernet_toast), Toast.LENGTH_LONG).show();
                            webView.setVisibility(View.GONE); //Hide the Webview
                            noConnectionLayout.setVisibility(View.VISIBLE); //Show the No Internet Connection Custom UI Layout
                            return true;
                    }
                }

                return false;

            }
        });

    }

    public static void openStoreForUpdate(MainActivity act){

        // Go to Play Store
        act.openPlayStore();

    }

    public static void showUpdateInstalledSnackbar(MainActivity activity) {

        Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.appupdated_toast), Toast.LENGTH_LONG);
        toast.show();

        // The snackbar stays until its action installs the update.
        Snackbar.make(
                activity.findViewById(android.R.id.content),"App Updated to the latest version, Successfully. " +
                        "Enjoy using this App.", Snackbar.LENGTH_INDEFINITE)
                .setAction("Install Update.", new InstallUpdateClickListener(activity)).show();
    }

    /**
     * On API 23 and up, a network counts only when it is validated, so a Wi-Fi with a captive
     * portal reads as offline. Older versions accept any network that is connected or still
     * connecting. Any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                // getActiveNetwork() may return null when nothing is connected, and
                // getNetworkCapabilities() then returns null, which the check below treats as
                // offline.
                Network network = cm.getActiveNetwork();

                // Check that the active network has validated internet access
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);

                return !(nc == null || !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {

                final NetworkInfo network = cm.getActiveNetworkInfo();

                return !(network == null || (!network.isConnectedOrConnecting()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    //Javascript Interface
    public class WebAppInterface {

        public Activity activity;

        public WebAppInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface //return feedback
        public void reload(String event) { //reload when reload button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.reload_toast), Toast.LENGTH_SHORT).show();
                }
            });

        }

        @JavascriptInterface
        public void share(String event) { //share when share button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareSubText = "Download this Amazing App from Play Store:\n"
                            + "App Name: " + getString(R.string.app_name)+"\n" + "Link to install this App from Play Store:\n"
                            + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + "App");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareSubText);
                    startActivity(Intent.createChooser(shareIntent, "Share this App with your Friends:"));

                }
            });

        }

        @JavascriptInterface
        public void rate(String event) { //rate when rate button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket); //Open Play Store on Play Store App
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.rate_toast), Toast.LENGTH_LONG).show(); //Show application Not Found Toast if Play Store isn't available
                    }

                }
            });

        }

        @JavascriptInterface
        public void home(String event) { //home when home button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(homeUrl);
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.home_toast), Toast.LENGTH_SHORT).show(); //Show Loading Webpage Info Toast
                }
            });

        }

        @JavascriptInterface
        public void developer(String event) { //developer page when developer button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Intent - Developer Account
                    Uri developerLink = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper");
                    Intent developerLinkIntent = new Intent(Intent.ACTION_VIEW, developerLink);
                    try {
                        startActivity(developerLinkIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.developer_toast), Toast.LENGTH_LONG).show();
                    }

                }
            });

        }

        @JavascriptInterface
        public void signout(String event) { //signout when signout button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Confirm Signout Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage("Are you sure you want to Sign Out? Tap on \"Sign Out\" to Confirm. Otherwise, Cancel.\n\nYou will not be " +
                            "able use Premium features and all Benefits of this App after Sign Out.")

                            .setPositiveButton("Sign Out", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Sign out action
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // Passing null means no callback for when the cookies are
                                        // gone, so the reload right after can race with the
                                        // removal.
                                        CookieManager.getInstance().removeAllCookies(null);
                                    } else {
                                        CookieManager.getInstance().removeAllCookie();
                                    }
                                    webView.reload();
                                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.signout_toast), Toast.LENGTH_LONG).show();;
                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }
            });

        }

        @JavascriptInterface
        public void exit(String event) { //when exit button view in Main Activity is clicked

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Confirm Exit Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage("Are you sure you want to Exit the App?" + "\n\nTap on \"Exit\" to Confirm. Otherwise Cancel.")

                            .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Confirm Exit
                                    webView.clearCache(true); //Clear Cache on Exit
                                    finishAffinity(); //Exit the App
                                    // finishAffinity() closes this task's activities;
                                    // System.exit(0) then ends the process at once, so lifecycle
                                    // callbacks after onPause may not run.
                                    System.exit(0); //Completely Kill the App on Exit
                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Cancel Exit
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }
            });

        }

    }

    /**
     * Retry from the offline screen. With back history, reload the current page; with none, load
     * homeUrl. The WebView is resumed and shown after 1500 ms, so the reload runs while it is
     * still hidden and paused.
     */
    public void myFancyMethod(View v) {

        // When there is back history but no network, the else-if below also fires, so the offline
        // toast still appears.
        if (webView.canGoBack() && isNetworkAvailable(v.getContext())) {

            webView.reload(); //Refresh the Webview Page when there is Internet Connection
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.workinginternet_toast), Toast.LENGTH_LONG).show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    webView.onResume(); //Resume Webview Background Process
                    webView.resumeTimers(); //Resume Webview Timers
                    webView.setVisibility(View.VISIBLE); //Show the Webview
                    noConnectionLayout.setVisibility(View.GONE); //Hide the No Internet Connection Custom UI Layout and show regular Webview
                }

            }, 1500);

        }

        else if (!webView.canGoBack() && isNetworkAvailable(v.getContext())) {

            webView.loadUrl(homeUrl); //Redirect to Home if it's Exited and Re-Opened on No Internet Connection
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.workinginternethome_toast), Toast.LENGTH_LONG).show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    webView.onResume(); //Resume Webview Background Process
                    webView.resumeTimers(); //Resume Webview Timers
                    webView.setVisibility(View.VISIBLE); //Show the Webview
                    noConnectionLayout.setVisibility(View.GONE); //Hide the No Internet Connection Custom UI Layout and show regular Webview
                }

            }, 1500);

        }

        else if (!isNetworkAvailable(v.getContext())) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.nointernet_toast), Toast.LENGTH_SHORT).show(); //Show No Internet Information Toast when there is No Internet Connection
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code passed when starting the immediate update in onCreate and
        // onResume; any result other than RESULT_OK means the update flow was declined or failed.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {

                AlertDialog.Builder ERbuilder = new AlertDialog.Builder(this);

                ERbuilder.setCancelable(false); //Disable Cancel on tapping outside the Dialog
                ERbuilder.setTitle("SORRY, YOU CAN'T USE THIS APP WITHOUT UPDATE...");
                ERbuilder.setMessage("Please Update this App right now to the latest version to enjoy using this App with No bugs, Latest features & best Improvements." + "\n\n" + "The Update size is very Small, So the Internet data that will be used to Update this App is very less." + "\n\n" + "Sorry for this message but i always try to give my App users the best Quality & Experience after Update. So, Update this App & Enjoy.");
                // The button's listener is null here and is set on the shown dialog below, so the
                // tap opens the store without closing the dialog, which keeps blocking the app.
                ERbuilder.setPositiveButton("[TAP HERE TO OPEN THIS APP IN PLAY STORE & THEN PRESS UPDATE BUTTON TO UPDATE]", null);

                AlertDialog alert11 = ERbuilder.create();

                alert11.show();

                //Call openStore Play Onclick View
                Button positiveButton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openStoreForUpdate(MainActivity.this); //Open Play Store for the Update
                    }
                });

                //Failed Update

            }}}

    @Override
    public void onBackPressed() {

        // The history list is a snapshot taken before any navigation below.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();

        // Online with no back history: offer to exit instead of leaving the activity, since
        // onBackPressed is never passed to super.
        if (isNetworkAvailable(this) && (!webView.canGoBack())) {
            webView.onResume(); //Resume Webview Background/Pause Process
            webView.resumeTimers(); //Resume Webview Timers

            //Confirm Exit Dialog on Back Press
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("No page is available to Go Back. You are on the Homepage." + "\n\n" + "Tap on \"Exit\" if you want to Exit the App. Otherwise Cancel.")

                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Confirm Exit
                            webView.clearCache(true); //Clear Cache on Exit
                            finishAffinity(); //Exit the App
                            System.exit(0); //Completely Kill the App on Exit
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Cancel Exit
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder.create();
            alert11.show();
        }

        else if (!isNetworkAvailable(this)) {

            //When there's No Internet Connection
            webView.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
            webView.onPause(); //Pause the Webview in background
            webView.pauseTimers(); //Pause WebView Timers
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.nointernet_toast), Toast.LENGTH_SHORT).show();
        }

        else {

            // Walks back past entries whose URL equals the current one, so redirects and same-URL
            // reloads are skipped. Lookups stop at the first entry, so when every earlier entry
            // repeats the current URL the walk ends in the refresh suggestion below.
            if (!mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl().equals(webView.getUrl())) {

                //Go back 1 page when its Url differs from the current Webpage Url
                webView.goBackOrForward(-1);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers
            }

            else if (!mWebBackForwardList.getItemAtIndex(Math.max(0, mWebBackForwardList.getCurrentIndex() - 2)).getUrl().equals(webView.getUrl())) {

                //Go back 2 pages when that Url differs from the current Webpage Url
                webView.goBackOrForward(-2);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers
            }

            else if (!mWebBackForwardList.getItemAtIndex(Math.max(0, mWebBackForwardList.getCurrentIndex() - 3)).getUrl().equals(webView.getUrl())) {

                //Go back 3 pages when that Url differs from the current Webpage Url
                webView.goBackOrForward(-3);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers
            }

            else if (!mWebBackForwardList.getItemAtIndex(Math.max(0, mWebBackForwardList.getCurrentIndex() - 4)).getUrl().equals(webView.getUrl())) {

                //Go back 4 pages when that Url differs from the current Webpage Url
                webView.goBackOrForward(-4);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers
            }

            else if (mWebBackForwardList.getItemAtIndex(Math.max(0, mWebBackForwardList.getCurrentIndex() - 5)).getUrl().equals(webView.getUrl())) {

                //Go back 5 pages and suggest a refresh when even that Url equals the current Webpage Url
                webView.goBackOrForward(-5);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers

                Toast toast = Toast.makeText(getApplicationContext(), getResources().getText(R.string.refresh_back_toast), Toast.LENGTH_LONG);
                toast.show();
            }

            else {
                webView.goBackOrForward(-5);
                webView.onResume(); //Resume Webview Background/Pause Process
                webView.resumeTimers(); //Resume Webview Timers
            }

            //Show the Webview again
            webView.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        // An update already in progress is the only state in which the immediate
                        // update flow is started again on resume. onCreate starts the flow on an
                        // available update instead.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 100);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // State is only saved; onCreate never restores it and always loads the start page.
        webView.saveState(outState); //Save the Current Webview State

    }

    @Override
    public void onStop() {

        super.onStop();

    }

    //Load Startup Page on connection or no connection
    public void loadStartPage() {
        // The home page loads before cookies and cache are cleared; removeSessionCookie is
        // asynchronous on newer platforms, so it may not finish before the request.
        if (isNetworkAvailable(this)){
            webView.loadUrl(homeUrl);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            webView.clearCache(true);
            Handler handler = new Handler();
            // The 1200 ms delay keeps the WebView hidden behind the splash transition started in
            // onCreate.
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    webView.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                }
            }, 1200);
        } else {
            //If there is no connection set the nointernet layout
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            webView.clearCache(true);
            Handler handler = new Handler();

            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }, 1200);
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    //Open App in Play Store
    public final void openPlayStore(){
        Uri rateUri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        try {
            startActivity(rateIntent); //Open Play Store on Play Store App
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.rate_toast), Toast.LENGTH_LONG).show(); //Show application Not Found Toast if Play Store isn't available
        }
    }

}
