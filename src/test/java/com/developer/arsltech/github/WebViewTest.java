/*
 * Exercises the WebView wiring of MainActivity: its WebViewClient and WebChromeClient callbacks,
 * its touch and long-press handlers, the retry controls on the offline screen, the "Android"
 * JavaScript bridge, back navigation and saved state. Every test starts from launchOnline, which
 * marks the network as validated, builds the activity and idles past the 1200 ms splash delay so
 * that the WebView is already showing. The tests then shape history through ShadowWebView, switch
 * the network with Network.set and assert on visibility, toasts, dialogs, loaded URLs and started
 * intents. Dialog results are captured through a shared receiver, and clicks whose handlers are
 * posted are followed by idling the main looper.
 */
package com.developer.arsltech.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.tubeshorts.app.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Fixed addresses used only as history entries and loaded URLs, which the tests compare and
     * never open.
     */
    private static final String PAGE_A = "https://webapp.example/a";
    private static final String PAGE_C = "https://webapp.example/c";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void launchOnline() {
        Network.set(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.webView;
        web = shadowOf(webView);
        // Idles past the delayed reveal, so each test begins with the WebView visible and the
        // offline screen gone.
        idle(1200);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void assertToast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private void assertOfflineScreen() {
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.noConnectionLayout.getVisibility());
    }

    /**
     * Puts the views into the offline layout directly, without going through the activity's own
     * offline handling.
     */
    private void showOfflineScreen() {
        webView.setVisibility(View.GONE);
        activity.noConnectionLayout.setVisibility(View.VISIBLE);
    }

    /** A request for url; the clients ask it only for its URL and whether it is for the main frame. */
    private static WebResourceRequest request(String url) {
        // A dynamic proxy whose getUrl returns the parsed url while every other method returns
        // false, so isForMainFrame, hasGesture and isRedirect all read false. Calling a method
        // with another return type, such as getMethod, would throw a ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : false);
    }

    /** The page dialogs' results confirmed, in order; Robolectric's shadow records a cancel. */
    private final List<JsResult> confirmed = new ArrayList<>();
    /**
     * Confirmed results are appended in order, so confirmed.get(0) is the first one confirmed and
     * an empty list means that nothing was confirmed.
     */
    private final JsResult.ResultReceiver receiver = confirmed::add;

    @Test
    public void offlineClientCallbacksPauseAndHideTheWebView() {
        // Turned off first, so that each callback's own connectivity check sees the network as
        // offline.
        Network.set(false);
        WebViewClient client = web.getWebViewClient();
        // Covers page start, page finish, the older error callback that takes a code and a
        // description, and the request-based error callback called with a null error.
        List<Runnable> callbacks = List.of(
                () -> client.onPageStarted(webView, PAGE_A, null),
                () -> client.onPageFinished(webView, PAGE_A),
                () -> client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE_A),
                () -> client.onReceivedError(webView, request(PAGE_A), null));
        for (Runnable callback : callbacks) {
            // Restores the online layout before each callback, so every callback on its own must
            // switch to the offline screen.
            webView.setVisibility(View.VISIBLE);
            activity.noConnectionLayout.setVisibility(View.GONE);
            callback.run();
            assertOfflineScreen();
        }
        assertTrue(web.wasOnPauseCalled());
    }

    @Test
    public void touchIsCheckedForTheNetwork() {
        // A single ACTION_DOWN at the origin, dispatched once while online and once while offline.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        webView.dispatchTouchEvent(down);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());

        Network.set(false);
        webView.dispatchTouchEvent(down);
        assertOfflineScreen();
        assertToast(R.string.nointernet_toast);
    }

    @Test
    public void retryWithHistoryReloadsAndShowsTheWebViewLater() {
        web.pushEntryToHistory(PAGE_A);
        web.pushEntryToHistory(PAGE_C);
        showOfflineScreen();
        activity.noConnectionButton.performClick();
        assertEquals(1, web.getReloadInvocations());
        assertToast(R.string.workinginternet_toast);
        // 1499 ms and then 1 more show that the WebView returns exactly 1500 ms after the click,
        // not earlier.
        idle(1499);
        assertEquals(View.GONE, webView.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.noConnectionLayout.getVisibility());
    }

    @Test
    public void retryWithoutHistoryLoadsHomeAndOfflineOnlyTellsSo() {
        // Makes PAGE_A the last loaded URL, so the next assertion can only pass if the click then
        // loads homeUrl.
        webView.loadUrl(PAGE_A);
        // Here the click goes to the offline layout itself, not its button, and the test expects
        // it to retry as well.
        activity.noConnectionLayout.performClick();
        assertEquals(activity.homeUrl, web.getLastLoadedUrl());
        assertToast(R.string.workinginternethome_toast);

        // While offline, having history is not enough: the test expects no reload, only the
        // no-internet toast.
        Network.set(false);
        web.pushEntryToHistory(PAGE_A);
        web.pushEntryToHistory(PAGE_C);
        activity.noConnectionButton.performClick();
        assertEquals(0, web.getReloadInvocations());
        assertToast(R.string.nointernet_toast);
    }

    @Test
    public void fullscreenPageTurnsToLandscapeAndOtherPagesBackToPortrait() {
        // The test expects a URL with this query marker to switch to sensor landscape and show the
        // fullscreen toast.
        String fullscreen = "https://webapp.example/watch?optionvalueparamfs";
        webView.loadUrl(fullscreen);
        web.getWebViewClient().onPageStarted(webView, fullscreen, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertToast(R.string.fullscreenmode_toast);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows that the controller keeps the same activity across the rotation, so the
        // activity handles the change without being recreated.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());

        // The fullscreen flag is set by hand, so the next assertions show that starting an
        // ordinary page clears it and restores portrait.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView.loadUrl(PAGE_A);
        web.getWebViewClient().onPageStarted(webView, PAGE_A, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void storeAppLinkStepsBackAndOpensTheStore() {
        String storeLink = "https://play.google.com/store/apps/details?id=com.example.game";
        // With history PAGE_A followed by a store details link, starting that link is expected to
        // step back to PAGE_A, show two toasts and send the link to an external activity.
        web.pushEntryToHistory(PAGE_A);
        web.pushEntryToHistory(storeLink);
        web.getWebViewClient().onPageStarted(webView, storeLink, null);
        assertEquals(PAGE_A, webView.getUrl());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(storeLink, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void marketLinksOpenTheStoreOrWithoutItOnlyAWebFallback() {
        WebViewClient client = web.getWebViewClient();
        // The String overload returns true for a market: link and starts an intent carrying the
        // same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        String marketLink = "market://details?id=com.example.game#Intent;S.browser_fallback_url=";
        // When no activity can take the link, the request overload is expected to load the decoded
        // browser_fallback_url, here PAGE_A after Uri.encode has encoded it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(marketLink + Uri.encode(PAGE_A) + ";end")));
        assertEquals(PAGE_A, web.getLastLoadedUrl());

        // A fallback with the javascript: scheme is not loaded, since the last URL stays PAGE_A,
        // yet the call still reports the link as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, marketLink + Uri.encode("javascript:alert(1)") + ";end"));
        assertEquals(PAGE_A, web.getLastLoadedUrl());
        // Ordinary https links return false from both overloads, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(PAGE_C)));
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGE_C));
    }

    @Test
    public void promptHandsItsTextToThePage() {
        // The prompt's default value "Ann" is expected to fill the EditText, and the edited text
        // "Bob" becomes the confirmed result.
        JsPromptResult result = new JsPromptResult(receiver);
        web.getWebChromeClient().onJsPrompt(webView, PAGE_A, "Name?", "Ann", result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Ann", field.getText().toString());
        field.setText("Bob");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(result, confirmed.get(0));
        assertEquals("Bob", result.getStringResult());
    }

    @Test
    public void alertAndConfirmResolveWithTheButtonTapped() {
        WebChromeClient chrome = web.getWebChromeClient();
        JsResult declined = new JsResult(receiver);
        chrome.onJsConfirm(webView, PAGE_A, "Sure?", declined);
        // The negative button cancels the result, which the shadow records, so nothing reaches the
        // confirmed list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(declined).wasCancelled());
        assertTrue(confirmed.isEmpty());

        JsResult accepted = new JsResult(receiver);
        chrome.onJsConfirm(webView, PAGE_A, "Sure?", accepted);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(accepted, confirmed.get(0));

        JsResult alert = new JsResult(receiver);
        chrome.onJsAlert(webView, PAGE_A, "Hello", alert);
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The alert's result follows the accepted confirm, so it sits at index 1.
        assertSame(alert, confirmed.get(1));
    }

    @Test
    public void progressShowsLateAndHidesWhenDoneOrOffline() {
        WebChromeClient chrome = web.getWebChromeClient();
        // At 40 the bar stays hidden at first and appears only after 200 ms with progress 40, and
        // at 100 it hides again after another 200 ms.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        chrome.onProgressChanged(webView, 100);
        idle(200);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        activity.progressBar.setVisibility(View.VISIBLE);
        Network.set(false);
        // While offline, a progress update hides the bar at once, without any idling.
        chrome.onProgressChanged(webView, 60);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void longPressReloadsAndExplains() {
        showOfflineScreen();
        // The long-press listener consumes the event, reloads once, brings the WebView back over
        // the offline screen and shows a dialog.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        assertEquals(1, web.getReloadInvocations());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.noConnectionLayout.getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private MainActivity.WebAppInterface bridge() {
        // The bridge object registered under "Android", cast to the activity's interface type so
        // its methods can be called directly.
        return (MainActivity.WebAppInterface) web.getJavascriptInterface("Android");
    }

    @Test
    public void bridgeReloadsAndGoesHome() {
        bridge().reload("");
        assertEquals(1, web.getReloadInvocations());
        assertToast(R.string.reload_toast);
        webView.loadUrl(PAGE_A);
        bridge().home("");
        // PAGE_A is loaded first, so reaching homeUrl shows that home() loaded it.
        assertEquals(activity.homeUrl, web.getLastLoadedUrl());
        assertToast(R.string.home_toast);
    }

    @Test
    public void bridgeSharesTheAppsStoreLink() {
        bridge().share("");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent, which carries the subject and the app's store
        // URL in its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("TubeShorts App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.tubeshorts.app"));
    }

    @Test
    public void bridgeOpensStorePagesOrTellsThatNoAppCan() {
        bridge().rate("");
        assertEquals("market://details?id=com.tubeshorts.app", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge().developer("");
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no activity able to handle the store intents, rate and developer each fall back to
        // their own toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge().rate("");
        assertToast(R.string.rate_toast);
        bridge().developer("");
        assertToast(R.string.developer_toast);
    }

    @Test
    public void bridgeSignoutClearsCookiesOnlyWhenConfirmed() {
        // The cookie stays after the negative button. The positive button is expected to remove
        // every cookie for homeUrl, so getCookie returns null, and then to reload once and show a
        // toast.
        CookieManager.getInstance().setCookie(activity.homeUrl, "session=1");
        bridge().signout("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("session=1", CookieManager.getInstance().getCookie(activity.homeUrl));

        bridge().signout("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(CookieManager.getInstance().getCookie(activity.homeUrl));
        assertEquals(1, web.getReloadInvocations());
        assertToast(R.string.signout_toast);
    }

    @Test
    public void bridgeExitAsksFirst() {
        // The negative button dismisses the exit dialog without finishing the activity.
        bridge().exit("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsPastEntriesThatRepeatTheCurrentPage() {
        web.pushEntryToHistory(PAGE_C);
        // Two identical entries for the current page leave no other page to return to, and the
        // test expects the refresh toast.
        web.pushEntryToHistory(PAGE_C);
        activity.onBackPressed();
        assertToast(R.string.refresh_back_toast);

        web.pushEntryToHistory(PAGE_A);
        web.pushEntryToHistory(PAGE_C);
        web.pushEntryToHistory(PAGE_C);
        // With PAGE_A below two copies of PAGE_C, one back press is expected to skip the copies
        // and reach PAGE_A.
        activity.onBackPressed();
        assertEquals(PAGE_A, webView.getUrl());
    }

    @Test
    public void backAsksToExitAtHomeSuggestsARefreshAfterFiveRepeatsAndShowsTheOfflineScreen() {
        // Right after launch there is no page to go back to, so the test expects a dialog whose
        // message starts with this text.
        activity.onBackPressed();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No page is available to Go Back."));

        web.pushEntryToHistory(PAGE_A);
        for (int i = 0; i < 6; i++) {
            web.pushEntryToHistory(PAGE_C);
        }
        // With six copies of PAGE_C above PAGE_A, one back press is expected to stop at index 1
        // and show the refresh toast.
        activity.onBackPressed();
        assertEquals(1, webView.copyBackForwardList().getCurrentIndex());
        assertToast(R.string.refresh_back_toast);

        Network.set(false);
        // While offline, back shows the offline screen and the no-internet toast, even though back
        // history remains.
        activity.onBackPressed();
        assertOfflineScreen();
        assertToast(R.string.nointernet_toast);
    }

    @Test
    public void savedStateHoldsTheWebViewHistory() {
        web.pushEntryToHistory(PAGE_A);
        Bundle state = new Bundle();
        // Saving state through the controller calls the activity's save hook, and the test expects
        // the bundle to carry the WebView's history, which a new WebView can then restore.
        controller.saveInstanceState(state);
        WebView restored = new WebView(activity);
        restored.restoreState(state);
        assertEquals(PAGE_A, restored.copyBackForwardList().getCurrentItem().getUrl());
    }
}
