package cn.com.caltano.brc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import brcstub.ResultServer;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCServiceFactory;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.RoomTypes;
import cn.com.caltano.brc.util.ScoreUtils;
import cn.com.caltano.brc.model.BRCServerInfo;
import cn.com.caltano.brc.model.BRCServerInfoLab;

/**
 * Runs the app in Robolectric against the stand-in result server on a free loopback port, set
 * through the app's own server setting as the Settings screen saves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ResultServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static singletons can outlive a test, so they are cleared before pointAppAt asks
        // BRCServerInfoLab for an instance; otherwise that call and later ones could get an object
        // built for an earlier test.
        forgetSingletons();
        // Port 0 lets the server take any free port; the real one is read back through getPort for
        // the app setting and for base().
        server = new ResultServer("stubs/tournament.json", 0);
        pointAppAt(server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void pointAppAt(int port) {
        BRCServerInfoLab lab = BRCServerInfoLab.get(app);
        lab.setBRCServerInfo(new BRCServerInfo("127.0.0.1", port));
        lab.saveBRCServerInfo();
    }

    /** Drops every store's singleton, as a restarted app has none; saved files stay. */
    protected static void forgetSingletons() throws Exception {
        // Each name is a class in cn.com.caltano.brc.model; a name that does not resolve makes
        // Class.forName throw and the setup fail.
        String[] stores = {"BRCClient", "BRCClientStateLab", "BRCServerInfoLab", "BRCTableInfoLab", "BRCTournameLab",
                "CanBRCSectionLab", "InstallIDLab", "PlayerResourceDataLab", "ReceiveDataLab", "RoundDataLab",
                "SectionLab", "BRCBoardLab"};
        for (String name : stores) {
            Class<?> c = Class.forName("cn.com.caltano.brc.model." + name);
            // Only static fields typed as the class itself are nulled, which is where each store
            // keeps its instance; other static fields keep their values.
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        }
    }

    /** Lets the app's background tasks and main looper run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall-clock time, checked on every pass of roughly 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs everything queued on the main looper, such as results other threads have
            // posted back, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The sleep gives work outside the main looper time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards runs what
        // those callbacks posted, so the screen is settled when returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the activity to start another one, and starts that. */
    protected static Activity follow(Activity from) {
        // A one-element array lets the lambda hand the found intent out. getNextStartedActivity
        // removes the intent it returns, so each started activity is consumed once, by either
        // follow or nextStarted.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The new activity is started with that same intent so its extras reach it.
            return start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The short class name is relative to the package, e.g. ".activity.ConfirmResultActivity",
        // the form the tests compare against.
        return next[0].getComponent().getShortClassName();
    }

    /** The showing alert, progress dialogs aside, or null. */
    protected static AlertDialog shownAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so it is ruled out here; an alert no longer
        // showing also counts as none.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Waits for an alert and gives its title. */
    protected static String alertTitle() {
        waitFor(() -> shownAlert() != null);
        // shownAlert is read again after the wait, so the title is that of the alert showing now.
        return String.valueOf(shadowOf(shownAlert()).getTitle());
    }

    protected static void clickAlertOk() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert's positive button is pressed without waiting, so an alert must already
        // be showing; idling then runs what the click posted.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out at a phone's width, 800 px, as the screen draws it. */
    protected static View drawnAt800(View v) {
        // Width is fixed at exactly 800 and height left unspecified, so the view takes its natural
        // height; laying it out at that height gives child views real widths, which stay 0 until a
        // layout pass.
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 800, v.getMeasuredHeight());
        return v;
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Indexed by digit value, so typeTdPassword maps each character c to PASSWORD_KEYS[c - '0']; a
     * non-digit character throws ArrayIndexOutOfBoundsException.
     */
    protected static final int[] PASSWORD_KEYS = {R.id.dialog_td_password_num_0, R.id.dialog_td_password_num_1,
            R.id.dialog_td_password_num_2, R.id.dialog_td_password_num_3, R.id.dialog_td_password_num_4,
            R.id.dialog_td_password_num_5, R.id.dialog_td_password_num_6, R.id.dialog_td_password_num_7,
            R.id.dialog_td_password_num_8, R.id.dialog_td_password_num_9};

    /** Types the password into the showing TD password dialog, and gives that dialog. */
    protected static Dialog typeTdPassword(String password) {
        // Uses the most recently created dialog, so the password dialog must be the last one
        // opened.
        return typeTdPassword(latestDialog(), password);
    }

    protected static Dialog typeTdPassword(Dialog d, String password) {
        for (char c : password.toCharArray())
            click(d, PASSWORD_KEYS[c - '0']);
        return d;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /**
     * Asks the server for the boards it holds for one table and round of section PAIRS, bypassing
     * the app's stores, so a test can check what reached the server.
     */
    protected ArrayList<ReceiveData> serverBoards(String letter, int table, int round) throws Exception {
        return BRCServiceFactory.getTableEnteredBoards(base(), client().getBrcID(), "PAIRS", letter, table, RoomTypes.None, round, 0, false);
    }

    /** Enters 3NT by South, made, through the app's client. */
    protected void enterBoard(int boardNO) {
        // The board must be settable as current; its copy is filled in and sent with the scores
        // ScoreUtils gives for that board number. For board 1 NS gets 400, the score the recap
        // test reads.
        assertTrue(client().setCurrentBoard(boardNO).isResult());
        ReceiveData b = client().getCurrentBoard().copy();
        b.setContract("3NT");
        b.setDeclarer("S");
        b.setResult("=");
        b.setLeadCard("HA");
        int[] score = ScoreUtils.get().ScoringNSEW(boardNO, "S", "3NT", "=");
        b.setNSScore(score[0]);
        b.setEWScore(score[1]);
        assertTrue(client().enterResult(b).isResult());
    }

    protected BRCClient client() {
        return BRCClient.get(app);
    }
}
