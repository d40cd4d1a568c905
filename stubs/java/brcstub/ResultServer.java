/*
 * STAND-IN for the tournament's result server, which is not on these machines. A small program
 * (the JDK's HttpServer and Gson) that reads a tournament file (stubs/tournament.json is a sample)
 * and serves the app's requests (BRCServiceFactory's, and the web service's in WebService) on loopback. Every reply is computed from that file and from what
 * clients sent before: logons, results, line-ups and rounds moved on.
 *
 * Run: java brcstub.ResultServer <tournament.json> <port>
 */
package brcstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ResultServer {
    final Gson gson = new Gson();
    final JsonObject tour;
    private final HttpServer server;

    /** brcID holding each table, by table key. */
    final Map<String, String> logons = new HashMap<>();
    /** Index of each table's current round, by table key. */
    final Map<String, Integer> roundIndex = new HashMap<>();
    /** Entered results (ReceiveData), by table key, round, seg and board. */
    final Map<String, JsonObject> results = new TreeMap<>();
    /** Entered line-ups (LineUPData lists), by table key, round and seg. */
    final Map<String, JsonArray> lineUps = new HashMap<>();
    /** The web service that BRSFactory calls, at the same base. */
    final WebService webService = new WebService(this);

    public ResultServer(String tournamentFile, int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(tournamentFile), StandardCharsets.UTF_8)) {
            tour = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ResultServer s = new ResultServer(args[0], Integer.parseInt(args[1]));
        System.out.println("Result server stand-in on http://127.0.0.1:" + s.getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < path.length; i++)
            path[i] = URLDecoder.decode(path[i], "UTF-8");
        JsonObject body = null;
        if ("POST".equals(ex.getRequestMethod())) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        Object reply;
        try {
            reply = answer(path, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        int status = reply == NOT_FOUND ? 404 : 200;
        byte[] out = reply == null || status == 404 ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static final Object NOT_FOUND = new Object();

    /** The reply for one request, or null for an empty body. */
    Object answer(String[] p, JsonObject b) {
        switch (p[0]) {
            case "GetAllSection": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement s : tour.getAsJsonArray("sections"))
                    list.add(sectionRow(s.getAsJsonObject()));
                return list;
            }
            case "GetSectionAllGroup": {
                List<Map<String, String>> list = new ArrayList<>();
                JsonObject s = section(p[1]);
                if (s != null)
                    for (JsonElement g : s.getAsJsonArray("groups"))
                        list.add(Map.of("SectionID", p[1], "GroupLetter", g.getAsString()));
                return list;
            }
            case "BRCLogin": return login(b);
            case "BRCLogoff": {
                String key = tableKey(b);
                if (b.get("brcID").getAsString().equals(logons.get(key)))
                    logons.remove(key);
                return ok();
            }
            case "GetCurrentRoundData": {
                JsonObject t = table(b);
                return t == null ? null : roundData(b, t, roundIndex.getOrDefault(tableKey(b), 0));
            }
            case "GetFirstRoundData": {
                JsonObject t = table(b);
                return t == null ? null : roundData(b, t, 0);
            }
            case "GetAllRoundData": {
                JsonObject t = table(b);
                List<JsonObject> list = new ArrayList<>();
                for (int i = 0; t != null && i < t.getAsJsonArray("rounds").size(); i++)
                    list.add(roundData(b, t, i));
                return list;
            }
            case "GetTeam": {
                JsonObject team = team(p[1], Integer.parseInt(p[2]));
                if (team == null) return null;
                JsonObject o = new JsonObject();
                o.addProperty("SectionID", p[1]);
                o.addProperty("TeamNO", team.get("no").getAsInt());
                o.addProperty("TeamName", team.get("name").getAsString());
                return o;
            }
            case "GetTeamPlayers": return players(p[1], Integer.parseInt(p[2]));
            case "GetTableLineUPData": return lineUp(b);
            case "GetTableEnteredBoards": {
                String prefix = tableKey(b) + "|" + b.get("round").getAsInt() + "|" + b.get("seg").getAsInt() + "|";
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<String, JsonObject> e : results.entrySet())
                    if (e.getKey().startsWith(prefix))
                        list.add(e.getValue());
                return list;
            }
            case "EnterLineUP": return enterLineUp(b);
            case "EnterResult": return enterResult(b, true);
            case "ErasedResult": return enterResult(b, false);
            case "GoToNextRound": return nextRound(b);
            case "TDLogin": return tour.get("tdPassword").getAsString().equals(p.length > 1 ? p[1] : "");
            case "GetRoundPosition": return position(b);
            default: return webService.answer(p, b);
        }
    }

    // ---- tournament file ----

    JsonObject section(String id) {
        for (JsonElement s : tour.getAsJsonArray("sections"))
            if (s.getAsJsonObject().get("ID").getAsString().equals(id))
                return s.getAsJsonObject();
        return null;
    }

    /** The Section row the app reads: every field but the stand-in's own lists. */
    JsonObject sectionRow(JsonObject s) {
        JsonObject row = s.deepCopy();
        row.remove("groups");
        row.remove("teams");
        row.remove("tables");
        row.addProperty("Tables", s.getAsJsonArray("tables").size());
        return row;
    }

    boolean isTeams(JsonObject section) {
        return section.get("SectionFormat").getAsInt() == 0;
    }

    JsonObject table(JsonObject b) {
        JsonObject s = section(b.get("sectionID").getAsString());
        if (s == null) return null;
        for (JsonElement t : s.getAsJsonArray("tables")) {
            JsonObject table = t.getAsJsonObject();
            if (table.get("letter").getAsString().equals(b.get("pairLetter").getAsString())
                    && table.get("no").getAsInt() == b.get("tableNO").getAsInt())
                return table;
        }
        return null;
    }

    JsonObject team(String sectionID, int no) {
        JsonObject s = section(sectionID);
        if (s == null) return null;
        for (JsonElement t : s.getAsJsonArray("teams"))
            if (t.getAsJsonObject().get("no").getAsInt() == no)
                return t.getAsJsonObject();
        return null;
    }

    List<JsonObject> players(String sectionID, int teamNO) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject team = team(sectionID, teamNO);
        if (team == null) return list;
        JsonArray ps = team.getAsJsonArray("players");
        for (int i = 0; i < ps.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("SectionID", sectionID);
            o.addProperty("TeamNO", teamNO);
            o.addProperty("PlayerIndex", i + 1);
            o.addProperty("MemberNO", ps.get(i).getAsJsonArray().get(0).getAsString());
            o.addProperty("Name", ps.get(i).getAsJsonArray().get(1).getAsString());
            list.add(o);
        }
        return list;
    }

    static String tableKey(JsonObject b) {
        return b.get("sectionID").getAsString() + "|" + b.get("pairLetter").getAsString() + "|"
                + b.get("tableNO").getAsInt() + "|" + b.get("roomType").getAsInt();
    }

    /** The pair or team numbers sitting NS and EW: in a closed room the two teams change sides. */
    static int[] sides(JsonObject round, int roomType) {
        int ns = round.get("ns").getAsInt(), ew = round.get("ew").getAsInt();
        return roomType == 2 ? new int[] {ew, ns} : new int[] {ns, ew};
    }

    static int[] boards(JsonObject round) {
        if (round.has("boards")) {
            String[] parts = round.get("boards").getAsString().split(",");
            int[] nos = new int[parts.length];
            for (int i = 0; i < parts.length; i++) nos[i] = Integer.parseInt(parts[i].trim());
            return nos;
        }
        int low = round.get("low").getAsInt(), high = round.get("high").getAsInt();
        int[] nos = new int[high - low + 1];
        for (int i = 0; i < nos.length; i++) nos[i] = low + i;
        return nos;
    }

    /** RoundData of the table's round at that index, or null past its last round. */
    JsonObject roundData(JsonObject b, JsonObject table, int index) {
        JsonArray rounds = table.getAsJsonArray("rounds");
        if (index >= rounds.size()) return null;
        JsonObject r = rounds.get(index).getAsJsonObject();
        int roomType = b.get("roomType").getAsInt();
        int[] sides = sides(r, roomType);
        JsonObject rd = new JsonObject();
        rd.addProperty("SectionID", b.get("sectionID").getAsString());
        rd.addProperty("PairLetter", table.get("letter").getAsString());
        rd.addProperty("TableNO", table.get("no").getAsInt());
        rd.addProperty("RoomType", roomType);
        rd.addProperty("Round", index + 1);
        rd.addProperty("Seg", 0);
        rd.addProperty("NSNO", sides[0]);
        rd.addProperty("EWNO", sides[1]);
        int[] nos = boards(r);
        rd.addProperty("LowBoard", r.has("low") ? r.get("low").getAsInt() : nos[0]);
        rd.addProperty("HighBoard", r.has("high") ? r.get("high").getAsInt() : nos[nos.length - 1]);
        rd.addProperty("CustomBoards", r.has("boards") ? r.get("boards").getAsString() : "");
        rd.addProperty("RoundOrSegNumber", index + 1);
        rd.addProperty("TableStr", table.get("letter").getAsString() + table.get("no").getAsInt());
        rd.add("BoardNOArray", gson.toJsonTree(nos));
        rd.addProperty("HiddenRound", false);
        rd.addProperty("PhantomTable", false);
        return rd;
    }

    // ---- requests ----

    static Map<String, Object> result(boolean ok, String code) {
        Map<String, Object> rt = new HashMap<>();
        rt.put("Result", ok);
        rt.put("ErrorCode", code);
        return rt;
    }

    static Map<String, Object> ok() {
        return result(true, "");
    }

    Object login(JsonObject b) {
        if (section(b.get("sectionID").getAsString()) == null) return result(false, "SectionNotFoundInServer");
        if (table(b) == null) return result(false, "TableNotFoundInServer");
        String key = tableKey(b), brcID = b.get("brcID").getAsString(), holder = logons.get(key);
        if (holder != null && !holder.equals(brcID) && !b.get("force").getAsBoolean())
            return result(false, "TableLogOnByAnotherBRC");
        logons.put(key, brcID);
        return ok();
    }

    boolean loggedOn(JsonObject b) {
        return b.get("brcID").getAsString().equals(logons.get(tableKey(b)));
    }

    Object lineUp(JsonObject b) {
        // A team's line-up stands until a new one is entered.
        for (int round = b.get("round").getAsInt(); round > 0; round--) {
            String key = tableKey(b) + "|" + round + "|" + b.get("seg").getAsInt();
            if (lineUps.containsKey(key)) return lineUps.get(key);
        }
        List<JsonObject> list = new ArrayList<>();
        JsonObject s = section(b.get("sectionID").getAsString()), t = table(b);
        int index = b.get("round").getAsInt() - 1;
        // Pairs sit as the file lists them: first player North or East, second South or West.
        if (s == null || t == null || isTeams(s) || index < 0 || index >= t.getAsJsonArray("rounds").size())
            return list;
        int[] sides = sides(t.getAsJsonArray("rounds").get(index).getAsJsonObject(), b.get("roomType").getAsInt());
        String[][] seats = {{"N", "S"}, {"E", "W"}};
        for (int side = 0; side < 2; side++) {
            List<JsonObject> ps = players(s.get("ID").getAsString(), sides[side]);
            for (int i = 0; i < 2 && i < ps.size(); i++)
                list.add(lineUpRow(b, seats[side][i], ps.get(i).get("MemberNO").getAsString(), ps.get(i).get("Name").getAsString()));
        }
        return list;
    }

    JsonObject lineUpRow(JsonObject b, String direction, String memberNO, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("SectionID", b.get("sectionID").getAsString());
        o.addProperty("PairLetter", b.get("pairLetter").getAsString());
        o.addProperty("TableNO", b.get("tableNO").getAsInt());
        o.addProperty("RoomType", b.get("roomType").getAsInt());
        o.addProperty("Round", b.get("round").getAsInt());
        o.addProperty("Seg", b.get("seg").getAsInt());
        o.addProperty("Direction", direction);
        o.addProperty("MemberNO", memberNO);
        o.addProperty("Name", name);
        return o;
    }

    Object enterLineUp(JsonObject b) {
        if (!loggedOn(b)) return result(false, "TableNotLoginServer");
        JsonArray list = new JsonArray();
        for (String d : new String[] {"N", "S", "E", "W"}) {
            String no = b.get("member" + d).getAsString();
            String name = URLDecoder.decode(b.get("name" + d).getAsString(), StandardCharsets.UTF_8);
            if (no.trim().isEmpty()) return result(false, "LineUpNotFill");
            for (JsonElement e : list)
                if (e.getAsJsonObject().get("MemberNO").getAsString().equals(no))
                    return result(false, "LineUpPlayerRepeat");
            list.add(lineUpRow(b, d, no, name));
        }
        lineUps.put(tableKey(b) + "|" + b.get("round").getAsInt() + "|" + b.get("seg").getAsInt(), list);
        return ok();
    }

    Object enterResult(JsonObject b, boolean enter) {
        if (!loggedOn(b)) return result(false, "TableNotLoginServer");
        JsonObject t = table(b);
        int index = b.get("round").getAsInt() - 1;
        JsonArray rounds = t.getAsJsonArray("rounds");
        if (index < 0 || index >= rounds.size()) return result(false, "SpecifyRoundAndSegIsNotCurrentRoundAndSeg");
        int board = b.get("board").getAsInt();
        boolean inRound = false;
        for (int no : boards(rounds.get(index).getAsJsonObject())) inRound |= no == board;
        if (!inRound) return result(false, "BoardNOError");
        String key = tableKey(b) + "|" + (index + 1) + "|" + b.get("seg").getAsInt() + "|" + String.format("%03d", board);
        if (!enter) {
            results.remove(key);
            return ok();
        }
        if (index != roundIndex.getOrDefault(tableKey(b), 0)) return result(false, "SpecifyRoundAndSegIsNotCurrentRoundAndSeg");
        JsonObject rd = new JsonObject();
        rd.addProperty("SectionID", b.get("sectionID").getAsString());
        rd.addProperty("PairLetter", b.get("pairLetter").getAsString());
        rd.addProperty("TableNO", b.get("tableNO").getAsInt());
        rd.addProperty("RoomType", b.get("roomType").getAsInt());
        rd.addProperty("Round", index + 1);
        rd.addProperty("Seg", b.get("seg").getAsInt());
        rd.addProperty("Board", board);
        for (String[] f : new String[][] {{"NSNO", "nsno"}, {"EWNO", "ewno"}, {"NSScore", "nsScore"}, {"EWScore", "ewScore"}})
            rd.addProperty(f[0], b.get(f[1]).getAsInt());
        for (String[] f : new String[][] {{"Declarer", "declarer"}, {"Contract", "contract"}, {"Result", "result"}, {"LeadCard", "leadCard"}})
            rd.addProperty(f[0], b.get(f[1]).getAsString());
        results.put(key, rd);
        return ok();
    }

    Object nextRound(JsonObject b) {
        if (!loggedOn(b)) return result(false, "TableNotLoginServer");
        JsonObject t = table(b);
        String key = tableKey(b);
        int index = roundIndex.getOrDefault(key, 0);
        JsonArray rounds = t.getAsJsonArray("rounds");
        if (index >= rounds.size()) return result(false, "SectionFinsh");
        for (int no : boards(rounds.get(index).getAsJsonObject()))
            if (!results.containsKey(key + "|" + (index + 1) + "|0|" + String.format("%03d", no)))
                return result(false, "RoundHaveNonPlayBoard");
        roundIndex.put(key, index + 1);
        return ok();
    }

    /** Where pair or team "no" sits in that round: the first table whose round holds it. */
    Object position(JsonObject b) {
        JsonObject s = section(b.get("sectionID").getAsString());
        int index = b.get("round").getAsInt() - 1, no = b.get("no").getAsInt();
        if (s == null) return null;
        for (JsonElement e : s.getAsJsonArray("tables")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray rounds = t.getAsJsonArray("rounds");
            if (index < 0 || index >= rounds.size()) continue;
            JsonObject r = rounds.get(index).getAsJsonObject();
            String direction = null;
            if (r.get("ns").getAsInt() == no) direction = isTeams(s) ? "HomeTeam" : "NS";
            else if (r.get("ew").getAsInt() == no) direction = isTeams(s) ? "VisitingTeam" : "EW";
            if (direction == null) continue;
            JsonObject pos = new JsonObject();
            pos.addProperty("Letter", t.get("letter").getAsString());
            pos.addProperty("TableNO", t.get("no").getAsInt());
            pos.addProperty("Direction", direction);
            pos.addProperty("TableStr", t.get("letter").getAsString() + t.get("no").getAsInt());
            return pos;
        }
        return null;
    }
}
