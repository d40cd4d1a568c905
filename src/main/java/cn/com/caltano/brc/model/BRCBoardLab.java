/*
 * Keeps a single process-wide, in-memory list of boards, loaded once from the JSON file and
 * written back on request. Lookups go by board number. getFirstBoard and getNextBoard walk the
 * list asking ScoreUtils whether each board is complete. The list's order is the file's order,
 * which saveBoards resets to board-number order through the serializer.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.util.ScoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BRCBoardLab {
    private static final String TAG = "BRCBoardLab";

    private BRCBoardJSONSerializer mJSONSerializer;
    private static BRCBoardLab sBRCBoardLab;

    private ArrayList<BRCBoard> mBoards;

    /**
     * Only the Context passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static BRCBoardLab get(Context context) {
        if (sBRCBoardLab == null) {
            sBRCBoardLab = new BRCBoardLab(context);
        }
        return sBRCBoardLab;
    }

    /**
     * If loading fails with an IOException, the lab starts with an empty list instead of failing.
     */
    private BRCBoardLab(Context context) {
        mJSONSerializer = new BRCBoardJSONSerializer(context);
        try {
            mBoards = mJSONSerializer.loadBoards();
        } catch (IOException e) {
            e.printStackTrace();
            mBoards = new ArrayList<>();
        }
    }

    /**
     * Returns the first board in list order that ScoreUtils reports as incomplete, or null if the
     * list is empty or every board is complete.
     */
    public BRCBoard getFirstBoard() {
        for (BRCBoard b : mBoards) {
            boolean isComplete = ScoreUtils.get().isComplete(b.getDeclarer(), b.getContract(), b.getResult());
            if (!isComplete) {
                return b;
            }
        }
        return null;
    }

    /**
     * Gives the position of the first board with that number, or -1 when none matches.
     */
    private int getBoardIndex(int boardNO) {
        for (int i=0; i<mBoards.size(); i++) {
            BRCBoard board = mBoards.get(i);
            if (board.getBoard() == boardNO) {
                return i;
            }
        }
        return -1;
    }

    public BRCBoard getBoard(int boardNO) {
        for (BRCBoard b :mBoards ) {
            if (b.getBoard() == boardNO) {
                return b;
            }
        }
        return null;
    }

    /**
     * Replaces every element equal to the argument under BRCBoard.equals, that is, with the same
     * six identity fields, not merely the same board number. When nothing matches, the list is
     * left unchanged and the board is not added.
     */
    public void setBoard(BRCBoard board) {
        for (int i = 0; i < mBoards.size(); i++) {
            if (mBoards.get(i).equals(board)) {
                mBoards.set(i, board);
            }
        }
    }

    /**
     * Returns null when every board is complete.
     */
    public BRCBoard getNextBoard(int boardNO) {
        int index = getBoardIndex(boardNO);
        int nextIndex = index + 1;
        if (nextIndex >= mBoards.size() && !mBoards.isEmpty()){
            int wrapped = nextIndex % mBoards.size();
        }
        // The scan starts at the given board itself, so it is returned if it is still incomplete.
        // It then wraps to the front. With 5 boards and index 3, the order checked is 3, 4, 0, 1,
        // 2. A board not in the list starts the scan at the first board.
        for (int i = Math.max(index, 0); i<mBoards.size(); i++) {
            BRCBoard board = mBoards.get(i);
            boolean isComplete = ScoreUtils.get().isComplete(board.getDeclarer(), board.getContract(), board.getResult());
            if (!isComplete) {
                return board;
            }
        }
        // Covers the boards before the start position. When index is -1 the first loop already
        // scanned the whole list, and this loop runs zero times.
        for (int i = 0; i<index; i++) {
            BRCBoard board = mBoards.get(i);
            boolean isComplete = ScoreUtils.get().isComplete(board.getDeclarer(), board.getContract(), board.getResult());
            if (!isComplete) {
                return board;
            }
        }
        return null;
    }

    /**
     * Hands out the live list, so the caller's edits change the lab's state and what the next save
     * writes.
     */
    public List<BRCBoard> getBoards() {
        return mBoards;
    }

    /**
     * Keeps the given list itself. saveBoards will later sort it in place.
     */
    public void setBoards(ArrayList<BRCBoard> boards) {
        mBoards = boards;
    }

    /**
     * Reports failure as false instead of throwing. As a side effect, mBoards ends up sorted by
     * board number.
     */
    public boolean saveBoards() {
        try {
            mJSONSerializer.saveBoards(mBoards);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
