/*
 * Scores bridge boards for an Android app. It turns a contract string, a declarer direction, a
 * result string and a board number into points for the NS and EW sides, and shows the net score in
 * a TextView. A single lazily created instance holds three lookup tables built in the constructor:
 * contract arrays keyed by strings such as "4S", "4Sx" or "4Sxx", result arrays keyed by "=", "+2"
 * or "-3", and vulnerability flags per direction indexed by board position. ScoringNSEW is the
 * entry point. It dispatches on the result kind either to ScoringDown, or to the basic contract
 * score plus ScoringPlusTricks and ScoringAward, and each of these asks haveVuln about the
 * declarer's vulnerability. The index constants name the slots read from those arrays, so changing
 * the layout of a table entry means updating them too.
 */
package cn.com.caltano.brc.util;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 计分类
 */
public class ScoreUtils {
	// 小满贯因子
	public static final int sLittleSlam_No = 0;
	/**
	 * Flag values stored at sLittleSlamIndex of each contract array; only the level-6 entries
	 * carry sLittleSlam_Yes, which makes ScoringAward add the small slam bonus.
	 */
	public static final int sLittleSlam_Yes = 1;
	// 是否加倍
	public static final int sDouble_No = 0;
	/**
	 * Stored at sIsDoubleIndex; entries keyed with the "x" suffix carry sDouble_Yes, while
	 * redoubled "xx" entries keep sDouble_No, so the double and redouble flags are never both set
	 * in one entry.
	 */
	public static final int sDouble_Yes = 1;
	// 是否再加倍
	public static final int sRedouble_No = 0;
	/**
	 * Stored at sIsRedoubleIndex and set only on entries keyed with the "xx" suffix.
	 */
	public static final int sRedouble_Yes = 1;
	// 满贯因子
	public static final int sSlam_No = 0;
	/**
	 * Stored at sSlamIndex and set only on level-7 entries, which makes ScoringAward add the grand
	 * slam bonus.
	 */
	public static final int sSlam_Yes = 1;
	// 成局因子
	public static final int sGoGame_No = 0;
	/**
	 * The game flag is stored for each table entry rather than derived from the basic score at run
	 * time; ScoringAward reads it to choose the 300 or 500 game bonus over the 50 part-score
	 * bonus.
	 */
	public static final int sGoGame_Yes = 1;
	/**
	 * These match the largest trick counts keyed in mResultMap: "-13" for undertricks and "+7" or
	 * "7" for overtricks.
	 */
	public static final int sDownMax = 13;
	public static final int sPlusMax = 7;
	/**
	 * Values found at sResultDownMakePlusIndex of a result array; ScoringNSEW branches on them to
	 * pick the undertrick, overtrick or exact-make path.
	 */
	public static final int sResult_Down = -1;
	public static final int sResult_Make = 0;
	public static final int sResult_Plus = 1;
	// 定约数组下标
	public static final int sTricksIndex = 1;
	/**
	 * Together with sTricksIndex these name the slots of each contract array. Slot 0 holds a
	 * running entry number that none of these methods read, 1 the level, 2 the suit value, 3 the
	 * score per undoubled overtrick, 4 and 5 the double and redouble flags, 6 the score for the
	 * contracted tricks, and 7 to 9 the game, small slam and grand slam flags.
	 */
	public static final int sSuitIndex = 2;
	public static final int sPlusThickScoreIndex = 3;
	public static final int sIsDoubleIndex = 4;
	public static final int sIsRedoubleIndex = 5;
	/**
	 * This slot is read directly as the trick score of a made contract, e.g. 40 for 1NT and 100
	 * for 3NT, so no per-trick arithmetic is done for contracted tricks.
	 */
	public static final int sBasicScoreIndex = 6;
	public static final int sIsGoGameIndex = 7;
	public static final int sLittleSlamIndex = 8;
	public static final int sSlamIndex = 9;
	// 结果数组下标
	public static final int sResultDownMakePlusIndex = 1;
	/**
	 * Each result array holds an entry number in slot 0, the kind in slot 1 and the trick count in
	 * slot 2; for example "-3" maps to {18, -1, 3}.
	 */
	public static final int sResultTricksIndex = 2;
	// 花色字符
	public static final String sSuitNTChar = "NT";
	/**
	 * Suits are single letters, while no-trump is the two-character "NT", so contract strings
	 * differ in length by suit.
	 */
	public static final String sSuitSpadesChar = "S";
	public static final String sSuitHeartsChar = "H";
	public static final String sSuitDiamondChar = "D";
	public static final String sSuitClubsChar = "C";
	// 定约花色数值
	public static final int sSuitNTValue = 5;
	/**
	 * The numeric suit values double as positions in sSuitCharArray and as slot 2 of the contract
	 * arrays; for example hearts is 2 in both.
	 */
	public static final int sSuitSpadesValue = 1;
	public static final int sSuitHeartsValue = 2;
	public static final int sSuitDiamondValue = 3;
	public static final int sSuitClubsValue = 4;
	// 定约花色
	public static final String[] sSuitCharArray = { "", sSuitSpadesChar,
			sSuitHeartsChar, sSuitDiamondChar, sSuitClubsChar, sSuitNTChar };
	// 特殊定约标志（定约字段）
	public static final String sSpecial_Contract_allPass = "allPass";
	public static final String sSpecial_Contract_noPlay = "noPlay";
	public static final String sSpecial_Contract_cancel = "cancel";
	public static final String sSpecial_Contract_cancel_cn = "取消";
	public static final String sSpecial_Contract_adj = "adj";
	public static final String sSpecial_Contract_avg = "avg";
	/**
	 * The empty marker is neither a table key nor part of the special-contract checks, so an empty
	 * contract scores zero through the missing-key path and isComplete rejects it in its blank
	 * check.
	 */
	public static final String sSpecial_Contract_empty = "";
	// 具体定约（定约字段）
	public static final String sContract_1S = "1S";
	public static final String sContract_1H = "1H";
	public static final String sContract_1D = "1D";
	public static final String sContract_1C = "1C";
	public static final String sContract_1NT = "1NT";
	public static final String sContract_2S = "2S";
	public static final String sContract_2H = "2H";
	public static final String sContract_2D = "2D";
	public static final String sContract_2C = "2C";
	public static final String sContract_2NT = "2NT";
	public static final String sContract_3S = "3S";
	public static final String sContract_3H = "3H";
	public static final String sContract_3D = "3D";
	public static final String sContract_3C = "3C";
	public static final String sContract_3NT = "3NT";
	public static final String sContract_4S = "4S";
	public static final String sContract_4H = "4H";
	public static final String sContract_4D = "4D";
	public static final String sContract_4C = "4C";
	public static final String sContract_4NT = "4NT";
	public static final String sContract_5S = "5S";
	public static final String sContract_5H = "5H";
	public static final String sContract_5D = "5D";
	public static final String sContract_5C = "5C";
	public static final String sContract_5NT = "5NT";
	public static final String sContract_6S = "6S";
	public static final String sContract_6H = "6H";
	public static final String sContract_6D = "6D";
	public static final String sContract_6C = "6C";
	public static final String sContract_6NT = "6NT";
	public static final String sContract_7S = "7S";
	public static final String sContract_7H = "7H";
	public static final String sContract_7D = "7D";
	public static final String sContract_7C = "7C";
	public static final String sContract_7NT = "7NT";
	/**
	 * These suffixes are appended to a contract to form the doubled and redoubled keys of
	 * mContractMap; the constructor builds those keys with literals of the same text.
	 */
	public static final String sDoubleChar = "x";
	public static final String sRedoubleChar = "xx";
	// 方向
	public static final String sDirection_N = "N";
	/**
	 * The four directions are also the only keys of mVulnMap, so haveVuln needs exactly one of
	 * these strings.
	 */
	public static final String sDirection_S = "S";
	public static final String sDirection_E = "E";
	public static final String sDirection_W = "W";
	// 局况
	private static final int sVuln_No = 0;
	/**
	 * Values stored in the mVulnMap arrays; haveVuln compares against sVuln_Yes.
	 */
	private static final int sVuln_Yes = 1;
	/**
	 * Holds the single instance created by get.
	 */
	private static ScoreUtils sScoreUtils;
	// 宕墩分：行为宕墩数，列为无局（未加倍、加倍、再加倍）、有局（未加倍、加倍、再加倍）
	private static int[][] sDown_Score = { new int[0],
			{ 50, 100, 200, 100, 200, 400 },
			{ 100, 300, 600, 200, 500, 1000 },
			{ 150, 500, 1000, 300, 800, 1600 },
			{ 200, 800, 1600, 400, 1100, 2200 },
			{ 250, 1100, 2200, 500, 1400, 2800 },
			{ 300, 1400, 2800, 600, 1700, 3400 },
			{ 350, 1700, 3400, 700, 2000, 4000 },
			{ 400, 2000, 4000, 800, 2300, 4600 },
			{ 450, 2300, 4600, 900, 2600, 5200 },
			{ 500, 2600, 5200, 1000, 2900, 5800 },
			{ 550, 2900, 5800, 1100, 3200, 6400 },
			{ 600, 3200, 6400, 1200, 3500, 7000 },
			{ 650, 3500, 7000, 1300, 3800, 7600 } };

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so the tables
	 * are built only once.
	 */
	public static ScoreUtils get() {
		if (sScoreUtils == null) {
			sScoreUtils = new ScoreUtils();
		}
		return sScoreUtils;
	}

