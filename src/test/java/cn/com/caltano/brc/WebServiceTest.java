/*
 * Calls BRSFactory and BRCTableState.create directly against the web service at base(), with no
 * screens. Both hosts are set in @Before, so each test starts on the same address. The tests cover
 * tournament and section lookups and a table's logon life from forced takeover through round
 * advance to logoff. They also cover member checks and pair saving, the TD password, board results
 * and their erasure, and seating and earlier-round queries.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.com.caltano.brc.model.BRCBoard;
import cn.com.caltano.brc.model.BRCLogonTableResults;
import cn.com.caltano.brc.model.BRCRoundSeg;
import cn.com.caltano.brc.model.BRCSeatingDirection;
import cn.com.caltano.brc.model.BRCTableEnterStatus;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableState;
import cn.com.caltano.brc.model.BRSFactory;
import cn.com.caltano.brc.model.CanBRCSection;
import cn.com.caltano.brc.model.MemberNOCheckResults;
import cn.com.caltano.brc.util.WebServiceFactory;

/** BRSFactory and BRCTableState.create against the stand-in's web service. */
public class WebServiceTest extends AppTestCase {
    BRSFactory ws = BRSFactory.get();

    @Before
    public void pointTheWebServiceAtTheStandIn() {
        BRSFactory.setServiceHost(base() + "/");
        // Both hosts are needed because BRCTableState.create goes through WebServiceFactory;
        // aSilentServiceTimesOut changes only WEB_SERVICE_HOST and still reaches create's timeout.
        WebServiceFactory.WEB_SERVICE_HOST = base() + "/";
    }

    @Test
    public void tournamentNameAndTheSectionsOpenForTerminals() throws Exception {
        assertEquals("Spring Cup 2026", ws.GetTourName("T2026"));
        // An unknown tournament gives an empty name, while an unknown section gives null.
        assertEquals("", ws.GetTourName("NOPE"));
        assertEquals("Spring Cup 2026", ws.getTourNameByItemID("I2"));
        ArrayList<CanBRCSection> sections = ws.getCanBRCSections("T2026");
        assertEquals(2, sections.size());
        assertEquals("Open Teams", sections.get(1).getItemName());
        assertEquals("Open Pairs", ws.getCanBRCSection("PAIRS").getSectionName());
        assertNull(ws.getCanBRCSection("NOPE"));
    }

    @Test
    public void tableLogonStateRoundsAndLogoff() throws Exception {
        BRCTableState state = new BRCTableState("PAIRS", 2, "B", 1, "", BRCTableEnterStatus.READY, false, 1, 0, 0);
        // The first create succeeds, and a second identical create is refused.
        assertTrue(state.create());
        assertFalse(state.create());
        assertEquals("B", ws.getTableState("PAIRS", 2, 1).getLetter());

        // Unknown table 9 gives TableNotExist, and a second device on table 1 gets
        // TableLogedByAnotherDevice. logonTableForced then hands table 1 to "other".
        assertEquals(BRCLogonTableResults.TableNotExist, ws.logonTable("PAIRS", 1, 9, "me"));
        assertEquals(BRCLogonTableResults.Success, ws.logonTable("PAIRS", 1, 1, "me"));
        assertEquals(BRCLogonTableResults.TableLogedByAnotherDevice, ws.logonTable("PAIRS", 1, 1, "other"));
        assertEquals(BRCLogonTableResults.Success, ws.logonTableForced("PAIRS", 1, 1, "other"));
        // isFirstRoundAllTabLog stays false until the two further logons below, then turns true.
        assertFalse(ws.isFirstRoundAllTabLog("PAIRS"));
        assertEquals(BRCLogonTableResults.Success, ws.logonTable("PAIRS", 1, 2, "two"));
        assertEquals(BRCLogonTableResults.Success, ws.logonTable("PAIRS", 2, 1, "three"));
        assertTrue(ws.isFirstRoundAllTabLog("PAIRS"));

        assertTrue(ws.setTableState("PAIRS", 1, 1, 1, 0));
        BRCTableInfo table = ws.getTableInfo("other", "PAIRS", 1, 1, 0, 1);
        // Advancing is refused while the boards have no results. Once each is sent as all pass, it
        // succeeds and the current round becomes 2.
        assertFalse(ws.setBRCTableStateNextRound(table, "other"));
        for (BRCBoard b : ws.getBoards("other", table)) {
            b.setContract("allPass");
            assertTrue(ws.sendBoardResult(b, "other"));
        }
        assertTrue(ws.setBRCTableStateNextRound(table, "other"));
        assertEquals(2, ws.getTableState("PAIRS", 1, 1).getCurrentRound());

        // Only the terminal holding the table may log it off, and afterwards the logon flag reads
        // false.
        assertFalse(ws.logOffTable(table, "me"));
        assertTrue(ws.logOffTable(table, "other"));
        assertFalse(ws.getTableState("PAIRS", 1, 1).isLogOnOff());
    }

