/*
 * Wraps a remote HTTP service for tours, sections, tables and boards. Each public method appends
 * an endpoint name, and for GET calls the path parameters, to the static host string. It then
 * fetches the reply text through getUrl (GET) or postUrl (POST of a JSON body built with
 * JSONStringer) and decodes it with a Gson instance from GsonFactory. An empty reply, a non-200
 * status or a body that cannot be built maps to a per-method fallback: empty string, null, false,
 * 0, a failure enum value or an empty object. Socket timeouts are never swallowed, so callers can
 * tell them apart from a negative answer.
 */
package cn.com.caltano.brc.model;

import android.util.Log;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Held as a lazily created singleton with no instance fields, so every caller shares the same
 * behaviour and the host is shared through the static field.
 */
public class BRSFactory {
    /**
     * String codes for the two sitting directions; saveOrUpdatePairSectionTeam sends its NSEW
     * argument unchanged in the request body.
     */
    public static final String NSEW_NS = "NS";
    public static final String NSEW_EW = "EW";
    /**
     * Used as both the connect and the read timeout for GET and POST alike, so a slow server fails
     * after about two seconds per phase instead of blocking the calling thread indefinitely.
     */
    private static final int TIMEOUT_MILLIS_GET = 2000;
    private static BRSFactory sFactory;
    /**
     * Prefix for every endpoint URL. Endpoint names are appended directly with no separator, so
     * the value must end with the path separator. It stays empty until setServiceHost is called.
     */
    private static String SERVICE_HOST = "";

    /**
     * Static, so the new host applies to all later requests from every caller, including requests
     * made through an instance obtained earlier.
     */
    public static void setServiceHost(String serviceHost) {
        SERVICE_HOST = serviceHost;
    }

    public static String getServiceHost(){
        return SERVICE_HOST;
    }

    private BRSFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BRSFactory get() {
        if (sFactory == null) {
            sFactory = new BRSFactory();
        }
        return sFactory;
    }

