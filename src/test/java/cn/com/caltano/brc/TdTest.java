/*
 * Exercises the tournament-director menu, which is reached from contract entry after the TD
 * password. tdMenu opens the menu, while tick and ok drive the erase list and a dialog's positive
 * button. Each test logs on first and acts through the menu, then checks the next started screen
 * and the boards held on the server through serverBoards. The menu shows adjust-board for pairs
 * and line-up for teams. Erasing and adjusting are checked across list redraws, earlier rounds,
 * send failures and activity recreation.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.com.caltano.brc.activity.EnterContractActivity;
import cn.com.caltano.brc.activity.LineUpActivity;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.RoomTypes;

public class TdTest extends AppTestCase {

    /** Opens the TD menu from contract entry with the right password. */
    Dialog tdMenu(Activity a) {
        shadowOf(a).clickMenuItem(R.id.menu_brc_td);
        Dialog password = typeTdPassword("1234");
        // The menu arrives as a new dialog, so the wait requires the latest dialog to differ from
        // the password dialog and to be showing. That keeps the closing password dialog from being
        // returned.
        waitFor(() -> !password.isShowing() && latestDialog() != password && latestDialog().isShowing());
        return latestDialog();
    }

    static void tick(ListView list, int row) {
        // populateItems must run before getChildAt, or the row view does not exist yet.
        shadowOf(list).populateItems();
        ((CheckBox) list.getChildAt(row).findViewById(R.id.brc_erased_result_checkbox)).setChecked(true);
    }

    static void ok(Dialog d) {
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued before the caller asserts on the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWrongPasswordFailsAndTheRightOneOpensTheMenu() {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        shadowOf(a).clickMenuItem(R.id.menu_brc_td);
        Dialog password = typeTdPassword("0000");
        // A wrong password shows Failed and leaves the password dialog up, so the retry types into
        // that same dialog.
        assertEquals(app.getString(R.string.Failed), alertTitle());
        clickAlertOk();
        assertTrue(password.isShowing());
        typeTdPassword(password, "1234");
        waitFor(() -> !password.isShowing());
        Dialog menu = latestDialog();
        // With a pairs logon, adjust-board is visible and line-up is gone; the teams test checks
        // the reverse.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.dialog_td_menu_adjust_board).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.dialog_td_menu_line_up).getVisibility());
    }

    @Test
    public void erasingAResultOfThisRoundOpensTheBoardAgain() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        // Boards 1 and 2 are entered so the erase list has rows, with board 1 in row 0.
        enterBoard(1);
        enterBoard(2);
        Activity a = start(EnterContractActivity.class);
        click(tdMenu(a), R.id.dialog_td_menu_erased_result);
        Dialog erase = latestDialog();
        ListView list = erase.findViewById(R.id.dialog_td_menu_erased_result_list);
        tick(list, 0);
        // Once drawnAt800 has laid the row out, its score text must have a positive width.
        assertTrue(drawnAt800(list.getChildAt(0)).findViewById(R.id.brc_erased_result_score_text).getWidth() > 0);
        // The row drawn again, as after a scroll, still shows its tick.
        View again = list.getAdapter().getView(0, null, list);
        assertTrue(((CheckBox) again.findViewById(R.id.brc_erased_result_checkbox)).isChecked());
        ok(erase);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        ArrayList<ReceiveData> held = serverBoards("A", 1, 1);
        // Only board 2's result stays on the server. On the client, board 1 is incomplete again
        // and is the current board.
        assertEquals(1, held.size());
        assertEquals(2, held.get(0).getBoard());
        assertFalse(client().getBoards().get(0).isComplete());
        assertEquals(1, client().getCurrentBoard().getBoard());
    }

    @Test
    public void erasingAResultOfAnEarlierRound() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        enterBoard(1);
        enterBoard(2);
        enterBoard(3);
        // All three boards are entered so the round can advance, which turns round 1 into an
        // earlier round.
        assertTrue(client().gotoNextRound().isResult());
        Activity a = start(EnterContractActivity.class);
        click(tdMenu(a), R.id.dialog_td_menu_erased_result_before_round);
        Dialog erase = ((android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) a)
                .getSupportFragmentManager().findFragmentByTag("ErasedBeforeRoundDialog")).getDialog();
        Spinner rounds = erase.findViewById(R.id.dialog_td_menu_erased_result_before_round_round_spinner);
        waitFor(() -> rounds.getAdapter() != null);
        // Only one earlier round exists, listed as "1".
        assertEquals(1, rounds.getAdapter().getCount());
        assertEquals("1", rounds.getAdapter().getItem(0).toString());
        // The spinner selects the first earlier round once it is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ListView boards = erase.findViewById(R.id.dialog_td_menu_erased_result_before_round_list);
        // Round 1's board list fills asynchronously with three boards, and row 1 is board 2.
        waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getCount() == 3);
        tick(boards, 1);
        ok(erase);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        ArrayList<ReceiveData> held = serverBoards("A", 1, 1);
        assertEquals(2, held.size());
        // With board 2 erased, boards 1 and 3 remain, so index 1 holds board 3.
        assertEquals(3, held.get(1).getBoard());
    }

    @Test
    public void adjustingABoardSendsThePercentages() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        click(tdMenu(a), R.id.dialog_td_menu_adjust_board);
        Dialog adjust = latestDialog();
        // The adjust keypad uses the same digit-to-button table as the password dialog. The digits
        // 6, 0, 4, 0 are expected back as the contract "60%40%", and board 2 becomes current.
        for (char c : "6040".toCharArray())
            click(adjust, PASSWORD_KEYS[c - '0']);
        ok(adjust);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        ReceiveData held = serverBoards("A", 1, 1).get(0);
        assertEquals(1, held.getBoard());
        assertEquals("60%40%", held.getContract());
        assertEquals(2, client().getCurrentBoard().getBoard());
    }

    @Test
    public void anAdjustThatFailsToSendShowsItsAlert() throws Exception {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        Activity a = start(EnterContractActivity.class);
        click(tdMenu(a), R.id.dialog_td_menu_adjust_board);
        Dialog adjust = latestDialog();
        click(adjust, PASSWORD_KEYS[5]);
        // The keypad already holds 5. The app is pointed at a silent port just before OK, so the
        // send itself times out.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            pointAppAt(silent.getLocalPort());
            ok(adjust);
            assertEquals(app.getString(R.string.Timeout), alertTitle());
        }
    }

    @Test
    public void theAdjustKeypadOutlivesARotation() {
        assertTrue(client().login("PAIRS", "A", 1, RoomTypes.None, false).isResult());
        // A controller is used instead of start so that recreate can rebuild the activity as a
        // rotation would.
        ActivityController<EnterContractActivity> c = Robolectric.buildActivity(EnterContractActivity.class).setup();
        click(tdMenu(c.get()), R.id.dialog_td_menu_adjust_board);
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the dialog is found again through its fragment tag, and a key press on
        // it must still update the percentage label.
        Dialog rotated = ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("AdjustBoardDialog")).getDialog();
        click(rotated, PASSWORD_KEYS[5]);
        assertEquals("5", ((TextView) rotated.findViewById(R.id.dialog_adjust_ns_percentage_label)).getText().toString());
    }

    @Test
    public void theTeamMenuOpensTheLineUpForTheTd() {
        // A closed-room teams logon with a line-up entered makes the TD menu hide adjust-board and
        // show line-up.
        assertTrue(client().login("TEAMS", "", 1, RoomTypes.ClosedRoom, false).isResult());
        assertTrue(client().enterLineUP("200005", "200006", "200001", "200002", "He Ping", "Lin Xue", "Sun Hao", "Ma Lin").isResult());
        Activity a = start(EnterContractActivity.class);
        Dialog menu = tdMenu(a);
        assertEquals(View.GONE, menu.findViewById(R.id.dialog_td_menu_adjust_board).getVisibility());
        click(menu, R.id.dialog_td_menu_line_up);
        Activity lineUp = follow(a);
        assertEquals(LineUpActivity.class, lineUp.getClass());
        // Tapping the north seat on the line-up screen opens a picker that lists four players.
        click(lineUp, R.id.display_name_north_linear);
        ListView players = latestDialog().findViewById(R.id.dialog_lineup_player_list);
        assertEquals(4, players.getAdapter().getCount());
    }
}
