/*
 * Drives the result-entry screens in Robolectric against the local ResultServer. Each test logs
 * the app's client on to a table of section PAIRS, starts a screen, clicks through it and follows
 * the activities it starts. It then checks the screens reached, the alerts, the client's state
 * and, where results are sent, what the server holds. Tables A1 and B1 and their boards come from
 * stubs/tournament.json, and the tests expect three boards per round there.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;


import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.ConfirmResultActivity;
import cn.com.caltano.brc.activity.EnterContractActivity;
import cn.com.caltano.brc.activity.EnterDeclaredActivity;
import cn.com.caltano.brc.activity.EnterDoubleActivity;
import cn.com.caltano.brc.activity.EnterLeadCardActivity;
import cn.com.caltano.brc.activity.EnterResultActivity;
import cn.com.caltano.brc.activity.NextSeatingActivity;
import cn.com.caltano.brc.model.BRCServiceFactory;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.RoomTypes;
import cn.com.caltano.brc.util.ScoreUtils;

public class EntryTest extends AppTestCase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aBoardIsEnteredFromContractToSend() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        click(a, R.id.enter_contract_4_hearts_text);
        a = follow(a);
        click(a, R.id.enter_double_double_btn);
        a = follow(a);
        // Views have zero width until a layout pass, so the screen is laid out at 800 px before
        // checking that the East cell still gets space.
        drawnAt800(a.findViewById(android.R.id.content));
        assertTrue(a.findViewById(R.id.enter_declared_east_linear).getWidth() > 0);
        click(a, R.id.enter_declared_north_linear);
        a = follow(a);
        click(a, R.id.enter_lead_spades_image_btn);
        click(a, R.id.enter_lead_K_text);
        a = follow(a);
        click(a, R.id.enter_result_down2_text);
        a = follow(a);
        assertEquals(".activity.ConfirmResultActivity", a.getComponentName().getShortClassName());
        // Board 1 is not vulnerable: 4H doubled two down is 300 to EW.
        assertEquals(300, ScoreUtils.get().ScoringNSEW(1, "N", "4Hx", "-2")[1]);
        assertEquals("300", text(a, R.id.confirm_result_score_text));
        assertEquals(app.getString(R.string.ew), text(a, R.id.confirm_result_direction_text));
        // nextStarted only consumes the intent the error button started; a is still the confirm
        // screen, so the send below is pressed on it.
        click(a, R.id.confirm_result_error_back_btn);
        assertEquals(".activity.EnterResultActivity", nextStarted(a));

        // Sending moves the client on to board 2 and returns to contract entry.
        click(a, R.id.confirm_result_ok_send_btn);
        Activity next = follow(a);
        assertEquals(".activity.EnterContractActivity", next.getComponentName().getShortClassName());
        assertEquals(2, client().getCurrentBoard().getBoard());
        // The server keeps the doubled contract with an x suffix, the lead as suit letter then
        // rank, and the result as tricks relative to the contract.
        ReceiveData held = serverBoards("A", 1, 1).get(0);
        assertEquals("4Hx", held.getContract());
        assertEquals("N", held.getDeclarer());
        assertEquals("SK", held.getLeadCard());
        assertEquals("-2", held.getResult());
        assertEquals(300, held.getEWScore());
    }

    @Test
    public void allPassGoesStraightToConfirmAndErrorReturnsToContract() {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        click(a, R.id.enter_contract_all_pass_text);
        a = follow(a);
        assertEquals(".activity.ConfirmResultActivity", a.getComponentName().getShortClassName());
        click(a, R.id.brc_navigation_back_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
    }

    @Test
    public void withNoBoardLeftEachEntryScreenWarnsAndLogsOff() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        enterBoard(1);
        enterBoard(2);
        enterBoard(3);
        forgetSingletons();
        for (Class<? extends Activity> screen : Arrays.asList(EnterDoubleActivity.class, EnterDeclaredActivity.class,
                EnterLeadCardActivity.class, EnterResultActivity.class, ConfirmResultActivity.class)) {
            Activity a = start(screen);
            assertEquals(app.getString(R.string.BoardNOError), alertTitle());
            clickAlertOk();
            assertEquals(".activity.SelectSectionActivity", nextStarted(a));
        }
    }

    @Test
    public void aResultStillSendingWhenTheScreenGoesIsDroppedQuietly() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        // Marking the board all pass lets the confirm screen send it without other entries.
        client().getCurrentBoard().setContract("allPass");
        ActivityController<ConfirmResultActivity> c = Robolectric.buildActivity(ConfirmResultActivity.class).setup();
        // This socket is bound but never accepted or answered, so the send is still waiting while
        // the activity is paused, stopped and destroyed.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            pointAppAt(silent.getLocalPort());
            click(c.get(), R.id.confirm_result_ok_send_btn);
            c.pause().stop().destroy();
            // Waiting 3 seconds and idling lets the send end and post back to the destroyed
            // screen; the test has no assertion and fails only if that throws.
            Thread.sleep(3000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theNextSeatingShowsOnceTheServerAnswersAgain() throws Exception {
        assertTrue(client().login("PAIRS", "B", 1, RoomTypes.None, false).isResult());
        // The socket closes as soon as the block ends, so the app points at a port with nothing
        // listening and the first fetch fails.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            pointAppAt(s.getLocalPort());
        }
        Intent i = new Intent(app, NextSeatingActivity.class);
        // Extras give round 2 with pair 5 as NS and pair 6 as EW, the pairs the later section test
        // follows at table B1.
        i.putExtra("NextSeatingFragment.key_round", 2);
        i.putExtra("NextSeatingFragment.key_nsno", 5);
        i.putExtra("NextSeatingFragment.key_ewno", 6);
        ActivityController<NextSeatingActivity> c = Robolectric.buildActivity(NextSeatingActivity.class, i).setup();
        View ns = c.get().findViewById(R.id.next_seating_ns_table_text);
        // A failed fetch hides the table text; that state is waited for before the real server is
        // restored.
        waitFor(() -> ns.getVisibility() == View.INVISIBLE);
        pointAppAt(server.getPort());
        // Pausing and resuming makes the screen ask again; the text then shows B1 EW and is
        // visible.
        c.pause().resume();
        waitFor(() -> text(c.get(), R.id.next_seating_ns_table_text).length() > 0);
        assertEquals("B1 EW", text(c.get(), R.id.next_seating_ns_table_text));
        assertEquals(View.VISIBLE, ns.getVisibility());
    }

    /**
     * Opens the recap with the screen to open for a board and whether it runs in confirm-all mode;
     * recap(true) is used once all boards are entered.
     */
    Activity recap(boolean confirmAll) {
        Intent i = new Intent(app, BoardRecapActivity.class);
        i.putExtra("BoardRecapFragment.key_activity_class", EnterContractActivity.class);
        i.putExtra("BoardRecapFragment.key_confirm_all", confirmAll);
        return start(BoardRecapActivity.class, i);
    }

    @Test
    public void theRecapListsTheRoundAndOpensOnlyOpenBoards() {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        enterBoard(1);
        Activity a = recap(false);
        ListView list = a.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("3NT", ((TextView) list.getChildAt(0).findViewById(R.id.brc_board_recap_contract_text)).getText().toString());
        assertEquals("S", ((TextView) list.getChildAt(0).findViewById(R.id.brc_board_recap_declared_text)).getText().toString());
        assertEquals("400", ((TextView) list.getChildAt(0).findViewById(R.id.brc_board_recap_score_text)).getText().toString());
        assertTrue(drawnAt800(list.getChildAt(0)).findViewById(R.id.brc_board_recap_score_text).getWidth() > 0);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.brc_navigation_center_btn).getVisibility());

        // A finished board only alerts BoardIsFinish; an open row, here board 3 at position 2,
        // opens contract entry and makes that board the client's current one.
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.BoardIsFinish), alertTitle());
        clickAlertOk();
        shadowOf(list).performItemClick(2);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        assertEquals(3, client().getCurrentBoard().getBoard());
    }

    @Test
    public void theLastBoardLeadsToTheNextRoundAndTheSectionsEnd() throws Exception {
        assertTrue(client().login("PAIRS", "B", 1, RoomTypes.None, false).isResult());
        enterBoard(1);
        enterBoard(2);
        assertTrue(client().setCurrentBoard(3).isResult());
        Activity a = start(EnterContractActivity.class);
        click(a, R.id.enter_contract_all_pass_text);
        a = follow(a);
        click(a, R.id.confirm_result_ok_send_btn);
        a = follow(a);
        assertEquals(".activity.BoardRecapActivity", a.getComponentName().getShortClassName());
        // Next from the recap opens the next seating, whose text arrives from the server, so it is
        // waited for.
        click(a, R.id.brc_navigation_next_btn);
        a = follow(a);
        assertEquals(".activity.NextSeatingActivity", a.getComponentName().getShortClassName());
        Activity seating = a;
        waitFor(() -> text(seating, R.id.next_seating_ns_table_text).length() > 0);
        // Round 1 had pair 5 NS and pair 6 EW; in round 2 they change sides at B1.
        assertEquals("B1 EW", text(a, R.id.next_seating_ns_table_text));
        assertEquals("B1 NS", text(a, R.id.next_seating_ew_table_text));
        // Next from the seating opens contract entry at board 4, the first board of round 2.
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        assertEquals(4, client().getCurrentBoard().getBoard());

        // Boards 4 to 6 complete the section; Next on the confirm-all recap then alerts
        // SectionFinsh, and after OK section selection opens with the client logged off.
        enterBoard(4);
        enterBoard(5);
        enterBoard(6);
        a = recap(true);
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.SectionFinsh), alertTitle());
        clickAlertOk();
        assertEquals(".activity.SelectSectionActivity", nextStarted(a));
        assertFalse(client().isLogin());
    }

    @Test
    public void theTableButtonShowsTheTableInfo() {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        click(a, R.id.brc_header_table_no_btn);
        Dialog d = latestDialog();
        assertEquals("Pair 1", ((TextView) d.findViewById(R.id.dialog_brc_table_info_team_ns_name_text)).getText().toString());
        assertEquals("Pair 2", ((TextView) d.findViewById(R.id.dialog_brc_table_info_team_ew_name_text)).getText().toString());
        assertEquals("Li Lei", ((TextView) d.findViewById(R.id.dialog_brc_table_info_player_n_name_text)).getText().toString());
        assertEquals("100004", ((TextView) d.findViewById(R.id.dialog_brc_table_info_player_w_member_text)).getText().toString());
    }

    @Test
    public void exitLogsOffAfterAConfirm() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        shadowOf(a).clickMenuItem(R.id.menu_brc_exit);
        assertEquals(app.getString(R.string.are_you_sure_exit), alertTitle());
        clickAlertOk();
        assertEquals(".activity.SelectSectionActivity", nextStarted(a));
        assertFalse(client().isLogin());
        assertTrue(BRCServiceFactory.login(base(), "another-terminal", "PAIRS", "A", 1, RoomTypes.None, false).isResult());
    }
}
