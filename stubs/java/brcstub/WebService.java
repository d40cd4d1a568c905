/*
 * STAND-IN, part of ResultServer: the tournament's web service that BRSFactory and
 * WebServiceFactory call, served at the same base. Tables are named by their group's order in the
 * section (letterOrder, from 1) and their number; results share ResultServer's store. Every reply
 * is computed from the tournament file and from earlier requests.
 */
package brcstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WebService {
    // BRCLogonTableResults and MemberNOCheckResults codes
    static final int FAILED = 0, SUCCESS = 1, LOGGED_BY_ANOTHER = 21, FINISH = 23, TABLE_NOT_EXIST = 24;
    static final int MEMBER_NOT_FOUND = 2, MEMBER_IN_BLACK_LIST = 3;
    static final int READY = 0, ENTER = 1, FINISHED = 2; // BRCTableEnterStatus

    private final ResultServer rs;
    /** BRCTableState of each table, by section, letterOrder and table. */
    final Map<String, JsonObject> states = new HashMap<>();
    /** Order number of each saved pair, by item and team guid. */
    final Map<String, Long> pairTeams = new HashMap<>();
    /** Saved pairs' seats (NS or EW), by table, round and seg. */
    final Map<String, Long> seats = new HashMap<>();
    final Set<String> pairLineUps = new HashSet<>();

    WebService(ResultServer rs) {
        this.rs = rs;
    }

    Object answer(String[] p, JsonObject b) {
        switch (p[0]) {
            case "GetTourName": return tour().get("ID").getAsString().equals(p[1]) ? tour().get("Name").getAsString() : null;
            case "GetTourNameByItem": return item(p[1]) == null ? null : tour().get("Name").getAsString();
            case "GetCanBRCSections": {
                if (!tour().get("ID").getAsString().equals(p[1])) return null;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement i : tour().getAsJsonArray("items"))
                    for (JsonElement s : i.getAsJsonObject().getAsJsonArray("sections"))
                        list.add(canBRCSection(i.getAsJsonObject(), s.getAsString()));
                return list;
            }
            case "GetCanBRCSection":
                for (JsonElement i : tour().getAsJsonArray("items"))
                    for (JsonElement s : i.getAsJsonObject().getAsJsonArray("sections"))
                        if (s.getAsString().equals(p[1])) return canBRCSection(i.getAsJsonObject(), p[1]);
                return null;
            case "IsBRCFirstRoundAllTabLog": {
                JsonObject s = rs.section(p[1]);
                if (s == null) return false;
                for (JsonElement t : s.getAsJsonArray("tables")) {
                    JsonObject state = states.get(key(p[1], order(s, t.getAsJsonObject()), t.getAsJsonObject().get("no").getAsInt()));
                    if (state == null || !state.get("logOnOff").getAsBoolean()) return false;
                }
                return true;
            }
            case "GetBRCTableState": return states.get(key(p[1], Integer.parseInt(p[2]), Integer.parseInt(p[3])));
            case "BRCCheckMemberNO": return checkMember(p[1]);
            case "BRCLogonTable": return logon(b, false);
            case "BRCLogonTableForced": return logon(b, true);
            case "CreateBRCTableState": {
                String k = key(b.get("sectionID").getAsString(), b.get("letterOrder").getAsInt(), b.get("tableNO").getAsInt());
                if (table(b, "letterOrder") == null || states.containsKey(k)) return false;
                states.put(k, b.deepCopy());
                return true;
            }
            case "BRCSetPairLineUP": {
                JsonObject t = table(b, "letterOrder");
                if (t == null || b.get("round").getAsInt() > t.getAsJsonArray("rounds").size()) return false;
                pairLineUps.add(key(b.get("sectionID").getAsString(), b.get("letterOrder").getAsInt(), b.get("tableNO").getAsInt()) + "|" + b.get("round").getAsInt());
                return true;
            }
            case "BRCSavePairTeam": {
                if (item(b.get("itemID").getAsString()) == null || checkMember(b.get("memberNO1").getAsString()) != SUCCESS
                        || checkMember(b.get("memberNO2").getAsString()) != SUCCESS) return 0L;
                String prefix = b.get("itemID").getAsString() + "|";
                String k = prefix + b.get("teamGuid").getAsString();
                if (!pairTeams.containsKey(k))
                    pairTeams.put(k, pairTeams.keySet().stream().filter(x -> x.startsWith(prefix)).count() + 1);
                return pairTeams.get(k);
            }
            case "BRCSaveOrUpdatePairSectionTeam": {
                JsonObject t = table(b, "letterOrder");
                String nsew = b.get("NSEW").getAsString();
                if (t == null || !(nsew.equals("NS") || nsew.equals("EW")) || !pairTeams.containsValue(b.get("teamID").getAsLong())) return false;
                seats.put(key(b.get("sectionID").getAsString(), b.get("letterOrder").getAsInt(), b.get("tableNO").getAsInt())
                        + "|" + b.get("round").getAsInt() + "|" + nsew, b.get("teamID").getAsLong());
                return true;
            }
            case "BRCCheckTD": return rs.section(p[1]) != null && rs.tour.get("tdPassword").getAsString().equals(p[2]);
            case "GetBRCTableInfo": return tableInfo(b);
            case "GetBRCBoards": return boards(b);
            case "BRCSendBoardResult": return sendResult(b);
            case "BRCErasedBoardResult": {
                JsonObject t = table(b, "pairLetterOrder");
                return t != null && rs.results.remove(resultKey(b.get("sectionID").getAsString(), t, b.get("round").getAsInt(), b.get("boardNO").getAsInt())) != null;
            }
            case "BRCSetTableStateRound": {
                JsonObject state = states.get(key(b.get("sectionID").getAsString(), b.get("pairLetterOrder").getAsInt(), b.get("tableNO").getAsInt()));
                if (state == null) return false;
                state.addProperty("currentRound", b.get("currentRound").getAsInt());
                state.addProperty("currentSeg", b.get("currentSeg").getAsInt());
                return true;
            }
            case "BRCSetTableStateNextRound": return nextRound(b);
            case "BRCLogOffTable": {
                JsonObject state = heldState(b.get("sectionID").getAsString(), b.get("tableNO").getAsInt(), b.get("installID").getAsString());
                if (state == null) return false;
                state.addProperty("logOnOff", false);
                return true;
            }
            case "BRCGetNextSeatingDirection": return nextSeating(b);
            case "BRCGetBeforeRounds": {
                List<Map<String, Integer>> list = new ArrayList<>();
                if (table(b, "pairLetterOrder") != null)
                    for (int r = 1; r < b.get("currentRound").getAsInt(); r++)
                        list.add(Map.of("round", r, "seg", b.get("currentSeg").getAsInt()));
                return list;
            }
            default: return ResultServer.NOT_FOUND;
        }
    }

    JsonObject tour() {
        return rs.tour.getAsJsonObject("tour");
    }

    JsonObject item(String id) {
        for (JsonElement i : tour().getAsJsonArray("items"))
            if (i.getAsJsonObject().get("ID").getAsString().equals(id)) return i.getAsJsonObject();
        return null;
    }

    JsonObject canBRCSection(JsonObject item, String sectionID) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionID", sectionID);
        o.addProperty("itemName", item.get("Name").getAsString());
        o.addProperty("sectionName", rs.section(sectionID).get("SectionName").getAsString());
        return o;
    }

    static String key(String sectionID, int letterOrder, int tableNO) {
        return sectionID + "|" + letterOrder + "|" + tableNO;
    }

    /** Order of the table's group in its section, from 1. */
    static int order(JsonObject section, JsonObject table) {
        JsonArray groups = section.getAsJsonArray("groups");
        for (int i = 0; i < groups.size(); i++)
            if (groups.get(i).getAsString().equals(table.get("letter").getAsString())) return i + 1;
        return 0;
    }

    JsonObject table(JsonObject b, String orderKey) {
        JsonObject s = rs.section(b.get("sectionID").getAsString());
        if (s == null) return null;
        for (JsonElement e : s.getAsJsonArray("tables")) {
            JsonObject t = e.getAsJsonObject();
            if (order(s, t) == b.get(orderKey).getAsInt() && t.get("no").getAsInt() == b.get("tableNO").getAsInt()) return t;
        }
        return null;
    }

    /** The state of the section's table with that number that this install has logged on. */
    JsonObject heldState(String sectionID, int tableNO, String installID) {
        for (JsonObject state : states.values())
            if (state.get("sectionID").getAsString().equals(sectionID) && state.get("tableNO").getAsInt() == tableNO
                    && state.get("logOnOff").getAsBoolean() && state.get("installID").getAsString().equals(installID))
                return state;
        return null;
    }

    int checkMember(String memberNO) {
        for (JsonElement m : rs.tour.getAsJsonArray("blackList"))
            if (m.getAsString().equals(memberNO)) return MEMBER_IN_BLACK_LIST;
        for (JsonElement s : rs.tour.getAsJsonArray("sections"))
            for (JsonElement t : s.getAsJsonObject().getAsJsonArray("teams"))
                for (JsonElement pl : t.getAsJsonObject().getAsJsonArray("players"))
                    if (pl.getAsJsonArray().get(0).getAsString().equals(memberNO)) return SUCCESS;
        return MEMBER_NOT_FOUND;
    }

    Object logon(JsonObject b, boolean forced) {
        JsonObject s = rs.section(b.get("sectionID").getAsString());
        if (s == null) return FAILED;
        JsonObject t = table(b, "letterOrder");
        if (t == null) return TABLE_NOT_EXIST;
        String k = key(s.get("ID").getAsString(), b.get("letterOrder").getAsInt(), b.get("tableNO").getAsInt());
        String installID = b.get("installID").getAsString();
        JsonObject state = states.get(k);
        if (state == null) {
            state = new JsonObject();
            state.addProperty("sectionID", s.get("ID").getAsString());
            state.addProperty("letterOrder", b.get("letterOrder").getAsInt());
            state.addProperty("letter", t.get("letter").getAsString());
            state.addProperty("tableNO", t.get("no").getAsInt());
            state.addProperty("enterStatus", READY);
            state.addProperty("logOnOff", false);
            state.addProperty("currentRound", 1);
            state.addProperty("currentSeg", 0);
            state.addProperty("currentBoard", 0);
            states.put(k, state);
        }
        if (state.get("enterStatus").getAsInt() == FINISHED) return FINISH;
        if (!forced && state.get("logOnOff").getAsBoolean() && !state.get("installID").getAsString().equals(installID))
            return LOGGED_BY_ANOTHER;
        state.addProperty("installID", installID);
        state.addProperty("logOnOff", true);
        state.addProperty("enterStatus", ENTER);
        return SUCCESS;
    }

    String resultKey(String sectionID, JsonObject table, int round, int board) {
        return sectionID + "|" + table.get("letter").getAsString() + "|" + table.get("no").getAsInt() + "|0|" + round + "|0|" + String.format("%03d", board);
    }

    JsonObject tableInfo(JsonObject b) {
        JsonObject s = rs.section(b.get("sectionID").getAsString()), t = table(b, "pairLetterOrder");
        if (t == null) return null;
        String k = key(s.get("ID").getAsString(), b.get("pairLetterOrder").getAsInt(), t.get("no").getAsInt());
        JsonObject state = states.get(k);
        int index = b.get("round").getAsInt() - 1;
        if (state == null || !state.get("logOnOff").getAsBoolean() || !state.get("installID").getAsString().equals(b.get("installID").getAsString())
                || index < 0 || index >= t.getAsJsonArray("rounds").size()) return null;
        JsonObject r = t.getAsJsonArray("rounds").get(index).getAsJsonObject();
        int[] boards = ResultServer.boards(r);
        JsonObject info = new JsonObject();
        info.addProperty("sectionID", s.get("ID").getAsString());
        info.addProperty("pairLetter", t.get("letter").getAsString());
        info.addProperty("pairLetterOrder", b.get("pairLetterOrder").getAsInt());
        info.addProperty("round", index + 1);
        info.addProperty("seg", b.get("seg").getAsInt());
        info.addProperty("tableNO", t.get("no").getAsInt());
        info.addProperty("tableSort", s.getAsJsonArray("tables").asList().indexOf(t) + 1);
        info.addProperty("roomType", "None");
        info.addProperty("lowBoard", boards[0]);
        info.addProperty("highBoard", boards[boards.length - 1]);
        info.addProperty("customBoards", r.has("boards") ? r.get("boards").getAsString() : "");
        String[][] sides = {{"NS", "N", "S"}, {"EW", "E", "W"}};
        for (int side = 0; side < 2; side++) {
            int no = r.get(side == 0 ? "ns" : "ew").getAsInt();
            Long saved = seats.get(k + "|" + (index + 1) + "|" + sides[side][0]);
            if (saved != null) no = saved.intValue();
            info.addProperty("team" + sides[side][0], no);
            JsonObject team = rs.team(s.get("ID").getAsString(), no);
            info.addProperty("team" + sides[side][0] + "Name", team == null ? "" : team.get("name").getAsString());
            List<JsonObject> players = rs.players(s.get("ID").getAsString(), no);
            for (int i = 0; i < 2; i++) {
                info.addProperty("player" + sides[side][i + 1] + "MemberNO", i < players.size() ? players.get(i).get("MemberNO").getAsString() : "");
                info.addProperty("player" + sides[side][i + 1] + "Name", i < players.size() ? players.get(i).get("Name").getAsString() : "");
            }
        }
        return info;
    }

    Object boards(JsonObject b) {
        String sectionID = b.get("sectionID").getAsString();
        JsonObject state = heldState(sectionID, b.get("tableNO").getAsInt(), b.get("installID").getAsString());
        if (state == null) return null;
        JsonObject t = table(state, "letterOrder");
        int round = b.get("round").getAsInt();
        if (round < 1 || round > t.getAsJsonArray("rounds").size()) return null;
        List<JsonObject> list = new ArrayList<>();
        for (int no : ResultServer.boards(t.getAsJsonArray("rounds").get(round - 1).getAsJsonObject())) {
            JsonObject entered = rs.results.get(resultKey(sectionID, t, round, no));
            JsonObject board = new JsonObject();
            board.addProperty("sectionID", sectionID);
            board.addProperty("pairLetterOrder", state.get("letterOrder").getAsInt());
            board.addProperty("pairLetter", t.get("letter").getAsString());
            board.addProperty("round", round);
            board.addProperty("seg", b.get("seg").getAsInt());
            board.addProperty("tableNO", t.get("no").getAsInt());
            board.addProperty("board", no);
            for (String[] f : new String[][] {{"contract", "Contract"}, {"declarer", "Declarer"}, {"result", "Result"}, {"leadCard", "LeadCard"}})
                board.addProperty(f[0], entered == null ? "" : entered.get(f[1]).getAsString());
            board.addProperty("nsScore", entered == null ? 0 : entered.get("NSScore").getAsInt());
            board.addProperty("ewScore", entered == null ? 0 : entered.get("EWScore").getAsInt());
            list.add(board);
        }
        return list;
    }

    boolean sendResult(JsonObject b) {
        JsonObject t = table(b, "pairLetterOrder");
        String sectionID = b.get("sectionID").getAsString();
        if (t == null || heldState(sectionID, t.get("no").getAsInt(), b.get("installID").getAsString()) == null) return false;
        int round = b.get("curRound").getAsInt(), board = b.get("boardNO").getAsInt();
        if (round < 1 || round > t.getAsJsonArray("rounds").size()) return false;
        JsonObject r = t.getAsJsonArray("rounds").get(round - 1).getAsJsonObject();
        boolean inRound = false;
        for (int no : ResultServer.boards(r)) inRound |= no == board;
        if (!inRound) return false;
        JsonObject rd = new JsonObject();
        rd.addProperty("SectionID", sectionID);
        rd.addProperty("PairLetter", t.get("letter").getAsString());
        rd.addProperty("TableNO", t.get("no").getAsInt());
        rd.addProperty("RoomType", 0);
        rd.addProperty("Round", round);
        rd.addProperty("Seg", b.get("curSeg").getAsInt());
        rd.addProperty("Board", board);
        rd.addProperty("NSNO", r.get("ns").getAsInt());
        rd.addProperty("EWNO", r.get("ew").getAsInt());
        for (String[] f : new String[][] {{"Declarer", "declarer"}, {"Contract", "contract"}, {"Result", "result"}, {"LeadCard", "leadCard"}})
            rd.addProperty(f[0], b.get(f[1]).getAsString());
        rd.addProperty("NSScore", b.get("nsScore").getAsInt());
        rd.addProperty("EWScore", b.get("ewScore").getAsInt());
        rs.results.put(resultKey(sectionID, t, round, board), rd);
        return true;
    }

    boolean nextRound(JsonObject b) {
        JsonObject t = table(b, "pairLetterOrder");
        String sectionID = b.get("sectionID").getAsString();
        if (t == null) return false;
        JsonObject state = heldState(sectionID, t.get("no").getAsInt(), b.get("installID").getAsString());
        if (state == null) return false;
        int round = state.get("currentRound").getAsInt();
        JsonArray rounds = t.getAsJsonArray("rounds");
        for (int no : ResultServer.boards(rounds.get(round - 1).getAsJsonObject()))
            if (!rs.results.containsKey(resultKey(sectionID, t, round, no))) return false;
        if (round == rounds.size()) state.addProperty("enterStatus", FINISHED);
        else state.addProperty("currentRound", round + 1);
        return true;
    }

    JsonObject nextSeating(JsonObject b) {
        JsonObject s = rs.section(b.get("sectionID").getAsString());
        JsonObject none = new JsonObject();
        none.addProperty("letter", "");
        none.addProperty("tableNO", 0);
        none.addProperty("direction", "");
        if (s == null) return none;
        int index = b.get("currentRound").getAsInt(), no = b.get("teamOrPairNO").getAsInt();
        for (JsonElement e : s.getAsJsonArray("tables")) {
            JsonObject t = e.getAsJsonObject();
            if (order(s, t) != b.get("pairLetterOrder").getAsInt() || index >= t.getAsJsonArray("rounds").size()) continue;
            JsonObject r = t.getAsJsonArray("rounds").get(index).getAsJsonObject();
            String direction = r.get("ns").getAsInt() == no ? "NS" : r.get("ew").getAsInt() == no ? "EW" : null;
            if (direction == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("letter", t.get("letter").getAsString());
            d.addProperty("tableNO", t.get("no").getAsInt());
            d.addProperty("direction", direction);
            return d;
        }
        return none;
    }
}
