/*
 * Tests the team line-up flow, starting from an open-room teams logon made in the @Before method.
 * seat opens a seat's player picker and clicks a row by index, and text reads a label. One test
 * fills the four seats, hits the unfilled and repeated-player checks, sends the line-up and reads
 * it back from the server. Others cover a line-up refused after another terminal logs on, team
 * lists reloaded after the singletons are cleared, and later rounds that show the saved names
 * instead of asking again.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import cn.com.caltano.brc.activity.BRCDisplayNameActivity;
import cn.com.caltano.brc.activity.LineUpActivity;
import cn.com.caltano.brc.activity.SelectSectionActivity;
import cn.com.caltano.brc.model.BRCServiceFactory;
import cn.com.caltano.brc.model.LineUPData;
import cn.com.caltano.brc.model.PlayerResourceDataLab;
import cn.com.caltano.brc.model.RoomTypes;

public class TeamTest extends AppTestCase {

    @Before
    public void logOnTheOpenRoom() {
        assertTrue(client().login("TEAMS", "", 1, RoomTypes.OpenRoom, false).isResult());
    }

    /** Picks the team list's player at that index for the seat. */
    static void seat(Activity a, int seatId, int index) {
        click(a, seatId);
        Dialog d = latestDialog();
        ListView players = d.findViewById(R.id.dialog_lineup_player_list);
        // latestDialog is taken as this seat's picker. Idling the looper lets the row click reach
        // the seat before the next step.
        shadowOf(players).performItemClick(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aLineUpIsFilledSeatBySeatCheckedAndSent() throws Exception {
        // With no line-up saved yet, the section list sends this table to line-up entry.
        assertEquals(".activity.LineUpActivity", nextStarted(start(SelectSectionActivity.class)));
        Activity a = start(LineUpActivity.class);
        seat(a, R.id.display_name_north_linear, 0);
        click(a, R.id.brc_navigation_next_btn);
        // Only north is filled, so Next shows LineUpNotFill.
        assertEquals(app.getString(R.string.LineUpNotFill), alertTitle());
        clickAlertOk();

        seat(a, R.id.display_name_south_linear, 0);
        seat(a, R.id.display_name_east_linear, 0);
        seat(a, R.id.display_name_west_linear, 1);
        click(a, R.id.brc_navigation_next_btn);
        // North and south both took index 0, so the title is expected to begin with
        // LineUpPlayerRepeat; startsWith allows more text after it.
        assertTrue(alertTitle().startsWith(app.getString(R.string.LineUpPlayerRepeat)));
        clickAlertOk();

        // Moving south to index 1 clears the repeat before the line-up is sent.
        seat(a, R.id.display_name_south_linear, 1);
        assertEquals("Ma Lin", text(a, R.id.display_name_south_name_text));
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
        // The line-up is read back from the server: four rows, the first for north.
        ArrayList<LineUPData> held = BRCServiceFactory.getTableLineUPData(base(), "TEAMS", "", 1, RoomTypes.OpenRoom, 1, 0);
        assertEquals(4, held.size());
        assertEquals("N", held.get(0).getDirection());
        assertEquals("200001", held.get(0).getMemberNO());
        assertEquals("Lin Xue", held.get(3).getName());
    }

    @Test
    public void aRefusedLineUpStaysOnItsScreen() throws Exception {
        Activity a = start(LineUpActivity.class);
        seat(a, R.id.display_name_north_linear, 0);
        seat(a, R.id.display_name_south_linear, 1);
        seat(a, R.id.display_name_east_linear, 0);
        seat(a, R.id.display_name_west_linear, 1);
        // Another terminal logs on to the same table once the seats are filled. Next then gets
        // TableNotLoginServer, and no activity starts.
        assertTrue(BRCServiceFactory.login(base(), "another-terminal", "TEAMS", "", 1, RoomTypes.OpenRoom, true).isResult());
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(app.getString(R.string.TableNotLoginServer), alertTitle());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aResumedLineUpStillHasTheTeamLists() throws Exception {
        forgetSingletons();
        // Right after logon, with the singletons cleared, the four N/S players must still load.
        assertEquals(4, PlayerResourceDataLab.get(app).getNsPlayers().size());
        Activity a = start(LineUpActivity.class);
        seat(a, R.id.display_name_north_linear, 2);
        seat(a, R.id.display_name_east_linear, 3);
        assertEquals("Hu Bin", text(a, R.id.display_name_north_name_text));
        assertEquals("200008", text(a, R.id.display_name_east_no_text));
    }

    @Test
    public void laterRoundsDisplayTheNamesAndGoOn() {
        // A round-1 line-up plus two results lets the round advance. In round 2 the section list
        // opens the name display instead of line-up entry.
        assertTrue(client().enterLineUP("200001", "200002", "200005", "200006", "Sun Hao", "Ma Lin", "He Ping", "Lin Xue").isResult());
        enterTeamBoard(1);
        enterTeamBoard(2);
        assertTrue(client().gotoNextRound().isResult());
        assertEquals(".activity.BRCDisplayNameActivity", nextStarted(start(SelectSectionActivity.class)));
        Activity a = start(BRCDisplayNameActivity.class);
        assertEquals("Sun Hao", text(a, R.id.display_name_north_name_text));
        assertEquals("200006", text(a, R.id.display_name_west_no_text));
        click(a, R.id.brc_navigation_next_btn);
        assertEquals(".activity.EnterContractActivity", nextStarted(a));
    }

    /**
     * Makes the board current, sets an all-pass contract on the board returned by copy() and sends
     * it, so a round can be finished without real play.
     */
    void enterTeamBoard(int boardNO) {
        assertTrue(client().setCurrentBoard(boardNO).isResult());
        cn.com.caltano.brc.model.ReceiveData b = client().getCurrentBoard().copy();
        b.setContract("allPass");
        assertTrue(client().enterResult(b).isResult());
    }
}
