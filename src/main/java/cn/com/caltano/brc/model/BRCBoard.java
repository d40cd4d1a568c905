/*
 * Holds one board's record for a pair's session, with fields that locate the board and fields that
 * record its play and score. The six locating fields form the identity that equals compares, while
 * the play and score fields drive isComplete. Instances are serializable and are also turned into
 * JSON through their public fields. Callers need to set sectionID, contract, declarer and result
 * before using equals or isComplete.
 */
package cn.com.caltano.brc.model;

import java.io.Serializable;

public class BRCBoard implements Serializable{
    private static final String TAG = "BRCBoard";
    /**
     * sectionID, pairLetterOrder, round, seg, tableNO and board together identify a board in
     * equals; contract, declarer, result and the scores do not take part.
     */
    public String sectionID;
    public int pairLetterOrder;
    public String pairLetter;//分组编号
    public int round;
    public int seg;
    public int tableNO;
    public int tableSort;
    public int board;
    public String contract;
    public String declarer;
    public String result;
    public String leadCard;
    /**
     * A board where both nsScore and ewScore are 0 counts as unscored in isComplete.
     */
    public int nsScore;
    public int ewScore;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public int getPairLetterOrder() {
        return pairLetterOrder;
    }

    public void setPairLetterOrder(int pairLetterOrder) {
        this.pairLetterOrder = pairLetterOrder;
    }

    public String getPairLetter() {
        return pairLetter;
    }

    public void setPairLetter(String pairLetter) {
        this.pairLetter = pairLetter;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getSeg() {
        return seg;
    }

    public void setSeg(int seg) {
        this.seg = seg;
    }

    public int getTableNO() {
        return tableNO;
    }

    public void setTableNO(int tableNO) {
        this.tableNO = tableNO;
    }

    public int getBoard() {
        return board;
    }

    public void setBoard(int board) {
        this.board = board;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getDeclarer() {
        return declarer;
    }

    public void setDeclarer(String declarer) {
        this.declarer = declarer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLeadCard() {
        return leadCard;
    }

    public void setLeadCard(String leadCard) {
        this.leadCard = leadCard;
    }

    public int getNsScore() {
        return nsScore;
    }

    public void setNsScore(int nsScore) {
        this.nsScore = nsScore;
    }

    public int getEwScore() {
        return ewScore;
    }

    public void setEwScore(int ewScore) {
        this.ewScore = ewScore;
    }

    /**
     * sectionID must be non-null on this object. The identity fields are compared, so two records
     * of one board with different results are still equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument is unequal. Only an exact BRCBoard matches; subclasses never do.
        if (obj == null) {
            return false;
        }
        Class<?> clazz = obj.getClass();
        if (clazz != BRCBoard.class) {
            return false;
        }
        BRCBoard b = (BRCBoard) obj;
        return getSectionID().equals(b.getSectionID()) && getPairLetterOrder() == b.getPairLetterOrder()
                && getRound() == b.getRound() && getSeg() == b.getSeg() && getTableNO() == b.getTableNO()
                && getBoard() == b.getBoard();
    }

    /**
     * Returns true at once for the listed special contract markers. It also returns true for any
     * contract containing "%". Otherwise, contract, declarer and result must all be non-empty and
     * at least one score non-zero. For example, contract "4S", declarer "N", result "=" and
     * nsScore 420 gives true, but the same board with both scores at 0 gives false. contract must
     * be non-null. declarer and result must be non-null once this branch is reached.
     */
    public boolean isComplete() {
        if (getContract().equals("allPass") || getContract().equals("cancel") || getContract().equals("取消")
                || getContract().equals("noPlay") || getContract().equals("adj")
                || getContract().equals("avg")) {
            return true;
        } else {
            if (getContract().contains("%")) {
                return true;
            }
            // The empty-string checks come first, so a board with a contract but no declarer fails
            // here even with a score entered.
            if (getContract().length() <= 0 || getDeclarer().length() <= 0
                    || getResult().length() <= 0 || (getNsScore() == 0 &&
                    getEwScore() == 0)) {
                return false;
            } else {
                return true;
            }
        }
    }

}