    /**
     * Performs a GET and returns the whole response body, or null when the status is not 200. The
     * body is copied in 1 KB chunks into a memory buffer, so the full reply is held in memory. The
     * connection is disconnected in finally on every path, including exceptions.
     */
    byte[] getUrlBytes(String urlSpec)
            throws IOException, SocketTimeoutException {
        URL url = new URL(urlSpec);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //设置超时时间
        connection.setConnectTimeout(TIMEOUT_MILLIS_GET);
        connection.setReadTimeout(TIMEOUT_MILLIS_GET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            //没取到得到数据
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            //循环读取数据，直到流结束
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            out.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sends the JSON text as a UTF-8 body with JSON Accept and Content-type headers, using a fresh
     * DefaultHttpClient for each call. It returns the body decoded as UTF-8 when the status is
     * 200. Any other status gives an empty string, which every caller treats as failure. The
     * client's connection manager is shut down in finally, so each call releases its connections.
     */
    private String postUrl(String urlSpec, JSONStringer jsonParam) throws IOException, SocketTimeoutException {
        String strResponse = "";
        HttpPost request = new HttpPost(urlSpec);
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-type", "application/json");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The connection and socket read timeouts reuse the GET limit so both request styles fail
        // at the same point.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MILLIS_GET);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_MILLIS_GET);
        try {
            StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");
            request.setEntity(entity);
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (IOException e) {
            // IOException, including timeouts, is caught first and rethrown so it reaches the
            // caller; only other exceptions fall into the handler below, which prints them and
            // leaves the empty string.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return strResponse;
    }

    /**
     * Decodes the GET body with the platform default charset. A null from a non-200 status passes
     * through unchanged, so callers check for null as well as empty.
     */
    private String getUrl(String urlSpec) throws IOException, SocketTimeoutException {
        byte[] array = getUrlBytes(urlSpec);
        if (array == null) return null;
        return new String(array);
    }

    /**
     * Returns the tour name, which the server sends as a JSON string literal that Gson unquotes.
     * Timeouts propagate; other I/O errors are printed and give an empty string, and so does an
     * empty or missing reply.
     */
    public String GetTourName(String tourID) throws SocketTimeoutException {
        String urlSpec = SERVICE_HOST + "GetTourName/" + tourID;
        String result;
        try {
            result = getUrl(urlSpec);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        if (result == null || result.length() == 0){
            return "";
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<String>() {
            }.getType());
        }
    }

    /**
     * Unlike GetTourName, this method lets every IOException reach the caller. Only an empty or
     * non-200 reply maps to an empty string.
     */
    public String getTourNameByItemID(String itemID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "GetTourNameByItem/" + itemID;
        String result = getUrl(urlSpec);
        if (result == null || result.length() == 0) {
            return "";
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<String>() {}.getType());
        }
    }

    /**
     * Returns the sections of a tour. Null means an I/O failure other than a timeout, or an empty
     * reply, while a JSON empty array decodes to an empty list, so callers must handle both.
     */
    public ArrayList<CanBRCSection> getCanBRCSections(String tourID) throws SocketTimeoutException {
        String urlSpec = SERVICE_HOST + "GetCanBRCSections/" + tourID;
        String result;
        try {
            result = getUrl(urlSpec);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (result == null || result.length() == 0) {
            return null;
        } else {
            Gson gson = GsonFactory.newInstance();
            ArrayList<CanBRCSection> sections = gson.fromJson(result, new TypeToken<ArrayList<CanBRCSection>>() {
            }.getType());
            return sections;
        }
    }

    /**
     * Looks up one section by its ID and applies the same error mapping as getCanBRCSections:
     * timeouts propagate, and other failures give null.
     */
    public CanBRCSection getCanBRCSection(String sectionID) throws SocketTimeoutException {
        String urlSpec = SERVICE_HOST + "GetCanBRCSection/" + sectionID;
        String result;
        try {
            result = getUrl(urlSpec);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (result == null || result.length() == 0) {
            return null;
        } else {
            Gson gson = GsonFactory.newInstance();
            CanBRCSection section = gson.fromJson(result, new TypeToken<CanBRCSection>() {
            }.getType());
            return section;
        }
    }

    /**
     * Reads the host through getServiceHost instead of the field, which is the same value. An I/O
     * failure, an empty reply and a server false all return false, so false covers all three
     * outcomes.
     */
    public boolean isFirstRoundAllTabLog(String sectionID) throws SocketTimeoutException {
        BRSFactory.get();
        String urlSpec = BRSFactory.getServiceHost() + "IsBRCFirstRoundAllTabLog/" + sectionID;
        String result;
        try {
            result = getUrl(urlSpec);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (result == null || result.length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, boolean.class);
        }
    }

    public BRCTableState getTableState(String sectionID, int pairLetterOrder, int tableNO) throws SocketTimeoutException {
        // Path parameters are joined in a fixed order with a trailing slash; for example ("S1", 2,
        // 5) gives GetBRCTableState/S1/2/5/ after the host.
        String urlSpec = SERVICE_HOST + "GetBRCTableState/" + sectionID + "/" + pairLetterOrder + "/" + tableNO + "/";
        String result;
        try {
            result = getUrl(urlSpec);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (result == null || result.length() == 0) {
            return null;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<BRCTableState>() {
            }.getType());
        }
    }

    /**
     * The server replies with an integer code that MemberNOCheckResults.get turns into an enum
     * value. An empty or non-200 reply maps to Unsuccess, and I/O errors propagate.
     */
    public MemberNOCheckResults checkMember(String memberNO) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCCheckMemberNO/" + memberNO;
        String result = getUrl(urlSpec);
        if (result == null || result.length() == 0) {
            return MemberNOCheckResults.Unsuccess;
        } else {
            Gson gson = GsonFactory.newInstance();
            int resultCode = gson.fromJson(result, int.class);
            return MemberNOCheckResults.get(resultCode);
        }
    }

    /**
     * Posts sectionID, letterOrder, tableNO and installID and maps the integer reply through
     * BRCLogonTableResults.get. Faild is returned when the body cannot be built or the reply is
     * empty, which also covers a non-200 status or a non-IO exception swallowed in postUrl.
     */
    public BRCLogonTableResults logonTable(String sectionID, int pairLetterOrder, int tableNO, String installID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCLogonTable";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("letterOrder")
                    .value(pairLetterOrder)
                    .key("tableNO")
                    .value(tableNO)
                    .key("installID")
                    .value(installID)
                    .endObject();

        } catch (JSONException e) {
            // JSONStringer declares JSONException, so building the body must be wrapped. A failure
            // here returns at once, before any network call.
            e.printStackTrace();
            return BRCLogonTableResults.Faild;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return BRCLogonTableResults.Faild;
        } else {
            Gson gson = GsonFactory.newInstance();
            int resultCode = gson.fromJson(result, int.class);
            return BRCLogonTableResults.get(resultCode);
        }
    }

    /**
     * Same body and reply handling as logonTable; only the endpoint name differs, so any change to
     * the body keys should be made in both places.
     */
    public BRCLogonTableResults logonTableForced(String sectionID, int pairLetterOrder, int tableNO, String installID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCLogonTableForced";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("letterOrder")
                    .value(pairLetterOrder)
                    .key("tableNO")
                    .value(tableNO)
                    .key("installID")
                    .value(installID)
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
            return BRCLogonTableResults.Faild;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return BRCLogonTableResults.Faild;
        } else {
            Gson gson = GsonFactory.newInstance();
            int resultCode = gson.fromJson(result, int.class);
            return BRCLogonTableResults.get(resultCode);
        }
    }

    /**
     * Posts the table position together with round and seg, and returns the server's boolean.
     * False is also returned when the body cannot be built or the reply is empty.
     */
    public boolean setPairLineUP(String sectionID, int pairLetterOrder, int tableNO, int round, int seg) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSetPairLineUP";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("letterOrder")
                    .value(pairLetterOrder)
                    .key("tableNO")
                    .value(tableNO)
                    .key("round")
                    .value(round)
                    .key("seg")
                    .value(seg)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, boolean.class);
        }
    }

    /**
     * Posts the item, the team GUID and two member numbers, and returns the long number the server
     * sends back. 0 is returned when the body cannot be built or the reply is empty.
     */
    public long savePairTeam(String itemID, String teamGuid, String memberNO1, String memberNO2) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSavePairTeam";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("itemID")
                    .value(itemID)
                    .key("teamGuid")
                    .value(teamGuid)
                    .key("memberNO1")
                    .value(memberNO1)
                    .key("memberNO2")
                    .value(memberNO2)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return 0L;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return 0L;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, long.class);
        }
    }

    /**
     * teamOrderNO is sent under the key teamID, and NSEW is sent unchanged; the class offers
     * NSEW_NS and NSEW_EW as its codes. The method returns the server's boolean, or false on a
     * build failure or an empty reply.
     */
    public boolean saveOrUpdatePairSectionTeam(String sectionID, long teamOrderNO, String NSEW, int pairLetterOrder, int round, int seg, int tableNO) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSaveOrUpdatePairSectionTeam";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("teamID")
                    .value(teamOrderNO)
                    .key("NSEW")
                    .value(NSEW)
                    .key("letterOrder")
                    .value(pairLetterOrder)
                    .key("round")
                    .value(round)
                    .key("seg")
                    .value(seg)
                    .key("tableNO")
                    .value(tableNO)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, boolean.class);
        }
    }

    public boolean checkTD(String sectionID, String tdPassword) throws SocketTimeoutException, IOException {
        // The section ID and the password go into the GET path exactly as given, with no encoding.
        // The method returns the server's boolean and lets I/O errors propagate.
        String urlSpec = SERVICE_HOST + "BRCCheckTD/" + sectionID + "/" + tdPassword;
        String result = getUrl(urlSpec);
        if (result == null || result.length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, boolean.class);
        }
    }

    /**
     * Key names differ between endpoints (pairLetterOrder here, letterOrder in the logon bodies),
     * so each body has to match its own endpoint. The method returns null on a build failure or an
     * empty reply.
     */
    public BRCTableInfo getTableInfo(String installID, String sectionID, int pairLetterOrder, int round, int seg, int tableNO) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "GetBRCTableInfo";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("installID")
                    .value(installID)
                    .key("sectionID")
                    .value(sectionID)
                    .key("pairLetterOrder")
                    .value(pairLetterOrder)
                    .key("round")
                    .value(round)
                    .key("seg")
                    .value(seg)
                    .key("tableNO")
                    .value(tableNO)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return null;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<BRCTableInfo>() {}.getType());
        }
    }

    /**
     * The body is built from the table's sectionID, round, seg and tableNO, and the table's letter
     * order is not sent. table must be non-null, because its getters run before any request is
     * made.
     */
    public ArrayList<BRCBoard> getBoards(String installID, BRCTableInfo table) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "GetBRCBoards";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("installID")
                    .value(installID)
                    .key("sectionID")
                    .value(table.getSectionID())
                    .key("round")
                    .value(table.getRound())
                    .key("seg")
                    .value(table.getSeg())
                    .key("tableNO")
                    .value(table.getTableNO())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return null;
        } else {
            Gson gson = GsonFactory.newInstance();
            ArrayList<BRCBoard> boards = gson.fromJson(result, new TypeToken<ArrayList<BRCBoard>>() {}.getType());
            return boards;
        }
    }

    /**
     * Sends one board's declarer, contract, lead card, result and both scores, together with its
     * position; the round and seg go out as curRound and curSeg. The reply decodes as a Boolean
     * and is unboxed into the return value.
     */
    public boolean sendBoardResult(BRCBoard board, String installID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSendBoardResult";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("installID")
                    .value(installID)
                    .key("sectionID")
                    .value(board.getSectionID())
                    .key("pairLetterOrder")
                    .value(board.getPairLetterOrder())
                    .key("curRound")
                    .value(board.getRound())
                    .key("curSeg")
                    .value(board.getSeg())
                    .key("tableNO")
                    .value(board.getTableNO())
                    .key("boardNO")
                    .value(board.getBoard())
                    .key("declarer")
                    .value(board.getDeclarer())
                    .key("contract")
                    .value(board.getContract())
                    .key("leadCard")
                    .value(board.getLeadCard())
                    .key("result")
                    .value(board.getResult())
                    .key("nsScore")
                    .value(board.getNsScore())
                    .key("ewScore")
                    .value(board.getEwScore())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<Boolean>() {}.getType());
        }
    }

    /**
     * Identifies the board by section, letter order, round, seg, table and board number, with no
     * installID.
     */
    public boolean erasedBoardResult(BRCBoard board) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCErasedBoardResult";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(board.getSectionID())
                    .key("pairLetterOrder")
                    .value(board.getPairLetterOrder())
                    .key("round")
                    .value(board.getRound())
                    .key("seg")
                    .value(board.getSeg())
                    .key("tableNO")
                    .value(board.getTableNO())
                    .key("boardNO")
                    .value(board.getBoard())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        // trim() makes a whitespace-only body count as empty, so for example a reply of two spaces
        // gives false instead of reaching Gson.
        if (result == null || result.trim().length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<Boolean>() {}.getType());
        }
    }

    /**
     * Posts the table position together with an explicit currentRound and currentSeg. False is
     * returned on a build failure or a blank reply.
     */
    public boolean setTableState(String sectionID, int pairLetterOrder, int tableNO, int currentRound, int currentSeg) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSetTableStateRound";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("pairLetterOrder")
                    .value(pairLetterOrder)
                    .key("tableNO")
                    .value(tableNO)
                    .key("currentRound")
                    .value(currentRound)
                    .key("currentSeg")
                    .value(currentSeg)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.trim().length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<Boolean>() {}.getType());
        }
    }

    /**
     * Sends only the table's section, letter order, number and tableSort plus installID; its
     * current round and seg are not part of the body.
     */
    public boolean setBRCTableStateNextRound(BRCTableInfo table, String installID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCSetTableStateNextRound";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(table.getSectionID())
                    .key("pairLetterOrder")
                    .value(table.getPairLetterOrder())
                    .key("tableNO")
                    .value(table.getTableNO())
                    .key("tableSort")
                    .value(table.getTableSort())
                    .key("installID")
                    .value(installID)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.trim().length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<Boolean>() {}.getType());
        }
    }

    /**
     * Identifies the table by section and table number plus installID; the letter order is not
     * part of this body.
     */
    public boolean logOffTable(BRCTableInfo table, String installID) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCLogOffTable";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(table.getSectionID())
                    .key("tableNO")
                    .value(table.getTableNO())
                    .key("installID")
                    .value(installID)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.trim().length() == 0) {
            return false;
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<Boolean>() {}.getType());
        }
    }

    /**
     * On a build failure or a blank reply this returns a BRCSeatingDirection built from ("", 0,
     * "") instead of null, so callers can read its fields in those cases. The raw reply is logged
     * before it is decoded.
     */
    public BRCSeatingDirection getNextSeatingDirection(String sectionID, int pairLetterOrder, int currentRound, int currentSeg, int teamOrPairNO) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCGetNextSeatingDirection";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("pairLetterOrder")
                    .value(pairLetterOrder)
                    .key("currentRound")
                    .value(currentRound)
                    .key("currentSeg")
                    .value(currentSeg)
                    .key("teamOrPairNO")
                    .value(teamOrPairNO)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return new BRCSeatingDirection("", 0, "");
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.trim().length() == 0) {
            return new BRCSeatingDirection("", 0, "");
        } else {
            Log.d("get next seating", result);
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<BRCSeatingDirection>() {
            }.getType());
        }
    }

    /**
     * Returns an empty list instead of null on a build failure or a blank reply. Otherwise the
     * reply decodes into an ArrayList of BRCRoundSeg.
     */
    public List<BRCRoundSeg> getBeforeRounds(String sectionID, int pairLetterOrder, int tableNO, int currentRound, int currentSeg) throws SocketTimeoutException, IOException {
        String urlSpec = SERVICE_HOST + "BRCGetBeforeRounds";
        JSONStringer json;
        try {
            json = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(sectionID)
                    .key("pairLetterOrder")
                    .value(pairLetterOrder)
                    .key("tableNO")
                    .value(tableNO)
                    .key("currentRound")
                    .value(currentRound)
                    .key("currentSeg")
                    .value(currentSeg)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        String result = postUrl(urlSpec, json);
        if (result == null || result.trim().length() == 0) {
            return new ArrayList<>();
        } else {
            Gson gson = GsonFactory.newInstance();
            return gson.fromJson(result, new TypeToken<ArrayList<BRCRoundSeg>>() {
            }.getType());
        }
    }
}
