/*
 * Drives GarteTecApi's static methods the way Unity does, passing a Robolectric Activity. It
 * checks their effects through the "ads" and "Unity" log lines written by the SDK and UnityPlayer
 * stubs, Robolectric's toast and dialog shadows, and a loopback stats server. setUp clears the
 * plug-in's static state and points UrlConfig.URL_SEND_ADLOG at that server, so each test starts
 * uninitialised and any upload lands in adLogPosts. Each call is followed by idle() so that work
 * posted to the main looper has run before anything is checked.
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.common.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Each job as Unity calls it: GarteTecApi's static methods with the game's Activity. */
@RunWith(RobolectricTestRunner.class)
public class GarteTecApiTest {

    private Activity activity;
    private HttpServer statsServer;
    /**
     * A blocking queue is used because the server's handler thread fills it while the test thread
     * waits on it with poll.
     */
    private final BlockingQueue<String> adLogPosts = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The plug-in's state is static and would live on from the test before.
        ReflectionHelpers.setStaticField(GarteTecApi.class, "isInit", false);
        // These fields are cleared along with isInit and AdManager's instance, so no test sees an
        // Activity or ad state left by the one before.
        ReflectionHelpers.setStaticField(GarteTecApi.class, "mActivity", null);
        ReflectionHelpers.setStaticField(GarteTecApi.class, "unityActivity", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        GarteTecApi.callback = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        statsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the method and body as one string, such as POST {"package":...}, and
        // the upload test strips the first five characters to get the JSON.
        statsServer.createContext("/Log/adSwitchStat", exchange -> {
            adLogPosts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        statsServer.start();
        UrlConfig.URL_SEND_ADLOG = "http://127.0.0.1:" + statsServer.getAddress().getPort() + "/Log/adSwitchStat";
    }

    @After
    public void tearDown() {
        statsServer.stop(0);
    }

    private static void idle() {
        // This runs the tasks queued on the main looper so far, so that shows, dialogs and toasts
        // posted there have happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long adLogs(String prefix) {
        // Lines are counted by prefix, so the placement id after the colon doesn't affect the
        // count.
        return logs("ads").stream().filter(m -> m.startsWith(prefix)).count();
    }

    @Test
    public void initLoadsBothAdsOnce() {
        GarteTecApi.init(activity);
        idle();
        List<String> loads = Arrays.asList(
                "interstitial loaded: YOUR_INTERSTITIAL_PLACEMENT_ID",
                "rewarded video loaded: YOUR_REWARDED_PLACEMENT_ID");
        assertEquals(loads, logs("ads"));

        // A second init, even with a new Activity, logs no further loads, so the list stays at
        // exactly the two lines.
        GarteTecApi.init(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertEquals(loads, logs("ads"));
    }

    @Test
    public void showFullAdInRangeShowsAndDropsASecondCallWithinTwoSeconds() {
        GarteTecApi.init(activity);
        idle();
        // "12" shows the ad, and the "13" call straight after is expected to be dropped.
        GarteTecApi.showFullAd(activity, "12");
        idle();
        GarteTecApi.showFullAd(activity, "13");
        idle();
        assertEquals(1, adLogs("interstitial shown"));
        // The dismissed ad is replaced at once, so the second call was dropped by the window alone.
        assertEquals(2, adLogs("interstitial loaded"));
    }

    @Test
    public void showFullAdWithANonNumberShows() {
        GarteTecApi.init(activity);
        idle();
        // Text that isn't a number still shows the interstitial, unlike showVideo below.
        GarteTecApi.showFullAd(activity, "abc");
        idle();
        assertEquals(1, adLogs("interstitial shown"));
    }

    @Test
    public void interstitialDisplayIsPostedToTheAdLog() throws Exception {
        GarteTecApi.init(activity);
        idle();
        GarteTecApi.showFullAd(activity, "12");
        idle();
        // The upload runs on its own thread, so the test waits up to 10 seconds instead of
        // checking right after idle().
        String post = adLogPosts.poll(10, TimeUnit.SECONDS);
        assertNotNull(post);
        assertTrue(post.startsWith("POST "));
        JSONObject body = new JSONObject(post.substring(5));
        assertEquals(activity.getPackageName(), body.getString("package"));
        // The body has no data key, because the display upload is sent without data.
        assertFalse(body.has("data"));
    }

    @Test
    public void showVideoRewardsTheHandleObjectAndIgnoresANonNumber() {
        GarteTecApi.init(activity);
        GarteTecApi.setHandleName(activity, "GameManager");
        idle();
        // A non-number shows no video and sends nothing to Unity.
        GarteTecApi.showVideo(activity, "x");
        idle();
        assertEquals(0, adLogs("rewarded video shown"));
        assertTrue(logs("Unity").isEmpty());

        GarteTecApi.showVideo(activity, "1");
        idle();
        assertEquals(1, adLogs("rewarded video shown"));
        // The reward goes to the object named by setHandleName, calling handleResult with message
        // 1.
        assertEquals(Arrays.asList("UnitySendMessage(GameManager, handleResult, 1)"), logs("Unity"));
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndCloseAppBeforeItDoesNothing() {
        // closeApp before any dialog leaves the Activity running.
        GarteTecApi.closeApp();
        idle();
        assertFalse(activity.isFinishing());

        GarteTecApi.showExitDialog(activity, "Quit?");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit?", shadowOf(dialog).getMessage().toString());
        assertEquals("ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Pressing cancel dismisses the dialog and keeps the Activity alive.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastAfterInitShowsItsText() {
        GarteTecApi.init(activity);
        idle();
        // toast takes only the text, and init is called first, so the toast shows that text
        // unchanged.
        GarteTecApi.toast("Hello");
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