	// 花色字符转数值，未知花色返回-1
	public int getSuitValueByChar(String suit) {
		// Matching uses String.equals and is case-sensitive. "NT" is not among the matches, so it
		// returns -1 like any unknown text.
		if (suit.equals(sSuitSpadesChar)) {
			return sSuitSpadesValue;
		}
		if (suit.equals(sSuitHeartsChar)) {
			return sSuitHeartsValue;
		}
		if (suit.equals(sSuitDiamondChar)) {
			return sSuitDiamondValue;
		}
		if (suit.equals(sSuitClubsChar)) {
			return sSuitClubsValue;
		}
		return -1;
	}

	// 定约分数
	public HashMap<String, int[]> mContractMap = new HashMap<>();
	// 结果分数
	public HashMap<String, int[]> mResultMap;
	// 有Vuln=1
	private HashMap<String, int[]> mVulnMap;

	/**
	 * Fills the three lookup tables. mContractMap already exists from its field initializer, while
	 * mResultMap and mVulnMap are created here. The contract keys come from the sContract
	 * constants plus "x" or "xx": 105 playable entries in level order, followed by six special
	 * markers whose arrays are zero apart from the entry number.
	 */
	private ScoreUtils() {
		// 1序黑
		mContractMap.put(sContract_1S, new int[] { 1, 1, 1, 30, sDouble_No,
				sRedouble_No, 30, sGoGame_No, sLittleSlam_No, sSlam_No });
		// In each undoubled row the basic score equals the level times the per-trick score, except
		// for NT, which adds 10: 1NT gives 40, 3NT 100 and 7NT 220.
		mContractMap.put(sContract_1H, new int[] { 2, 1, 2, 30, sDouble_No,
				sRedouble_No, 30, sGoGame_No, sLittleSlam_No, sSlam_No });
		mContractMap.put(sContract_1D, new int[] { 3, 1, 3, 20, sDouble_No,
				sRedouble_No, 20, sGoGame_No, sLittleSlam_No, sSlam_No });
		mContractMap.put(sContract_1C, new int[] { 4, 1, 4, 20, sDouble_No,
				sRedouble_No, 20, sGoGame_No, sLittleSlam_No, sSlam_No });
		mContractMap.put(sContract_1NT, new int[] { 5, 1, 5, 30,
				sDouble_No, sRedouble_No, 40, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// 1序红
		mContractMap.put(sContract_1S + "x", new int[] { 6, 1, 1, 30,
				sDouble_Yes, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// Doubled rows store twice the undoubled basic score, e.g. 1S goes from 30 to 60, and
		// redoubled rows store four times it, e.g. 1NT goes from 40 to 160.
		mContractMap.put(sContract_1H + "x", new int[] { 7, 1, 2, 30,
				sDouble_Yes, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1D + "x", new int[] { 8, 1, 3, 20,
				sDouble_Yes, sRedouble_No, 40, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1C + "x", new int[] { 9, 1, 4, 20,
				sDouble_Yes, sRedouble_No, 40, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1NT + "x", new int[] { 10, 1, 5, 30,
				sDouble_Yes, sRedouble_No, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// 1序红红
		mContractMap.put(sContract_1S + "xx", new int[] { 11, 1, 1, 30,
				sDouble_No, sRedouble_Yes, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1H + "xx", new int[] { 12, 1, 2, 30,
				sDouble_No, sRedouble_Yes, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1D + "xx", new int[] { 13, 1, 3, 20,
				sDouble_No, sRedouble_Yes, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1C + "xx", new int[] { 14, 1, 4, 20,
				sDouble_No, sRedouble_Yes, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_1NT + "xx", new int[] { 15, 1, 5, 30,
				sDouble_No, sRedouble_Yes, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 2序黑
		mContractMap.put(sContract_2S, new int[] { 16, 2, 1, 30,
				sDouble_No, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2H, new int[] { 17, 2, 2, 30,
				sDouble_No, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2D, new int[] { 18, 2, 3, 20,
				sDouble_No, sRedouble_No, 40, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2C, new int[] { 19, 2, 4, 20,
				sDouble_No, sRedouble_No, 40, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2NT, new int[] { 20, 2, 5, 30,
				sDouble_No, sRedouble_No, 70, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// 2序红
		mContractMap.put(sContract_2S + "x", new int[] { 21, 2, 1, 30,
				sDouble_Yes, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2H + "x", new int[] { 22, 2, 2, 30,
				sDouble_Yes, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2D + "x", new int[] { 23, 2, 3, 20,
				sDouble_Yes, sRedouble_No, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2C + "x", new int[] { 24, 2, 4, 20,
				sDouble_Yes, sRedouble_No, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2NT + "x", new int[] { 25, 2, 5, 30,
				sDouble_Yes, sRedouble_No, 140, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 2序红红
		mContractMap.put(sContract_2S + "xx", new int[] { 26, 2, 1, 30,
				sDouble_No, sRedouble_Yes, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2H + "xx", new int[] { 27, 2, 2, 30,
				sDouble_No, sRedouble_Yes, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2D + "xx", new int[] { 28, 2, 3, 20,
				sDouble_No, sRedouble_Yes, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2C + "xx", new int[] { 29, 2, 4, 20,
				sDouble_No, sRedouble_Yes, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_2NT + "xx", new int[] { 30, 2, 5, 30,
				sDouble_No, sRedouble_Yes, 280, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 3序黑
		mContractMap.put(sContract_3S, new int[] { 31, 3, 1, 30,
				sDouble_No, sRedouble_No, 90, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3H, new int[] { 32, 3, 2, 30,
				sDouble_No, sRedouble_No, 90, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3D, new int[] { 33, 3, 3, 20,
				sDouble_No, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3C, new int[] { 34, 3, 4, 20,
				sDouble_No, sRedouble_No, 60, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// 3NT is the lowest undoubled entry flagged as game, with a basic score of 100. 4S and 4H
		// at 120 are flagged, while 4D and 4C at 80 are not. Doubling or redoubling raises some
		// lower contracts to 100 or more and sets the flag, e.g. 2NTx at 140, while 2Dx at 80
		// stays unflagged.
		mContractMap.put(sContract_3NT, new int[] { 35, 3, 5, 30,
				sDouble_No, sRedouble_No, 100, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 3序红
		mContractMap.put(sContract_3S + "x", new int[] { 36, 3, 1, 30,
				sDouble_Yes, sRedouble_No, 180, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3H + "x", new int[] { 37, 3, 2, 30,
				sDouble_Yes, sRedouble_No, 180, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3D + "x", new int[] { 38, 3, 3, 20,
				sDouble_Yes, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3C + "x", new int[] { 39, 3, 4, 20,
				sDouble_Yes, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3NT + "x", new int[] { 40, 3, 5, 30,
				sDouble_Yes, sRedouble_No, 200, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 3序红红
		mContractMap.put(sContract_3S + "xx", new int[] { 41, 3, 1, 30,
				sDouble_No, sRedouble_Yes, 360, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3H + "xx", new int[] { 42, 3, 2, 30,
				sDouble_No, sRedouble_Yes, 360, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3D + "xx", new int[] { 43, 3, 3, 20,
				sDouble_No, sRedouble_Yes, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3C + "xx", new int[] { 44, 3, 4, 20,
				sDouble_No, sRedouble_Yes, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_3NT + "xx", new int[] { 45, 3, 5, 30,
				sDouble_No, sRedouble_Yes, 400, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 4序黑
		mContractMap.put(sContract_4S, new int[] { 46, 4, 1, 30,
				sDouble_No, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4H, new int[] { 47, 4, 2, 30,
				sDouble_No, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4D, new int[] { 48, 4, 3, 20,
				sDouble_No, sRedouble_No, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4C, new int[] { 49, 4, 4, 20,
				sDouble_No, sRedouble_No, 80, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4NT, new int[] { 50, 4, 5, 30,
				sDouble_No, sRedouble_No, 130, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 4序红
		mContractMap.put(sContract_4S + "x", new int[] { 51, 4, 1, 30,
				sDouble_Yes, sRedouble_No, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4H + "x", new int[] { 52, 4, 2, 30,
				sDouble_Yes, sRedouble_No, 240, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4D + "x", new int[] { 53, 4, 3, 20,
				sDouble_Yes, sRedouble_No, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4C + "x", new int[] { 54, 4, 4, 20,
				sDouble_Yes, sRedouble_No, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4NT + "x", new int[] { 55, 4, 5, 30,
				sDouble_Yes, sRedouble_No, 260, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 4序红红
		mContractMap.put(sContract_4S + "xx", new int[] { 56, 4, 1, 30,
				sDouble_No, sRedouble_Yes, 480, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4H + "xx", new int[] { 57, 4, 2, 30,
				sDouble_No, sRedouble_Yes, 480, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4D + "xx", new int[] { 58, 4, 3, 20,
				sDouble_No, sRedouble_Yes, 320, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4C + "xx", new int[] { 59, 4, 4, 20,
				sDouble_No, sRedouble_Yes, 320, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_4NT + "xx", new int[] { 60, 4, 5, 30,
				sDouble_No, sRedouble_Yes, 520, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 5序黑
		mContractMap.put(sContract_5S, new int[] { 61, 5, 1, 30,
				sDouble_No, sRedouble_No, 150, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5H, new int[] { 62, 5, 2, 30,
				sDouble_No, sRedouble_No, 150, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5D, new int[] { 63, 5, 3, 20,
				sDouble_No, sRedouble_No, 100, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5C, new int[] { 64, 5, 4, 20,
				sDouble_No, sRedouble_No, 100, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5NT, new int[] { 65, 5, 5, 30,
				sDouble_No, sRedouble_No, 160, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 5序红
		mContractMap.put(sContract_5S + "x", new int[] { 66, 5, 1, 30,
				sDouble_Yes, sRedouble_No, 300, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5H + "x", new int[] { 67, 5, 2, 30,
				sDouble_Yes, sRedouble_No, 300, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5D + "x", new int[] { 68, 5, 3, 20,
				sDouble_Yes, sRedouble_No, 200, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5C + "x", new int[] { 69, 5, 4, 20,
				sDouble_Yes, sRedouble_No, 200, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5NT + "x", new int[] { 70, 5, 5, 30,
				sDouble_Yes, sRedouble_No, 320, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		// 5序红红
		mContractMap.put(sContract_5S + "xx", new int[] { 71, 5, 1, 30,
				sDouble_No, sRedouble_Yes, 600, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5H + "xx", new int[] { 72, 5, 2, 30,
				sDouble_No, sRedouble_Yes, 600, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5D + "xx", new int[] { 73, 5, 3, 20,
				sDouble_No, sRedouble_Yes, 400, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5C + "xx", new int[] { 74, 5, 4, 20,
				sDouble_No, sRedouble_Yes, 400, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sContract_5NT + "xx", new int[] { 75, 5, 5, 30,
				sDouble_No, sRedouble_Yes, 640, sGoGame_Yes, sLittleSlam_No,
				sSlam_No });

		// 6序黑
		mContractMap.put(sContract_6S, new int[] { 76, 6, 1, 30,
				sDouble_No, sRedouble_No, 180, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		// Level-6 rows set the small slam flag and level-7 rows the grand slam flag, and both keep
		// the game flag, so their bonuses add up.
		mContractMap.put(sContract_6H, new int[] { 77, 6, 2, 30,
				sDouble_No, sRedouble_No, 180, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6D, new int[] { 78, 6, 3, 20,
				sDouble_No, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6C, new int[] { 79, 6, 4, 20,
				sDouble_No, sRedouble_No, 120, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6NT, new int[] { 80, 6, 5, 30,
				sDouble_No, sRedouble_No, 190, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		// 6序红
		mContractMap.put(sContract_6S + "x", new int[] { 81, 6, 1, 30,
				sDouble_Yes, sRedouble_No, 360, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6H + "x", new int[] { 82, 6, 2, 30,
				sDouble_Yes, sRedouble_No, 360, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6D + "x", new int[] { 83, 6, 3, 20,
				sDouble_Yes, sRedouble_No, 240, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6C + "x", new int[] { 84, 6, 4, 20,
				sDouble_Yes, sRedouble_No, 240, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6NT + "x", new int[] { 85, 6, 5, 30,
				sDouble_Yes, sRedouble_No, 380, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		// 6序红红
		mContractMap.put(sContract_6S + "xx", new int[] { 86, 6, 1, 30,
				sDouble_No, sRedouble_Yes, 720, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6H + "xx", new int[] { 87, 6, 2, 30,
				sDouble_No, sRedouble_Yes, 720, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6D + "xx", new int[] { 88, 6, 3, 20,
				sDouble_No, sRedouble_Yes, 480, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6C + "xx", new int[] { 89, 6, 4, 20,
				sDouble_No, sRedouble_Yes, 480, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });
		mContractMap.put(sContract_6NT + "xx", new int[] { 90, 6, 5, 30,
				sDouble_No, sRedouble_Yes, 760, sGoGame_Yes, sLittleSlam_Yes,
				sSlam_No });

		// 7序黑
		mContractMap.put(sContract_7S, new int[] { 91, 7, 1, 30,
				sDouble_No, sRedouble_No, 210, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7H, new int[] { 92, 7, 2, 30,
				sDouble_No, sRedouble_No, 210, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7D, new int[] { 93, 7, 3, 20,
				sDouble_No, sRedouble_No, 140, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7C, new int[] { 94, 7, 4, 20,
				sDouble_No, sRedouble_No, 140, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7NT, new int[] { 95, 7, 5, 30,
				sDouble_No, sRedouble_No, 220, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		// 7序红
		mContractMap.put(sContract_7S + "x", new int[] { 96, 7, 1, 30,
				sDouble_Yes, sRedouble_No, 420, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7H + "x", new int[] { 97, 7, 2, 30,
				sDouble_Yes, sRedouble_No, 420, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7D + "x", new int[] { 98, 7, 3, 20,
				sDouble_Yes, sRedouble_No, 280, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7C + "x", new int[] { 99, 7, 4, 20,
				sDouble_Yes, sRedouble_No, 280, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7NT + "x", new int[] { 100, 7, 5, 30,
				sDouble_Yes, sRedouble_No, 440, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		// 7序红红
		mContractMap.put(sContract_7S + "xx", new int[] { 101, 7, 1, 30,
				sDouble_No, sRedouble_Yes, 840, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7H + "xx", new int[] { 102, 7, 2, 30,
				sDouble_No, sRedouble_Yes, 840, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7D + "xx", new int[] { 103, 7, 3, 20,
				sDouble_No, sRedouble_Yes, 560, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7C + "xx", new int[] { 104, 7, 4, 20,
				sDouble_No, sRedouble_Yes, 560, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });
		mContractMap.put(sContract_7NT + "xx", new int[] { 105, 7, 5, 30,
				sDouble_No, sRedouble_Yes, 880, sGoGame_Yes, sLittleSlam_No,
				sSlam_Yes });

		// 特殊定约，分值均为0
		mContractMap.put(sSpecial_Contract_allPass, new int[] { 106, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		// These rows keep the special markers as valid keys; ScoringNSEW never scores them because
		// it returns early for each marker.
		mContractMap.put(sSpecial_Contract_noPlay, new int[] { 107, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sSpecial_Contract_cancel, new int[] { 108, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sSpecial_Contract_adj, new int[] { 109, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sSpecial_Contract_avg, new int[] { 110, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });
		mContractMap.put(sSpecial_Contract_cancel_cn, new int[] { 111, 0, 0, 0,
				sDouble_No, sRedouble_No, 0, sGoGame_No, sLittleSlam_No,
				sSlam_No });

		// 结果分数
		mResultMap = new HashMap<String, int[]>();

		// 刚好完成定约
		mResultMap.put("", new int[] { 0, 0, 0 });
		// Both the empty string and "=" mean the contract was made exactly: kind 0 and zero extra
		// tricks.
		mResultMap.put("=", new int[] { 1, 0, 0 });

		// A bare digit is read as an overtrick count, the same as the "+" form; "2" and "+2" both
		// give kind 1 and 2 tricks.
		mResultMap.put("1", new int[] { 2, 1, 1 });
		mResultMap.put("2", new int[] { 3, 1, 2 });
		mResultMap.put("3", new int[] { 4, 1, 3 });
		mResultMap.put("4", new int[] { 5, 1, 4 });
		mResultMap.put("5", new int[] { 6, 1, 5 });
		mResultMap.put("6", new int[] { 7, 1, 6 });
		mResultMap.put("7", new int[] { 8, 1, 7 });

		mResultMap.put("+1", new int[] { 9, 1, 1 });
		mResultMap.put("+2", new int[] { 10, 1, 2 });
		mResultMap.put("+3", new int[] { 11, 1, 3 });
		mResultMap.put("+4", new int[] { 12, 1, 4 });
		mResultMap.put("+5", new int[] { 13, 1, 5 });
		mResultMap.put("+6", new int[] { 14, 1, 6 });
		mResultMap.put("+7", new int[] { 15, 1, 7 });

		// Undertrick keys run up to 13, matching the last row of sDown_Score, which is indexed by
		// this trick count.
		mResultMap.put("-1", new int[] { 16, -1, 1 });
		mResultMap.put("-2", new int[] { 17, -1, 2 });
		mResultMap.put("-3", new int[] { 18, -1, 3 });
		mResultMap.put("-4", new int[] { 19, -1, 4 });
		mResultMap.put("-5", new int[] { 20, -1, 5 });
		mResultMap.put("-6", new int[] { 21, -1, 6 });
		mResultMap.put("-7", new int[] { 22, -1, 7 });
		mResultMap.put("-8", new int[] { 23, -1, 8 });
		mResultMap.put("-9", new int[] { 24, -1, 9 });
		mResultMap.put("-10", new int[] { 25, -1, 10 });
		mResultMap.put("-11", new int[] { 26, -1, 11 });
		mResultMap.put("-12", new int[] { 27, -1, 12 });
		mResultMap.put("-13", new int[] { 28, -1, 13 });

		// 0=无Vuln，1=有Vuln
		mVulnMap = new HashMap<String, int[]>();
		// Each array is indexed by a board position from 1 to 16 supplied by haveVuln, so slot 0
		// is never read. N and S share one pattern and E and W share another, so partners always
		// agree.
		mVulnMap.put(sDirection_N, new int[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1,
				0, 1, 1, 0, 1, 0 });
		mVulnMap.put(sDirection_S, new int[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1,
				0, 1, 1, 0, 1, 0 });
		mVulnMap.put(sDirection_E, new int[] { 0, 0, 0, 1, 1, 0, 1, 1, 0, 1, 1,
				0, 0, 1, 0, 0, 1 });
		mVulnMap.put(sDirection_W, new int[] { 0, 0, 0, 1, 1, 0, 1, 1, 0, 1, 1,
				0, 0, 1, 0, 0, 1 });
	}

	// 定约计分，宕墩计分
	private int ScoringDown(int boardNO, String contract, String declarer,
							String result) {
		// Only undertrick results score here. An unknown contract or result key, or a make or
		// overtrick result, gives 0.
		if (mResultMap.containsKey(result)
				&& mContractMap.containsKey(contract)) {
			int[] contractArray = mContractMap.get(contract);
			int[] resultArray = mResultMap.get(result);

			if (resultArray[sResultDownMakePlusIndex] != sResult_Down) {
				return 0;
			} else {
				// 宕墩分表的列下标
				int sStateOption = 0;

				// The column index into sDown_Score starts at 0 when not vulnerable and at 3 when
				// vulnerable. It then gains 1 for doubled or 2 for redoubled, covering columns 0
				// to 5.
				if (haveVuln(declarer, boardNO)) {
					sStateOption = 3;
				}
				if (contractArray[sIsDoubleIndex] == sDouble_Yes) {
					sStateOption += 1;
				}
				if (contractArray[sIsRedoubleIndex] == sRedouble_Yes) {
					sStateOption += 2;
				}
				// The row is the undertrick count. For example, "4Sx" by S on a vulnerable board
				// with "-2" reads column 3+1=4, row 2, giving 500, while an undoubled
				// non-vulnerable "-1" reads row 1, column 0, giving 50.
				return sDown_Score[resultArray[sResultTricksIndex]][sStateOption];
			}
		} else {
			return 0;
		}
	}

	// 定约计分，超墩计分
	private int ScoringPlusTricks(int boardNO, String declarer,
								  String contract, String result) {
		// Computes overtrick points from the result's trick count without looking at the result
		// kind, so ScoringNSEW calls it only for overtrick results; an unknown key gives 0.
		if (mContractMap.containsKey(contract)
				&& mResultMap.containsKey(result)) {
			int[] contractArray = mContractMap.get(contract);
			int[] resultArray = mResultMap.get(result);

			int plusscore = 0;
			boolean haveVuln = haveVuln(declarer, boardNO);
			// For an overtrick result this is the number of extra tricks, 1 to 7.
			int plusnum = resultArray[sResultTricksIndex];
			// 加倍、再加倍时按固定分值计超墩
			if (contractArray[sIsDoubleIndex] == sDouble_Yes) {
				// Doubled overtricks ignore the suit: 100 each when not vulnerable and 200 when
				// vulnerable. Redoubled ones score twice that.
				if (haveVuln) {
					plusscore = 200 * plusnum;
				} else {
					plusscore = 100 * plusnum;
				}
			} else if (contractArray[sIsRedoubleIndex] == sRedouble_Yes) {
				if (haveVuln) {
					plusscore = 400 * plusnum;
				} else {
					plusscore = 200 * plusnum;
				}
			} else {
				// Undoubled overtricks use the per-trick slot; "4H" with "+2" gives 30*2 = 60, and
				// "5C" with "+1" gives 20.
				plusscore = contractArray[sPlusThickScoreIndex] * plusnum;
			}
			return plusscore;
		} else {
			return 0;
		}
	}

	// 定约计分，奖励计分
	private int ScoringAward(int boardNO, String declarer, String contract) {
		// Bonus for a made contract, summed from independent parts: game or part-score, small or
		// grand slam, and a fixed amount for doubled or redoubled.
		if (mContractMap.containsKey(contract)) {
			int awardscore = 0;

			int[] contractArray = mContractMap.get(contract);
			boolean haveVuln = haveVuln(declarer, boardNO);
			// 成局 300 500，未成局 50
			if (contractArray[sIsGoGameIndex] == sGoGame_Yes) {
				// A game contract earns 500 when the declarer is vulnerable and 300 otherwise.
				if (haveVuln) {
					awardscore += 500;
				} else {
					awardscore += 300;
				}
			} else {
				// Each made contract without the game flag still gets the 50 part-score bonus.
				awardscore += 50;
			}
			// 小满贯
			if (contractArray[sLittleSlamIndex] == sLittleSlam_Yes) {
				// Slam bonuses add on top of the game bonus; for example, "6NT" vulnerable gives
				// 500 + 750 = 1250.
				if (haveVuln) {
					awardscore += 750;
				} else {
					awardscore += 500;
				}
			}
			// 大满贯
			if (contractArray[sSlamIndex] == sSlam_Yes) {
				if (haveVuln) {
					awardscore += 1500;
				} else {
					awardscore += 1000;
				}
			}
			// 加倍、再加倍
			if (contractArray[sIsDoubleIndex] == sDouble_Yes) {
				// Doubled adds 50 and redoubled adds 100 whatever the vulnerability; for example,
				// "2Sx" not vulnerable is flagged as game, giving 300 + 50 = 350.
				awardscore += 50;
			} else if (contractArray[sIsRedoubleIndex] == sRedouble_Yes) {
				awardscore += 100;
			}

			return awardscore;
		} else {
			return 0;
		}
	}

	// 计算并返回NSEW：NS，EW
	public int[] ScoringNSEW(int boardNO, String declarer, String contract,
							 String result) {
		// Slot 0 holds the NS score and slot 1 the EW score. At most one slot becomes non-zero.
		// Both stay 0 for special markers, an unrecognised declarer, or a contract or result
		// missing from the tables.
		int[] NSEWScoreArray = new int[] { 0, 0 };

		// 1、特殊情况：定约
		if (contract.equals(ScoreUtils.sSpecial_Contract_allPass)
				|| contract.equals(ScoreUtils.sSpecial_Contract_cancel)
				|| contract.equals(ScoreUtils.sSpecial_Contract_cancel_cn)
				|| contract.equals(ScoreUtils.sSpecial_Contract_noPlay)
				|| contract.equals(ScoreUtils.sSpecial_Contract_adj)
				|| contract.equals(ScoreUtils.sSpecial_Contract_avg)) {

			// Special markers score nothing, and neither the declarer nor the result is examined.
			return NSEWScoreArray;
		}
		// 2方向
		else if (declarer.equals(ScoreUtils.sDirection_N)
				|| declarer.equals(ScoreUtils.sDirection_S)
				|| declarer.equals(ScoreUtils.sDirection_E)
				|| declarer.equals(ScoreUtils.sDirection_W)) {
			// 3计算定约分奖励分
			if (mContractMap.containsKey(contract)
					&& mResultMap.containsKey(result)) {

				// Both keys were checked just above, so the helpers below find their arrays as
				// well.
				int[] resultArray = mResultMap.get(result);
				int[] contractArray = mContractMap.get(contract);

				int sResult = resultArray[sResultDownMakePlusIndex];
				// Exactly one branch runs: the undertrick penalty alone, or the basic score plus
				// bonus, with overtrick points added only when the kind is plus.
				if (sResult == sResult_Down) {
					int score = ScoringDown(boardNO, contract, declarer, result);
					// 下标：0为NS，1为EW；宕墩分计给防守方
					if (declarer.equals(ScoreUtils.sDirection_N)
							|| declarer.equals(ScoreUtils.sDirection_S)) {
						// Undertrick points go to the defenders: a penalty against an N or S
						// declarer lands in the EW slot, and one against an E or W declarer lands
						// in the NS slot.
						NSEWScoreArray[1] = score;
					} else {
						NSEWScoreArray[0] = score;
					}

				} else if (sResult == sResult_Plus) {
					// 超墩
					int tricksscore = ScoringPlusTricks(boardNO, declarer,
							contract, result);
					// 3定约分（序和花）
					int contractbelay = contractArray[sBasicScoreIndex];
					// 奖励
					int awardscore = ScoringAward(boardNO, declarer, contract);

					// Overtrick total: "3NT" by E on board 4, which is vulnerable for E in
					// mVulnMap, with "+1" gives 30 + 100 + 500 = 630 in slot 1.
					if (declarer.equals(ScoreUtils.sDirection_N)
							|| declarer.equals(ScoreUtils.sDirection_S)) {
						NSEWScoreArray[0] = tricksscore + contractbelay
								+ awardscore;

					}// E、W
					else {
						NSEWScoreArray[1] = tricksscore + contractbelay
								+ awardscore;
					}

				} else {
					// 刚好完成定约：定约分
					int contractbelay = contractArray[sBasicScoreIndex];
					// 奖励
					int awardscore = ScoringAward(boardNO, declarer, contract);

					// Exact make: "4S" by N on board 1, which is not vulnerable for N, with "="
					// gives 120 + 300 = 420 in slot 0.
					if (declarer.equals(ScoreUtils.sDirection_N)
							|| declarer.equals(ScoreUtils.sDirection_S)) {
						NSEWScoreArray[0] = contractbelay + awardscore;
					} else {
						NSEWScoreArray[1] = contractbelay + awardscore;
					}
				}
			}
		}

		// Each path that does not return early ends here, including the fall-through when the
		// declarer is not a direction or a key is unknown.
		return NSEWScoreArray;
	}

	// 判断成绩录入是否完整
	public boolean isComplete(String declarer, String contract, String result) {

		// Special markers count as complete whatever the declarer and result are.
		if (contract.equals(ScoreUtils.sSpecial_Contract_allPass)
				|| contract.equals(ScoreUtils.sSpecial_Contract_cancel)
				|| contract.equals(ScoreUtils.sSpecial_Contract_cancel_cn)
				|| contract.equals(ScoreUtils.sSpecial_Contract_adj)
				|| contract.equals(ScoreUtils.sSpecial_Contract_avg)
				|| contract.equals(ScoreUtils.sSpecial_Contract_noPlay)) {
			return true;
		} else if (contract.contains("%")) {
			// Any contract text containing "%" also counts as complete, before the blank checks
			// run.
			return true;
		} else if (declarer.trim().length() <= 0 || contract.trim().length() <= 0
				|| result.trim().length() <= 0) {
			// Otherwise the declarer, contract and result must each be non-empty after trim. The
			// values are not checked against the tables, so an entry judged complete can still
			// score zero.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The declarer must be one of the four direction keys, because HashMap.get returns null for
	 * any other string and indexing that null throws NullPointerException.
	 */
	public boolean haveVuln(String declarer, int boardNO) {
		// 局况按16副牌循环，第16副对应下标16
		int sBoardNO = boardNO % 16;
		if (sBoardNO == 0)
			sBoardNO = 16;

		// Looks up the declarer's pattern at the wrapped position and treats sVuln_Yes as
		// vulnerable.
		return mVulnMap.get(declarer)[sBoardNO] == sVuln_Yes;
	}

	// 分数显示：NS减EW，正分靠左蓝色，负分靠右红色
	public void setScoreView(int nsScore, int ewScore,
							 TextView scoreText) {
		// The net score is taken from the NS side: positive when NS scored and negative when EW
		// did; NS 0 and EW 500 shows -500.
		int score = nsScore - ewScore;
		// A zero net clears the text but leaves the gravity and colour from any earlier call on
		// the same view.
		if (score == 0) {
			scoreText.setText("");
		} else {
			// String concatenation keeps the sign, so negative scores show a leading minus.
			scoreText.setText("" + score);
			if (score > 0) {
				// Positive net scores are aligned to the start and drawn in blue.
				scoreText.setGravity(Gravity.START);
				scoreText.setTextColor(Color.BLUE);
			} else {
				// Negative net scores are aligned to the end and drawn in red.
				scoreText.setGravity(Gravity.END);
				scoreText.setTextColor(Color.RED);
			}
		}
	}
}
