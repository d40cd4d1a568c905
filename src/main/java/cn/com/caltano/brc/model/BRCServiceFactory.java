/*
 * Wraps each remote call of an HTTP service, at a caller-given base address, in one static method.
 * Lookups keyed by section, team or password go out as GET, with path segments passed through
 * encodePathSegment and read by getUrlBytes and getUrl. Table operations build a flat JSON object
 * with JSONStringer and POST it through postUrl. Both transports share one two-second timeout and
 * give back null or an empty string when the status checked is not 200, which the public methods
 * turn into an empty list, null, or a ReturnType(false, "InnerError"). Parsing is left to the
 * model classes' own JSON factory methods, and the class keeps no state besides the timeout.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class BRCServiceFactory {
	// 2s
	private final static int TIMEOUT_MILLIS_GET = 2 * 1000;

	/**
	 * Returns the raw body, or null when the status is not 200. Connect and read timeouts are set
	 * here; callers count on the SocketTimeoutException to tell a timeout apart from other I/O
	 * errors.
	 */
	static byte[] getUrlBytes(final String urlSpec) throws IOException, SocketTimeoutException {
		URL url = new URL(urlSpec);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS_GET);
		connection.setReadTimeout(TIMEOUT_MILLIS_GET);

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// getInputStream sends the request and waits for the response, so the connect and read
			// timeouts set above take effect from this call on.
			InputStream in = connection.getInputStream();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream and, with a non-empty buffer, blocks rather than
			// returning 0, so the loop ends only when the whole body has been copied.
			for (int bytesRead; (bytesRead = in.read(buffer)) > 0;) {
				out.write(buffer, 0, bytesRead);
			}

			out.close();
			return out.toByteArray();
		} finally {
			// Runs on the null return and on any exception as well, so the connection is released
			// on every path out of the method.
			connection.disconnect();
		}
	}
	
	/**
	 * 向指定URL发送POST。
	 * @param urlSpec	URL
	 * @param parameters	要传递的参数
	 * @return	返回相应字符串
	 * @throws IOException
	 * @throws SocketTimeoutException
	 */
	private static String postUrl(final String urlSpec, JSONStringer parameters) 
			throws IOException, SocketTimeoutException {
		// 建立连接
		URL url=new URL(urlSpec);
		HttpURLConnection httpConn=(HttpURLConnection)url.openConnection();
		// Same two-second limits as GET; the read timeout also bounds the wait inside
		// getResponseCode below.
		httpConn.setConnectTimeout(TIMEOUT_MILLIS_GET);
		httpConn.setReadTimeout(TIMEOUT_MILLIS_GET);
		
		//设置参数
		httpConn.setDoOutput(true);     //需要输出
		httpConn.setDoInput(true);      //需要输入
		httpConn.setUseCaches(false);   //不允许缓存
		httpConn.setRequestMethod("POST");      //设置POST方式连接
		//设置请求属性
		httpConn.setRequestProperty("Content-Type", "application/json");
		httpConn.setRequestProperty("Accept", "application/json");
		httpConn.setRequestProperty("Charset", "UTF-8");
		//连接,也可以不用明文connect，使用下面的httpConn.getOutputStream()会自动connect
		httpConn.connect();
		//建立输出流，向指向的URL传入参数
		DataOutputStream dos=new DataOutputStream(httpConn.getOutputStream());
		// writeBytes keeps only the low eight bits of each char, so the JSON text arrives
		// unchanged only while it is ASCII; enterLineUP percent-encodes the player names, so they
		// add only ASCII characters.
		dos.writeBytes(parameters.toString());
		dos.flush();
		dos.close();
		//获得响应状态
		int resultCode=httpConn.getResponseCode();
		// On 200 the body is read as UTF-8 line by line and each line is re-terminated with a
		// newline, so a one-line reply "{...}" comes back as "{...}\n"; any other status yields
		// "", which every caller treats as no data.
		if(HttpURLConnection.HTTP_OK==resultCode){
			StringBuffer sb=new StringBuffer();
			String readLine=new String();
			BufferedReader responseReader=new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"UTF-8"));
			while((readLine=responseReader.readLine())!=null){
				sb.append(readLine).append("\n");
			}
			responseReader.close();
			return sb.toString();
		}
		return "";
	}
	/**
	 * URLEncoder produces form encoding, where a space becomes "+"; a literal "+" in the input has
	 * already become "%2B", so the replace only rewrites spaces, e.g. "A B+C" becomes "A+B%2BC"
	 * and then "A%20B%2BC". A null segment stays null.
	 */
	private static String encodePathSegment(String segment) throws IOException {
		if (segment == null)
			return null;
		return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
	}

	/**
	 * Decodes the bytes with the platform's default charset, while postUrl reads UTF-8; a null
	 * from getUrlBytes is passed on unchanged.
	 */
	private static String getUrl(String urlSpec) throws IOException, SocketTimeoutException {
		byte[] array = getUrlBytes(urlSpec);
		// 非200响应时没有数据
		if (array == null)
			return null;
		return new String(array);
	}
	
	/**
	 * GETs {base}/GetAllSection and never returns null: an empty body or a null from
	 * Section.createListFromJson both give an empty list, while timeouts and other I/O errors are
	 * logged and then rethrown to the caller.
	 */
	public static ArrayList<Section> getAllSection(String baseAddress) throws IOException, SocketTimeoutException {
		String s = String.format("%s/GetAllSection", baseAddress);
		String result;
		try {
			result = getUrl(s);
		} catch (SocketTimeoutException eTimeout) {
			eTimeout.printStackTrace();
			throw eTimeout;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		if (result == null || result.length() == 0)
			return new ArrayList<Section>();
		ArrayList<Section> sections = Section.createListFromJson(result);
		if (sections == null)
			sections = new ArrayList<Section>();
		return sections;
	}
	
	/**
	 * Same flow as getAllSection but without logging, with the section id as an encoded path
	 * segment, e.g. "S 1" gives {base}/GetSectionAllGroup/S%201.
	 */
	public static ArrayList<SectionGroup> getSectionAllGroup(String baseAddress, String sectionID) 
			throws IOException, SocketTimeoutException {
		String s = String.format("%s/GetSectionAllGroup/%s", baseAddress, encodePathSegment(sectionID));
		String result;
		try {
			result = getUrl(s);
		} catch (SocketTimeoutException eTimeout) {
			throw eTimeout;
		} catch (IOException e) {
			throw e;
		}
		if (result == null || result.length() == 0)
			return new ArrayList<SectionGroup>();
		ArrayList<SectionGroup> groups = SectionGroup.CreateFormJSON(result);
		if (groups == null)
			groups = new ArrayList<SectionGroup>();
		return groups;
	}
	
	/**
	 * POSTs the table identity plus the force flag to {base}/BRCLogin and always returns a
	 * ReturnType: a JSON build error, an empty or non-200 response, or a reply ReturnType.fromJson
	 * cannot read all become ReturnType(false, "InnerError"), whereas I/O errors and timeouts from
	 * postUrl are thrown.
	 */
	public static ReturnType login(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType, boolean force) 
					throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/BRCLogin", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			// roomType travels as its integer getValue(), not its name; these same five identity
			// keys are repeated by logoff, the round-data calls and getTableEnteredBoards.
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.key("force").value(force).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String jsonStr = postUrl(urlSpec, parameters);	//发送POST
		if (jsonStr == null || jsonStr.length() == 0)
			return new ReturnType(false, "InnerError");
		ReturnType rt = ReturnType.fromJson(jsonStr);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;
	}
	
	/**
	 * Same contract as login without the force key, against {base}/BRCLogoff.
	 */
	public static ReturnType logoff(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType) 
					throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/BRCLogoff", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String jsonStr = postUrl(urlSpec, parameters);	//发送POST
		if (jsonStr == null || jsonStr.length() == 0)
			return new ReturnType(false, "InnerError");
		ReturnType rt = ReturnType.fromJson(jsonStr);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;
	}
	
	/**
	 * null covers both a JSON build error and an empty or non-200 response; otherwise the result
	 * is whatever RoundData.CreateFormJSON yields for the body.
	 */
	public static RoundData getCurrentRoundData(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType) 
					throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/GetCurrentRoundData", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return null;
		
		RoundData rd = RoundData.CreateFormJSON(result);
		return rd;
	}
	
	/**
	 * Identical to getCurrentRoundData except for the {base}/GetFirstRoundData endpoint.
	 */
	public static RoundData getFirstRoundData(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType) 
					throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/GetFirstRoundData", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return null;
		
		RoundData rd = RoundData.CreateFormJSON(result);
		return rd;
	}

	
	/**
	 * A JSON build error gives null, but an empty or non-200 response gives an empty list; the
	 * list from RoundData.CreateListFromJson is returned as it comes.
	 */
	public static ArrayList<RoundData> getAllRoundData(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType) 
					throws SocketTimeoutException, IOException {
		String urlSpec = String.format("%s/GetAllRoundData", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return new ArrayList<RoundData>();
		
		return RoundData.CreateListFromJson(result);
	}
	
	/**
	 * GETs {base}/GetTeam/{section}/{teamNO}, e.g. section "S1" and team 7 give .../GetTeam/S1/7.
	 * Timeouts are rethrown, but any other IOException is logged and turned into null, the same
	 * value an empty or non-200 response produces.
	 */
	public static Team getTeam(String baseAddress, String sectionID, int teamNO) 
			throws IOException, SocketTimeoutException {
		String s = String.format("%s/GetTeam/%s/%d", baseAddress, encodePathSegment(sectionID), teamNO);
		String result;
		try {
			result = getUrl(s);
		} catch (SocketTimeoutException eTimeout) {
			throw eTimeout;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (result == null || result.length() == 0)
			return null;
		return Team.CreateFormJSON(result);
	}

	/**
	 * Same URL shape and error split as getTeam, but every non-timeout failure and a null parse
	 * become an empty list instead of null.
	 */
	public static ArrayList<PlayerResourceData> getTeamPlayers(String baseAddress, String sectionID, int teamNO) 
			throws IOException, SocketTimeoutException {
		String s = String.format("%s/GetTeamPlayers/%s/%d", baseAddress, encodePathSegment(sectionID), teamNO);
		String result;
		try {
			result = getUrl(s);
		} catch (SocketTimeoutException eTimeout) {
			throw eTimeout;
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<PlayerResourceData>();
		}
		if (result == null || result.length() == 0)
			return new ArrayList<PlayerResourceData>();
		ArrayList<PlayerResourceData> players = PlayerResourceData.CreateListFormJSON(result);
		if (players == null)
			players = new ArrayList<PlayerResourceData>();
		return players;
	}
	
	/**
	 * Unlike the other table calls this body carries no brcID; round and seg are added to the
	 * table identity, and every failure other than a thrown I/O error gives an empty list.
	 */
	public static ArrayList<LineUPData> getTableLineUPData(String baseAddress,
			String sectionID, String pairLetter, int tableNO, RoomTypes roomType, int round, int seg)
					throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/GetTableLineUPData", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object()
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.key("round").value(round)
					.key("seg").value(seg)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<LineUPData>();
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return new ArrayList<LineUPData>();
		ArrayList<LineUPData> lineUPs = LineUPData.CreateListFromJSON(result);
		if (lineUPs == null)
			lineUPs = new ArrayList<LineUPData>();
		return lineUPs;
	}

	/**
	 * Sends the full table identity with round, seg and force; build errors, empty or non-200
	 * responses and a null parse all yield an empty list rather than null.
	 */
	public static ArrayList<ReceiveData> getTableEnteredBoards(String baseAddress,
			String brcID, String sectionID, String pairLetter, int tableNO, RoomTypes roomType,
			int round, int seg, boolean force) throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/GetTableEnteredBoards", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(sectionID)
					.key("pairLetter").value(pairLetter)
					.key("tableNO").value(tableNO)
					.key("roomType").value(roomType.getValue())
					.key("round").value(round)
					.key("seg").value(seg)
					.key("force").value(force)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<ReceiveData>();
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return new ArrayList<ReceiveData>();
		
		ArrayList<ReceiveData> boards = ReceiveData.CreateListFromJSON(result);
		if (boards == null)
			boards = new ArrayList<ReceiveData>();
		return boards;	
	}

	
	/**
	 * A null roundData is rejected before any network use. The table identity, round and seg all
	 * come from roundData, while member ids and names are taken per seat N, S, E and W.
	 */
	public static ReturnType enterLineUP(String baseAddress,
			String brcID, RoundData roundData, 
			String memberN, String memberS, String memberE, String memberW,
			String nameN, String nameS, String nameE, String nameW)
					throws IOException, SocketTimeoutException {
		if (roundData == null)
			return new ReturnType(false, "InnerError");

		String urlSpec = String.format("%s/EnterLineUP", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(roundData.getSectionID())
					.key("pairLetter").value(roundData.getPairLetter())
					.key("tableNO").value(roundData.getTableNO())
					.key("roomType").value(roundData.getRoomType().getValue())
					.key("round").value(roundData.getRound())
					.key("seg").value(roundData.getSeg())
					.key("memberN").value(memberN)
					.key("memberS").value(memberS)
					.key("memberE").value(memberE)
					.key("memberW").value(memberW)
					.key("nameN").value(URLEncoder.encode(nameN, "utf-8"))
					.key("nameS").value(URLEncoder.encode(nameS, "utf-8"))
					.key("nameE").value(URLEncoder.encode(nameE, "utf-8"))
					.key("nameW").value(URLEncoder.encode(nameW, "utf-8"))
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return new ReturnType(false, "InnerError");

		ReturnType rt = ReturnType.fromJson(result);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;
	}

	/**
	 * Copies the table identity and every board field from boardData into one JSON object and
	 * POSTs it to {base}/EnterResult; failures map to ReturnType(false, "InnerError") just as in
	 * login.
	 */
	public static ReturnType enterResult(String baseAddress,
			String brcID, ReceiveData boardData) throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/EnterResult", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(boardData.getSectionID())
					.key("pairLetter").value(boardData.getPairLetter())
					.key("tableNO").value(boardData.getTableNO())
					.key("roomType").value(boardData.getRoomType().getValue())
					.key("round").value(boardData.getRound())
					.key("seg").value(boardData.getSeg())
					.key("board").value(boardData.getBoard())
					.key("nsno").value(boardData.getNSNO())
					.key("ewno").value(boardData.getEWNO())
					.key("declarer").value(boardData.getDeclarer())
					.key("contract").value(boardData.getContract())
					.key("result").value(boardData.getResult())
					.key("leadCard").value(boardData.getLeadCard())
					.key("nsScore").value(boardData.getNSScore())
					.key("ewScore").value(boardData.getEWScore())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String jsonStr = postUrl(urlSpec, parameters);	//发送POST
		if (jsonStr == null || jsonStr.length() == 0)
			return new ReturnType(false, "InnerError");
		ReturnType rt = ReturnType.fromJson(jsonStr);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;	
	}
	
	/**
	 * Sends exactly the same payload as enterResult; only the endpoint, {base}/ErasedResult,
	 * differs.
	 */
	public static ReturnType erasedResult(String baseAddress,
			String brcID, ReceiveData boardData) throws IOException, SocketTimeoutException {
		String urlSpec = String.format("%s/ErasedResult", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(boardData.getSectionID())
					.key("pairLetter").value(boardData.getPairLetter())
					.key("tableNO").value(boardData.getTableNO())
					.key("roomType").value(boardData.getRoomType().getValue())
					.key("round").value(boardData.getRound())
					.key("seg").value(boardData.getSeg())
					.key("board").value(boardData.getBoard())
					.key("nsno").value(boardData.getNSNO())
					.key("ewno").value(boardData.getEWNO())
					.key("declarer").value(boardData.getDeclarer())
					.key("contract").value(boardData.getContract())
					.key("result").value(boardData.getResult())
					.key("leadCard").value(boardData.getLeadCard())
					.key("nsScore").value(boardData.getNSScore())
					.key("ewScore").value(boardData.getEWScore())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String jsonStr = postUrl(urlSpec, parameters);	//发送POST
		if (jsonStr == null || jsonStr.length() == 0)
			return new ReturnType(false, "InnerError");
		ReturnType rt = ReturnType.fromJson(jsonStr);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;	
	}
	
	/**
	 * Sends only the table identity taken from roundData, with no round or seg; a null roundData
	 * fails before any request is made.
	 */
	public static ReturnType gotoNextRound(String baseAddress,
			String brcID, RoundData roundData) throws IOException, SocketTimeoutException {
		if (roundData == null)
			return new ReturnType(false, "InnerError");

		String urlSpec = String.format("%s/GoToNextRound", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object().key("brcID").value(brcID)
					.key("sectionID").value(roundData.getSectionID())
					.key("pairLetter").value(roundData.getPairLetter())
					.key("tableNO").value(roundData.getTableNO())
					.key("roomType").value(roundData.getRoomType().getValue())
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return new ReturnType(false, "InnerError");
		}
		
		String jsonStr = postUrl(urlSpec, parameters);	//发送POST
		if (jsonStr == null || jsonStr.length() == 0)
			return new ReturnType(false, "InnerError");
		ReturnType rt = ReturnType.fromJson(jsonStr);
		if (rt == null)
			rt = new ReturnType(false, "InnerError");
		return rt;	
	}
	
	/**
	 * The password goes as an encoded path segment of a GET, e.g. "a b" gives
	 * {base}/TDLogin/a%20b; an empty or non-200 response means false.
	 */
	public static boolean tdLogin(String baseAddress, String password) 
			throws SocketTimeoutException, IOException {
		String s = String.format("%s/TDLogin/%s", baseAddress, encodePathSegment(password));
		String result;
		try {
			result = getUrl(s);
		} catch (SocketTimeoutException eTimeout) {
			throw eTimeout;
		} catch (IOException e) {
			throw e;
		}
		if (result == null || result.length() == 0)
			return false;

		// The body is read as a JSON boolean, so a reply of "true" gives true and "false" gives
		// false.
		Gson gson = GsonFactory.newInstance();
		return gson.fromJson(result, boolean.class);
	}
	
	/**
	 * roundData supplies only the section, pair letter and room type; round, seg and the team or
	 * pair number, sent under the key "no", come from the arguments, and no table number is sent.
	 * Null roundData, a build error or an empty response give null.
	 */
	public static Position getRoundPosition(String baseAddress, RoundData roundData, int teamOrPairNO, int round, int seg) 
			throws IOException, SocketTimeoutException {
		if (roundData == null)
			return null;
		String urlSpec = String.format("%s/GetRoundPosition", baseAddress);
		
		// 构建要传递的参数
		JSONStringer parameters;
		try {
			parameters = new JSONStringer().object()
					.key("sectionID").value(roundData.getSectionID())
					.key("pairLetter").value(roundData.getPairLetter())
					.key("roomType").value(roundData.getRoomType().getValue())
					.key("round").value(round)
					.key("seg").value(seg)
					.key("no").value(teamOrPairNO)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		String result = postUrl(urlSpec, parameters);
		if (result == null || result.length() == 0)
			return null;
		
		Position position = Position.CreateFromJSON(result);
		return position;
	}
	
}
