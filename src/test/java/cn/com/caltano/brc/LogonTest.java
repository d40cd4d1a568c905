/*
 * Drives the table-logon flow through Robolectric screens: the section list, the group grid, the
 * table-number keypad and then contract entry. Each test opens a screen with start and presses
 * buttons with click. It then reads the alert title or the next started activity. Several tests
 * point the app at a local port that is closed or never answers, which reaches the IOError and
 * Timeout alerts. tableScreen and typeTable build the table-entry screen and key in a number, and
 * the later tests check the client state, round data and server-side logon that a logon leaves
 * behind.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import cn.com.caltano.brc.activity.SelectGroupActivity;
import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.activity.SelectTableActivity;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.BRCServiceFactory;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.RoomTypes;
import cn.com.caltano.brc.model.RoundDataLab;

public class LogonTest extends AppTestCase {
    /**
     * Index k holds the keypad button for digit k, so typeTable can turn a digit character
     * straight into an index.
     */
    static final int[] TABLE_KEYS = {R.id.brc_enter_table_no_number0_btn, R.id.brc_enter_table_no_number1_btn,
            R.id.brc_enter_table_no_number2_btn, R.id.brc_enter_table_no_number3_btn, R.id.brc_enter_table_no_number4_btn,
            R.id.brc_enter_table_no_number5_btn, R.id.brc_enter_table_no_number6_btn, R.id.brc_enter_table_no_number7_btn,
            R.id.brc_enter_table_no_number8_btn, R.id.brc_enter_table_no_number9_btn};

    /**
     * Opens table entry for a section and pair letter, passing the section id as the section name
     * as well.
     */
    static SelectTableActivity tableScreen(String sectionID, String letter) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectTableActivity.class);
        i.putExtra("SelectTableFragment.key_section_id", sectionID);
        i.putExtra("SelectTableFragment.key_section_name", sectionID);
        i.putExtra("SelectTableFragment.key_pair_letter", letter);
        return start(SelectTableActivity.class, i);
    }

    /**
     * Presses one key per decimal digit. For 12, String.valueOf gives "12", then '1' - '0' = 1 and
     * '2' - '0' = 2 select keys 1 and 2. A negative number would yield '-' - '0' = -3 as an index,
     * so only non-negative values are passed.
     */
    static void typeTable(Activity a, int tableNO) {
        for (char c : String.valueOf(tableNO).toCharArray())
            click(a, TABLE_KEYS[c - '0']);
    }

    @Test
    public void unreachableServerShowsTheAlert() throws Exception {
        // Binds an ephemeral port and closes it at once, so a later connection to that port finds
        // no listener. That is what leads to the IOError alert instead of Timeout.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        pointAppAt(closed);
        start(SelectSectionActivity.class);
        assertEquals(app.getString(R.string.IOError), alertTitle());
    }

    @Test
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // The socket stays open but is never accepted from or written to, so no reply ever comes.
        // The test stays inside the try block until both timeout alerts have been checked.
        try (ServerSocket silent = new ServerSocket(0)) {
            pointAppAt(silent.getLocalPort());
            start(SelectSectionActivity.class);
            assertEquals(app.getString(R.string.Timeout), alertTitle());
            clickAlertOk();
            // After the section-list timeout is dismissed, the logon request from table entry uses
            // the same silent port and must also time out.
            SelectTableActivity a = tableScreen("PAIRS", "A");
            typeTable(a, 1);
            click(a, R.id.brc_navigation_next_btn);
            assertEquals(app.getString(R.string.Timeout), alertTitle());
        }
    }

    @Test
    public void aSectionListsItsGroups() {
        Intent i = new Intent(app, SelectGroupActivity.class);
        i.putExtra("SelectGroupFragment.key_section_id", "PAIRS");
        i.putExtra("SelectGroupFragment.key_section_name", "Open Pairs");
        SelectGroupActivity a = start(SelectGroupActivity.class, i);
        GridView grid = a.findViewById(R.id.brc_sel_group_gridview);
        // The grid fills asynchronously, so the test waits for both groups before populateItems
        // creates child views for index 1.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        shadowOf(grid).populateItems();
        // The button in the second cell must read B, and its click must pass B on as the
        // pair-letter extra of the next intent.
        Button b = grid.getChildAt(1).findViewById(R.id.grid_item_group_btn);
        assertEquals("B", b.getText().toString());
        b.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("B", next.getStringExtra("SelectTableFragment.key_pair_letter"));
    }

    @Test
    public void groupsStillLoadingWhenTheScreenGoesAreDroppedQuietly() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            pointAppAt(silent.getLocalPort());
            Intent i = new Intent(app, SelectGroupActivity.class);
            i.putExtra("SelectGroupFragment.key_section_id", "PAIRS");
            // The activity runs its whole lifecycle to destroy while its group request is still
            // waiting on the silent port. The sleep and the looper idle let that request finish
            // and deliver to a screen that is gone. The test passes as long as nothing throws.
            Robolectric.buildActivity(SelectGroupActivity.class, i).setup().pause().stop().destroy();
            Thread.sleep(3000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSingleGroupGoesStraightToTableEntry() {
        Intent i = new Intent(app, SelectGroupActivity.class);
        i.putExtra("SelectGroupFragment.key_section_id", "TEAMS");
        i.putExtra("SelectGroupFragment.key_section_name", "Open Teams");
        SelectGroupActivity a = start(SelectGroupActivity.class, i);
        // A section with a single group skips the grid. The started activity is compared by its
        // short class name.
        assertEquals(".activity.SelectTableActivity", nextStarted(a));
        // Back from table entry does not land here to be sent on again.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyTableNumberAsksForOne() {
        SelectTableActivity a = tableScreen("PAIRS", "A");
        // Next with no digits typed must stop at the PleaseEnterTableNO alert.
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.PleaseEnterTableNO), alertTitle());
    }

    @Test
    public void anUnknownTableIsRefused() {
        SelectTableActivity a = tableScreen("PAIRS", "A");
        // Table 9 is expected not to exist for section PAIRS, letter A.
        typeTable(a, 9);
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.TableNotFoundInServer), alertTitle());
        clickAlertOk();
        // More digits than an int holds name no table either.
        for (int k = 0; k < 10; k++)
            click(a, TABLE_KEYS[9]);
        // Ten nines alone, 9999999999, already exceed Integer.MAX_VALUE (2147483647), yet the
        // screen must answer with TableNotFoundInServer.
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.TableNotFoundInServer), alertTitle());
        // Neither refusal may leave the client marked as logged in.
        assertFalse(client().isLogin());
    }

    @Test
    public void logonStoresTheRoundAndOpensContractEntry() {
        SelectTableActivity a = tableScreen("PAIRS", "A");
        // Logging on to table 2 must store the round data, the client's three boards with board 4
        // current, and the table's player names.
        typeTable(a, 2);
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        assertTrue(client().isLogin());
        assertEquals(3, RoundDataLab.get(app).getRoundData().getNSNO());
        assertEquals(3, client().getBoards().size());
        assertEquals(4, client().getCurrentBoard().getBoard());
        assertEquals("Zhao Min", BRCTableInfoLab.get(app).getBRCTableInfo().getPlayerWName());
    }

    @Test
    public void aTableHeldElsewhereIsTakenOverAfterTheTdPassword() throws Exception {
        String base = "http://127.0.0.1:" + server.getPort();
        // Another terminal name takes table 1 first, so this device's logon is refused with
        // TableLogOnByAnotherBRC.
        assertTrue(BRCServiceFactory.login(base, "another-terminal", "PAIRS", "A", 1, RoomTypes.None, false).isResult());
        SelectTableActivity a = tableScreen("PAIRS", "A");
        typeTable(a, 1);
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.TableLogOnByAnotherBRC), alertTitle());
        clickAlertOk();

        // The force-logon item asks for the TD password. Once that dialog closes, Next logs on
        // again and succeeds.
        shadowOf(a).clickMenuItem(R.id.menu_brc_logon_force);
        Dialog password = typeTdPassword("1234");
        waitFor(() -> !password.isShowing());
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        // After the takeover, the other terminal can no longer log on to the table, which shows
        // that ownership moved.
        assertFalse(BRCServiceFactory.login(base, "another-terminal", "PAIRS", "A", 1, RoomTypes.None, false).isResult());
    }

    @Test
    public void aSavedLoginResumesAfterARestart() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        // forgetSingletons drops the in-memory state holders, so the saved login must be read
        // back. The section list then skips straight to contract entry on board 1.
        forgetSingletons();
        assertTrue(BRCClientStateLab.get(app).getBRCClientState().isLogin());
        SelectSectionActivity a = start(SelectSectionActivity.class);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        assertEquals(1, client().getCurrentBoard().getBoard());
    }
}