    @Test(expected = java.net.SocketTimeoutException.class)
    public void aSilentServiceTimesOut() throws Exception {
        // The socket accepts connections but never replies, so create must end in the
        // SocketTimeoutException this test expects.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            WebServiceFactory.WEB_SERVICE_HOST = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            new BRCTableState("PAIRS", 1, "A", 1, "me", BRCTableEnterStatus.READY, false, 1, 0, 0).create();
        }
    }

    @Test
    public void membersAreCheckedAndPairsSaved() throws Exception {
        assertEquals(MemberNOCheckResults.Success, ws.checkMember("100001"));
        assertEquals(MemberNOCheckResults.NotFound, ws.checkMember("123456"));
        assertEquals(MemberNOCheckResults.InBlackList, ws.checkMember("100012"));

        // savePairTeam returns an id. A new pair gets the next id, and saving g-1 again returns
        // its first id, 1. A pair that includes the blacklisted member gets 0.
        assertEquals(1L, ws.savePairTeam("I1", "g-1", "100001", "100002"));
        assertEquals(2L, ws.savePairTeam("I1", "g-2", "100003", "100004"));
        assertEquals(1L, ws.savePairTeam("I1", "g-1", "100001", "100002"));
        assertEquals(0L, ws.savePairTeam("I1", "g-3", "100001", "100012"));

        assertEquals(BRCLogonTableResults.Success, ws.logonTable("PAIRS", 1, 1, "me"));
        assertTrue(ws.setPairLineUP("PAIRS", 1, 1, 1, 0));
        // Team 2 saves as N/S, while team 7 is refused. The N/S player name then appears in the
        // table info.
        assertTrue(ws.saveOrUpdatePairSectionTeam("PAIRS", 2L, BRSFactory.NSEW_NS, 1, 1, 0, 1));
        assertFalse(ws.saveOrUpdatePairSectionTeam("PAIRS", 7L, BRSFactory.NSEW_EW, 1, 1, 0, 1));
        assertEquals("Wang Fang", ws.getTableInfo("me", "PAIRS", 1, 1, 0, 1).getPlayerNName());
    }

    @Test
    public void theTdPasswordIsChecked() throws Exception {
        assertTrue(ws.checkTD("PAIRS", "1234"));
        assertFalse(ws.checkTD("PAIRS", "4321"));
    }

    @Test
    public void tableInfoBoardsAndABoardsResult() throws Exception {
        assertEquals(BRCLogonTableResults.Success, ws.logonTable("PAIRS", 1, 2, "me"));
        // A terminal that did not log on to the table gets null table info.
        assertNull(ws.getTableInfo("other", "PAIRS", 1, 1, 0, 2));
        BRCTableInfo table = ws.getTableInfo("me", "PAIRS", 1, 2, 0, 2);
        assertEquals("Pair 2", table.getTeamEWName());
        assertEquals("1,2,3", table.getCustomBoards());
        ArrayList<BRCBoard> boards = ws.getBoards("me", table);
        assertEquals(3, boards.size());
        BRCBoard b = boards.get(1);
        assertFalse(b.isComplete());
        b.setContract("4S");
        b.setDeclarer("N");
        b.setResult("=");
        b.setLeadCard("DQ");
        b.setNsScore(620);
        // A result sent by a terminal other than the logon owner is refused. The owner's result is
        // accepted and marks the board complete.
        assertFalse(ws.sendBoardResult(b, "other"));
        assertTrue(ws.sendBoardResult(b, "me"));
        assertTrue(ws.getBoards("me", table).get(1).isComplete());
        assertTrue(ws.erasedBoardResult(b));
        // A second erase fails once the result is already gone, and the board reads incomplete
        // again.
        assertFalse(ws.erasedBoardResult(b));
        assertFalse(ws.getBoards("me", table).get(1).isComplete());
    }

    @Test
    public void nextSeatingAndEarlierRounds() throws Exception {
        BRCSeatingDirection next = ws.getNextSeatingDirection("PAIRS", 1, 1, 0, 4);
        assertEquals("A", next.getLetter());
        assertEquals(1, next.getTableNO());
        assertEquals("EW", next.getDirection());
        // When there is no next seating, the direction comes back empty.
        assertEquals("", ws.getNextSeatingDirection("PAIRS", 1, 2, 0, 4).getDirection());
        List<BRCRoundSeg> before = ws.getBeforeRounds("PAIRS", 1, 1, 2, 0);
        // Exactly one earlier round, round 1, is listed.
        assertEquals(1, before.size());
        assertEquals(1, before.get(0).getRound());
    }
}
