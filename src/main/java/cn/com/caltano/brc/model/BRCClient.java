/*
 * Keeps one shared client per process that ties the locally saved stores (the Lab fields) to the
 * remote calls in BRCServiceFactory for one scoring table. login runs a fixed chain: server login,
 * section, current round data, board list, default board, table info and, when the section asks
 * for line-ups, team players. Each step saves its result and returns a ReturnType, and the first
 * failure is handed straight back. gotoNextRound repeats that chain after the server accepts the
 * move, but keeps the section. Result entry and erasure go to the server first and change the
 * saved board list only on success.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class BRCClient {

	public static final String TAG = "BRCClient";

	public InstallIDLab mInstallIDLab;
	public BRCClientStateLab mBRCClientStateLab;
	public BRCServerInfoLab mBRCServerInfoLab;
	public SectionLab mSectionLab;
	public RoundDataLab mRoundDataLab;
	public ReceiveDataLab mReceiveDataLab;
	public BRCTableInfoLab mTableInfoLab;
	public PlayerResourceDataLab mPlayersLab;

	/**
	 * Board now being entered, always set to an element taken from getBoards(); it is filled
	 * lazily by getCurrentBoard and reset to null by logoff.
	 */
	public ReceiveData mCurrentBoard;

	public PlayerResourceDataLab getmPlayersLab() {
		return mPlayersLab;
	}

	public void setmPlayersLab(PlayerResourceDataLab mPlayersLab) {
		this.mPlayersLab = mPlayersLab;
	}

	public ArrayList<ReceiveData> getBoards() {	
		return mReceiveDataLab.getDatas();
	}

	private void setBoards(ArrayList<ReceiveData> datas) {
		mReceiveDataLab.setDatas(datas);
		mReceiveDataLab.saveDatas();
	}

	/**
	 * When nothing is selected, this picks the first board that is not complete; if the list is
	 * empty or every board is complete, setDefaultBoard sets nothing and null is returned.
	 */
	public ReceiveData getCurrentBoard() {
		if (mCurrentBoard == null) {			
			setDefaultBoard();
		}
		return mCurrentBoard;
	}

	private void setCurrentBoard(ReceiveData data) {
		mCurrentBoard = data;
	}

	public String getBaseAddress() {
		return mBRCServerInfoLab.getBRCServerInfo().getBRCServerBaseAddress();
	}

	public String getBrcID() {
		return mInstallIDLab.getInstallID();
	}

	public boolean isLogin() {
		return mBRCClientStateLab.getBRCClientState().isLogin();
	}

	/**
	 * A round counts as finished when there are no boards or every board has isEntered set. Note
	 * this reads isEntered, while setDefaultBoard reads isComplete. Example: three boards all
	 * entered gives true; one placeholder board gives false.
	 */
	public boolean isCurrentRoundFinish() {
		if (getBoards() == null || getBoards().size() == 0) {
			return true;
		}

		for (ReceiveData data : getBoards()) {
			if (!data.isEntered()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 私有构造函数
	 */
	private BRCClient(Context context){		
		// Every store is built from the context of the first get call; later callers' contexts are
		// not used.
		mInstallIDLab =InstallIDLab.get(context);
		mBRCClientStateLab = BRCClientStateLab.get(context);
		mBRCServerInfoLab = BRCServerInfoLab.get(context);
		mSectionLab = SectionLab.get(context);
		mRoundDataLab = RoundDataLab.get(context);
		mReceiveDataLab = ReceiveDataLab.get(context);	
		mTableInfoLab = BRCTableInfoLab.get(context);	
		mPlayersLab = PlayerResourceDataLab.get(context);	
		// On first run no client state has been saved yet, so a default logged-off state is
		// created and saved; isLogin, login and logoff dereference it without a null check.
		if(mBRCClientStateLab.getBRCClientState() == null){
			BRCClientState state = new BRCClientState();
			mBRCClientStateLab.setBRCClientState(state);
			mBRCClientStateLab.saveBRCClientState();
		}
	}
	private static BRCClient sBRCClient;
	/**
	 * Lazy singleton: the instance is created on the first call and reused after that.
	 */
	public static BRCClient get(Context context){
		if(sBRCClient == null){
			sBRCClient = new BRCClient(context);
		}
		return sBRCClient;
	}

	public ArrayList<Section> getAllSection() throws IOException, SocketTimeoutException{
		return BRCServiceFactory.getAllSection(getBaseAddress());
	}

	/**
	 * Downloads the full section list on every call and scans it for a matching ID; returns null
	 * when the list is empty or no ID matches.
	 */
	public Section getSection(String sectionID) throws IOException, SocketTimeoutException{
		ArrayList<Section> sections = getAllSection();
		if(sections == null || sections.size() == 0){ return null;}
		Section section = null;
		for(Section temp : sections){
			if(temp.getID().equals(sectionID)){
				section = temp;
				break;
			}
		}
		return section;
	}

	public ArrayList<SectionGroup> getSectionAllGroup(String sectionID) throws IOException, SocketTimeoutException{
		return BRCServiceFactory.getSectionAllGroup(getBaseAddress(), sectionID);
	}

	/**
	 * Success is reported only after every local step below has succeeded. The force flag is
	 * passed through to the server unchanged.
	 */
	public ReturnType login(String sectionID,String pairLetter,int tableNO,RoomTypes roomType, boolean force){
		ReturnType rt = null;
		try{
			rt = BRCServiceFactory.login(getBaseAddress(), getBrcID(), sectionID, pairLetter, tableNO, roomType, force);
		}
		catch(SocketTimeoutException e){ return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		// A rejection from the server is returned as is, with no local state touched.
		if(!rt.isResult()){return rt;} 

		// Order matters here: the section must be stored before getTeam and getTeamPlayers read
		// it, and round data must be stored before the board list and table info are built from
		// it.
		ReturnType rtSection = setCurrentSection(sectionID);
		if(!rtSection.isResult()){return rtSection;}

		ReturnType rtRoundData = setCurrentRoundData(sectionID, pairLetter, tableNO, roomType);
		if(!rtRoundData.isResult()){return rtRoundData;}

		ReturnType rtBoards = setCurrentBoards();
		if(!rtBoards.isResult()){return rtBoards;}

		// If all boards of the round are already complete, this returns "RoundFinish" and login
		// stops here without marking the client as logged in.
		ReturnType rtBoard = setDefaultBoard();
		if(!rtBoard.isResult()){return rtBoard;}

		ReturnType rtTableInfo = setTableInfo();
		if(!rtTableInfo.isResult()){return rtTableInfo;}

		// Players are loaded only when the section requires line-up entry. If that is limited to
		// the first round, they are loaded only when the stored round is the first.
		Section section = mSectionLab.getSection();
		if(section != null && section.isEnterLineUP()){
			if(section.isEnterLineUPOnlyFirstRound()){
				RoundData roundData = mRoundDataLab.getRoundData();
				if(roundData != null && roundData.isFirstRound()){
					ReturnType rtPlayers = setPlayerResourceDatas();
					if(!rtPlayers.isResult()){return rtPlayers;}
				}
			}
			else{
				ReturnType rtPlayers = setPlayerResourceDatas();
				if(!rtPlayers.isResult()){return rtPlayers;}
			}
		}



		// The login flag is set only at the very end. An earlier failure leaves any data already
		// saved by earlier steps in place, with the flag unchanged.
		BRCClientState  state = mBRCClientStateLab.getBRCClientState();
		state.setLogin(sectionID, pairLetter, tableNO, roomType);
		mBRCClientStateLab.saveBRCClientState();

		return new ReturnType(true,"");
	}

	/**
	 * An unknown ID makes getSection return null, and that null is stored and saved like any other
	 * section.
	 */
	private ReturnType setCurrentSection(String sectionID){
		Section section = null;
		try{section = getSection(sectionID);}
		catch(SocketTimeoutException e){return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		mSectionLab.setSection(section);
		if(mSectionLab.saveSection()){
			return new ReturnType(true,"");
		}
		else{
			return new ReturnType(false,"InnerError");
		}
	}

	private ReturnType setCurrentRoundData(String sectionID, String pairLetter, int tableNO, RoomTypes roomType){
		RoundData rd = null;
		try{
			rd = getCurrentRoundData(sectionID, pairLetter, tableNO, roomType);
			// The server answering with no round data is reported under the literal message
			// "SectionFinsh"; callers that compare strings must match that spelling.
			if(rd == null){return new ReturnType(false,"SectionFinsh");}
		}
		catch(SocketTimeoutException e){return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}	

		mRoundDataLab.setRoundData(rd);
		if(mRoundDataLab.saveRoundData()){
			return new ReturnType(true,"");
		}
		else{
			return new ReturnType(false,"InnerError");
		}		
	}

	/**
	 * Rebuilds the board list in the order of rd.BoardNOArray. Each board number gets every
	 * entered record from the server with that number, marked entered, or else a placeholder from
	 * CreateUnEnteredBoard. Example: numbers [1,2,3] with only board 2 entered gives [placeholder
	 * 1, entered 2, placeholder 3].
	 */
	private ReturnType setCurrentBoards(){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return new ReturnType(false,"InnerError");}

		ArrayList<ReceiveData> enteredBoards = null;
		try{
			enteredBoards = getTableCurrentRoundEnteredBoards();
			if(enteredBoards == null){ return new ReturnType(false,"InnerError");}
		}
		catch(SocketTimeoutException e){return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		ArrayList<ReceiveData> boards = getBoards();
		// The list returned by getBoards() is cleared and refilled in place; saveDatas is then
		// called without setDatas.
		boards.clear();

		for(int boardNO : rd.BoardNOArray){
			boolean entered = false;
			for(ReceiveData board : enteredBoards){
				if(board.Board == boardNO){
					board.setEntered(true);
					boards.add(board);
					entered = true;
				}
			}

			if(!entered){
				ReceiveData unEnteredBoard = ReceiveData.CreateUnEnteredBoard(rd, boardNO);
				boards.add(unEnteredBoard);
			}
		}

		// A failed save here is reported as "IOError", whereas the other save failures in this
		// class report "InnerError".
		if(!mReceiveDataLab.saveDatas()){ return new ReturnType(false,"IOError");}
		else{ return new ReturnType(true,"");}
	}

	public ReturnType setDefaultBoard(){
		if(getBoards() == null || getBoards().size() == 0){ return new ReturnType(false,"InnerError");}
		for(ReceiveData board : getBoards()){
			if(!board.isComplete()){
				setCurrentBoard(board);
				return new ReturnType(true,"");
			}
		}
		return new ReturnType(false,"RoundFinish");  //所有牌已录完
	}

	/**
	 * Public overload that selects a board by number; the private setCurrentBoard(ReceiveData)
	 * stores the object itself.
	 */
	public ReturnType setCurrentBoard(int boardNO){
		if(getBoards() == null || getBoards().size() == 0){ return new ReturnType(false,"BoardNOError");}
		for(ReceiveData board : getBoards()){
			if(board.getBoard() == boardNO){
				if(!board.isComplete()){
					setCurrentBoard(board);
					return new ReturnType(true,"");
				}
				else{
					return new ReturnType(false,"BoardIsFinish"); //此板号已录完
				}
			}
		}
		return new ReturnType(false,"BoardNOError");  //某问题，通过此板号没有找到数据	
	}

	/**
	 * Builds a fresh table record from the stored round data. Network errors are only printed, so
	 * missing team names and players end up as empty strings instead of a failure.
	 */
	private ReturnType setTableInfo(){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return new ReturnType(false,"InnerError");}

		Team teamNS = null;
		Team teamEW = null;
		ArrayList<LineUPData> lineUPs = null;

		try{
			teamNS = getTeam(rd.NSNO);
			teamEW = getTeam(rd.EWNO);
			lineUPs = getTableLineUPData();
		}
		catch(SocketTimeoutException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}

		BRCTableInfo tableInfo = new BRCTableInfo();
		tableInfo.setSectionID(rd.getSectionID());
		tableInfo.setPairLetter(rd.getPairLetter());
		tableInfo.setRound(rd.getRound());
		tableInfo.setSeg(rd.getSeg());
		tableInfo.setTableNO(rd.getTableNO());
		tableInfo.setRoomType(rd.getRoomType());
		tableInfo.setTeamNS(rd.getNSNO());
		tableInfo.setTeamEW(rd.getEWNO());
		tableInfo.setLowBoard(rd.getLowBoard());
		tableInfo.setHighBoard(rd.getHighBoard());
		tableInfo.setCustomBoards(rd.getCustomBoards());

		if(teamNS != null){
			tableInfo.setTeamNSName(teamNS.getTeamName());
		}
		else{
			tableInfo.setTeamNSName("");
		}

		if(teamEW != null){
			tableInfo.setTeamEWName(teamEW.getTeamName());
		}
		else{
			tableInfo.setTeamEWName("");
		}


		tableInfo.setPlayerNMemberNO("");
		tableInfo.setPlayerSMemberNO("");
		tableInfo.setPlayerEMemberNO("");
		tableInfo.setPlayerWMemberNO("");
		tableInfo.setPlayerNName("");
		tableInfo.setPlayerSName("");
		tableInfo.setPlayerEName("");
		tableInfo.setPlayerWName("");
		// Only the direction codes N, S, E and W are used; other codes are skipped, and a later
		// entry with the same code overwrites an earlier one.
		if(lineUPs != null){
			for(LineUPData lineup : lineUPs){
				if(lineup.getDirection().equals("N")){
					tableInfo.setPlayerNMemberNO(lineup.getMemberNO());
					tableInfo.setPlayerNName(lineup.getName());				
				}
				else if(lineup.getDirection().equals("S")){
					tableInfo.setPlayerSMemberNO(lineup.getMemberNO());
					tableInfo.setPlayerSName(lineup.getName());
				}
				else if(lineup.getDirection().equals("E")){
					tableInfo.setPlayerEMemberNO(lineup.getMemberNO());
					tableInfo.setPlayerEName(lineup.getName());
				}
				else if(lineup.getDirection().equals("W")){
					tableInfo.setPlayerWMemberNO(lineup.getMemberNO());
					tableInfo.setPlayerWName(lineup.getName());
				}
			}
		}

		mTableInfoLab.setBRCTableInfo(tableInfo);
		if(mTableInfoLab.saveBRCTableInfo()){
			return new ReturnType(true,"");
		}
		else{
			return new ReturnType(false,"InnerError");
		}
	}	


	/**
	 * The player lists can be null when no section is stored or a network error was printed; they
	 * are still stored and saved.
	 */
	private ReturnType setPlayerResourceDatas(){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return new ReturnType(false,"InnerError");}

		ArrayList<PlayerResourceData> pairNSlist = null;
		ArrayList<PlayerResourceData> pairEWlist = null;
		try {
			pairNSlist = getTeamPlayers(rd.NSNO);
			pairEWlist = getTeamPlayers(rd.EWNO);

		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Relies on setTableInfo having already stored a table record; login and gotoNextRound
		// both call it just before this.
		BRCTableInfo tableInfo = mTableInfoLab.getBRCTableInfo();
		if(tableInfo != null){
			tableInfo.playersNS = pairNSlist;
			tableInfo.playersEW = pairEWlist;
		}
		mPlayersLab.setNsPlayers(pairNSlist);
		mPlayersLab.setEwPlayers(pairEWlist);
		// The && short-circuits, so if the NS save fails, the EW players and the table info are
		// not saved.
		if(mPlayersLab.saveNsPlayers() && mPlayersLab.saveEwPlayers() && mTableInfoLab.saveBRCTableInfo()){
			return new ReturnType(true,"");
		}
		else{
			return new ReturnType(false,"InnerError");
		}
	}

	/**
	 * Server logoff is best effort and any exception is ignored. Local state is cleared either
	 * way, and the result is always success.
	 */
	public ReturnType logoff(){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd != null){
			try {
				BRCServiceFactory.logoff(getBaseAddress(), getBrcID(), rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The list is emptied in memory only; saveDatas is not called here.
		getBoards().clear();
		// A null argument cannot match the int overload, so this calls
		// setCurrentBoard(ReceiveData) and clears the selection.
		setCurrentBoard(null);
		BRCClientState  state = mBRCClientStateLab.getBRCClientState();
		state.setLogoff();
		mBRCClientStateLab.saveBRCClientState();
		
		return new ReturnType(true,"");
	}

	public RoundData getCurrentRoundData(String sectionID,String pairLetter,int tableNO,RoomTypes roomType) throws IOException, SocketTimeoutException{
		return BRCServiceFactory.getCurrentRoundData(getBaseAddress(), getBrcID(), sectionID, pairLetter, tableNO, roomType);
	}

	/**
	 * This and the lookups below identify the table from the stored round data and return null
	 * when none is stored.
	 */
	public RoundData getFirstRoundData() throws IOException, SocketTimeoutException{
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}
		return BRCServiceFactory.getFirstRoundData(getBaseAddress(), getBrcID(), rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType());
	}

	public ArrayList<RoundData> getAllRoundData() throws SocketTimeoutException, IOException{
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}
		return BRCServiceFactory.getAllRoundData(getBaseAddress(), getBrcID(), rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType());
	}

	public Team getTeam(int teamNO) throws IOException, SocketTimeoutException{
		Section section = mSectionLab.getSection();
		if(section == null){return null;}
		return BRCServiceFactory.getTeam(getBaseAddress(), section.getID(), teamNO);
	}

	public ArrayList<PlayerResourceData> getTeamPlayers(int teamNO) throws IOException, SocketTimeoutException{
		Section section = mSectionLab.getSection();
		if(section == null){return null;}	
		return BRCServiceFactory.getTeamPlayers(getBaseAddress(), section.getID(), teamNO);
	}

	public ArrayList<LineUPData> getTableLineUPData() throws IOException, SocketTimeoutException{
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}
		return BRCServiceFactory.getTableLineUPData(getBaseAddress(), rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType(), rd.getRound(), rd.getSeg());
	}

	/**
	 * force is passed through to the server; getTableCurrentRoundEnteredBoards always passes
	 * false.
	 */
	public ArrayList<ReceiveData> getTableEnteredBoards(int round,int seg,boolean force) throws IOException, SocketTimeoutException{
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}
		return BRCServiceFactory.getTableEnteredBoards(getBaseAddress(), getBrcID(), rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType(), round, seg, force);
	}

	public ArrayList<ReceiveData> getTableCurrentRoundEnteredBoards() throws IOException, SocketTimeoutException{
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}
		return getTableEnteredBoards(rd.getRound(), rd.getSeg(), false);
	}

	/**
	 * After the server accepts the line-up, the cached table record is updated in memory;
	 * saveBRCTableInfo is not called.
	 */
	public ReturnType enterLineUP(String memberN,String memberS,String memberE,String memberW,String nameN,String nameS,String nameE,String nameW){

		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return new ReturnType(false,"InnerError");}

		ReturnType rt = null;
		try{
			rt = BRCServiceFactory.enterLineUP(getBaseAddress(), getBrcID(), rd, memberN, memberS, memberE, memberW, nameN, nameS, nameE, nameW);
		}
		catch(SocketTimeoutException e){ return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		if(rt.isResult()){
			BRCTableInfo tableInfo = mTableInfoLab.getBRCTableInfo();
			tableInfo.setPlayerNMemberNO(memberN);
			tableInfo.setPlayerSMemberNO(memberS);
			tableInfo.setPlayerEMemberNO(memberE);
			tableInfo.setPlayerWMemberNO(memberW);
			tableInfo.setPlayerNName(nameN);
			tableInfo.setPlayerSName(nameS);
			tableInfo.setPlayerEName(nameE);
			tableInfo.setPlayerWName(nameW);
		}

		return rt;	
	}

	/**
	 * On success the result is copied onto the current board, fetched lazily, rather than onto
	 * boardData, and then the board list is saved.
	 */
	public ReturnType enterResult(ReceiveData boardData){
		ReturnType rt = null;
		try{
			rt = BRCServiceFactory.enterResult(getBaseAddress(), getBrcID(), boardData);
		}
		catch(SocketTimeoutException e){ return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		if(rt.isResult()){
			getCurrentBoard().setResult(boardData);
			mReceiveDataLab.saveDatas();
		}

		return rt;
	}

	/**
	 * On success the erase is applied to the passed boardData object itself, and then the board
	 * list is saved.
	 */
	public ReturnType erasedResult(ReceiveData boardData){
		ReturnType rt = null;
		try{
			rt = BRCServiceFactory.erasedResult(getBaseAddress(), getBrcID(), boardData);
		}
		catch(SocketTimeoutException e){ return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}	

		if(rt.isResult()){
			boardData.erasedResult();
			mReceiveDataLab.saveDatas();
		}

		return rt;
	}

	/**
	 * After the server moves the table on, the same chain as login is rerun, without the section
	 * step, using the old round's section, pair, table and room to fetch the new round.
	 */
	public ReturnType gotoNextRound(){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return new ReturnType(false,"InnerError");}

		ReturnType rt = null;
		try{
			rt = BRCServiceFactory.gotoNextRound(getBaseAddress(), getBrcID(), rd);
		}
		catch(SocketTimeoutException e){ return new ReturnType(false,"Timeout");}
		catch(IOException e){return new ReturnType(false,"IOError");}

		if(rt.isResult()){
			ReturnType rtRoundData = setCurrentRoundData(rd.getSectionID(), rd.getPairLetter(), rd.getTableNO(), rd.getRoomType());
			if(!rtRoundData.isResult()){return rtRoundData;}

			ReturnType rtBoards = setCurrentBoards();
			if(!rtBoards.isResult()){return rtBoards;}

			ReturnType rtBoard = setDefaultBoard();
			if(!rtBoard.isResult()){return rtBoard;}

			ReturnType rtTableInfo = setTableInfo();
			if(!rtTableInfo.isResult()){return rtTableInfo;}

			Section section = mSectionLab.getSection();
			if(section != null && section.isEnterLineUP()){
				if(section.isEnterLineUPOnlyFirstRound()){
					RoundData roundData = mRoundDataLab.getRoundData();
					if(roundData != null && roundData.isFirstRound()){
						ReturnType rtPlayers = setPlayerResourceDatas();
						if(!rtPlayers.isResult()){return rtPlayers;}
					}
				}
				else{
					ReturnType rtPlayers = setPlayerResourceDatas();
					if(!rtPlayers.isResult()){return rtPlayers;}
				}
			}

		}		

		// On full success the server's own ReturnType is returned, not a new one.
		return rt;	
	}

	/**
	 * The password goes to the server for checking; network errors are thrown to the caller.
	 */
	public boolean tdLogin(String password) throws SocketTimeoutException, IOException{
		return BRCServiceFactory.tdLogin(getBaseAddress(), password);	
	}

	/**
	 * Network errors and a missing stored round both come back as null, so callers cannot tell
	 * them apart.
	 */
	public Position getRoundPosition(int round, int seg, int teamOrPairNO){
		RoundData rd = mRoundDataLab.getRoundData();
		if(rd == null){ return null;}

		Position pos = null;
		try {
			pos = BRCServiceFactory.getRoundPosition(getBaseAddress(), rd, teamOrPairNO, round, seg);
		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			return null;
		}

		return pos;
	}
}
