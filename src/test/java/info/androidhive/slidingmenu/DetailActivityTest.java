/*
 * Drives DetailActivity through the Intent that MainActivity builds for a single stored message,
 * checking what it shows, its fetch of missing or refreshed content from the local MessageServer,
 * its error toasts and its JavaScript bridge. Fetches finish behind a progress dialog, so each
 * fetching test calls awaitFetch before asserting.
 */
package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.MainActivityTest.ann;
import static info.androidhive.slidingmenu.MainActivityTest.openMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.saifysolutions.FMBSing.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendor.MessageServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * What the tests expect the server's reply for id 1 to show and to store.
     */
    private static final String WELCOME = "<p>Welcome to the message reader.</p>";
    private HttpServer server;

    @After
    public void stopServer() {
        // Frees port 80 for the next test; fetchErrorsAreToasted stops the server itself and sets
        // the field to null so it is not stopped twice.
        if (server != null) server.stop(0);
    }

    private void startServer() throws Exception {
        server = MessageServer.start("stubs/messages.txt");
    }

    /**
     * Goes through MainActivityTest.openMessage, which first replaces the stored messages with
     * this one.
     */
    private static DetailActivity open(Ann message) {
        return Robolectric.buildActivity(DetailActivity.class, openMessage(message)).setup().get();
    }

    private static WebView webView(DetailActivity detail) {
        return detail.findViewById(R.id.wvMessage);
    }

    private static String shown(DetailActivity detail) {
        // Reads the HTML last handed to loadData, so after a fetch it reflects the result only
        // once awaitFetch has let it reach the main thread.
        return shadowOf(webView(detail)).getLastLoadData().data;
    }

    // waits until the fetch's progress dialog is dismissed
    private static void awaitFetch() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 100 times, 100 ms apart, about ten seconds, idling the main looper each
        // time so work posted to it can run and close the dialog; on timeout it returns quietly
        // and the assertions fail instead. A dialog must have been shown first, else progress is
        // null.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsStoredMessage() {
        DetailActivity detail = open(ann("1", "Welcome", "01-Dec-2026", "<p>Stored</p>"));
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("01-Dec-2026", ((TextView) detail.findViewById(R.id.txtDate)).getText().toString());
        assertTrue(shown(detail).contains("<p>Stored</p>"));
    }

    @Test
    public void fetchesMissingContentAndStoresIt() throws Exception {
        startServer();
        DetailActivity detail = open(ann("1", "Welcome", "01-Dec-2026", null));
        awaitFetch();
        assertTrue(shown(detail).contains(WELCOME));
        // The stored row is the single message opened, id 1, so its content column now holds the
        // fetched HTML.
        assertEquals(WELCOME, new DatabaseHelper(RuntimeEnvironment.getApplication()).getMessages("").getString(3));
    }

    @Test
    public void refreshFetchesAgain() throws Exception {
        startServer();
        // Content is present, so nothing is fetched until Refresh is clicked.
        DetailActivity detail = open(ann("1", "Welcome", "01-Dec-2026", "<p>Old</p>"));
        detail.findViewById(R.id.btnRefresh).performClick();
        awaitFetch();
        assertTrue(shown(detail).contains(WELCOME));
    }

    @Test
    public void fetchErrorsAreToasted() throws Exception {
        startServer();
        // The server answers both id 3 and id 9, yet both end in the same error toast; only the
        // stopped server below gives "Connection Failed".
        open(ann("3", "Cut short", "01-Dec-2026", null));
        awaitFetch();
        assertEquals("Error while retrieving Detail", ShadowToast.getTextOfLatestToast());

        DetailActivity detail = open(ann("9", "Unknown", "01-Dec-2026", null));
        awaitFetch();
        assertEquals("Error while retrieving Detail", ShadowToast.getTextOfLatestToast());

        // With nothing listening, the refresh cannot connect.
        server.stop(0);
        server = null;
        detail.findViewById(R.id.btnRefresh).performClick();
        awaitFetch();
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() {
        DetailActivity detail = open(ann("1", "Welcome", "01-Dec-2026", "<p>Stored</p>"));
        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pageCanCallTheBridge() {
        DetailActivity detail = open(ann("1", "Welcome", "01-Dec-2026", "<p>Stored</p>"));
        assertTrue(webView(detail).getSettings().getJavaScriptEnabled());
        // The page reaches the bridge under the name "Android", and getValue toasts the string it
        // is given.
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(webView(detail)).getJavascriptInterface("Android");
        bridge.getValue("from the page");
        assertEquals("from the page", ShadowToast.getTextOfLatestToast());
    }
}
