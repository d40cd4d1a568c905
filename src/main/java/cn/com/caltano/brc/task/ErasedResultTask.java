/*
 * Erases the results of a list of boards on the server in the background while a progress dialog
 * shows. It then fetches the server's current round data for the locally stored section, pair,
 * table and room. On the UI thread it either reopens contract entry when the server's round
 * matches the local one, or logs in again through the inner LogonTask and opens the default
 * screen. The outer and inner tasks share mDialog and mContext, so the second dialog is closed by
 * LogonTask.
 */
package cn.com.caltano.brc.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.model.RoomTypes;
import cn.com.caltano.brc.model.RoundData;
import cn.com.caltano.brc.model.RoundDataLab;
import cn.com.caltano.brc.util.BRCUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

public class ErasedResultTask extends AsyncTask<List<ReceiveData>, Void, ReturnType> {
    public static final String TAG = "ErasedResultTask";
    private Context mContext;
    private ProgressDialog mDialog;
    private RoundData mCurrentRoundData;

    public ErasedResultTask(boolean needSetTableState, Context context) {
        mContext = context;
        mDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.brc_erased_result), true);
    }

    @Override
    protected ReturnType doInBackground(List<ReceiveData>... params) {
        List<ReceiveData> boards = params[0];

        // A null or empty list returns a result marked successful. onPostExecute then takes the
        // success branch, finds mCurrentRoundData null and returns without feedback.
        if (boards == null || boards.size() == 0)
            return new ReturnType(true, "InnerError");

        BRCClient brcClient = BRCClient.get(mContext);
        ReturnType rt = new ReturnType(true, "");
        // Every board is attempted even after a failure. rt ends up holding the last failing
        // board's result; for example, if boards 1 and 3 fail, board 3's error code is kept.
        for (ReceiveData board : boards) {
            ReturnType rtBoard = brcClient.erasedResult(board);

            if (!rtBoard.isResult())
                rt = rtBoard;
        }

        // If the network fails here, mCurrentRoundData stays null and the failure is reported.
        try {
            // The round is fetched even when an erase failed. A network error here overwrites any
            // board error already in rt.
            RoundData localRD = RoundDataLab.get(mContext).getRoundData();
            String sectionID = localRD.getSectionID();
            String pairLetter = localRD.getPairLetter();
            int tableNO = localRD.getTableNO();
            RoomTypes roomType = localRD.getRoomType();
            mCurrentRoundData = brcClient.getCurrentRoundData(sectionID, pairLetter, tableNO, roomType);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            rt = new ReturnType(false, "Timeout");
        } catch (IOException e) {
            e.printStackTrace();
            rt = new ReturnType(false, "IOError");
        }

        return rt;
    }

    @Override
    protected void onPostExecute(ReturnType result) {
        mDialog.cancel();

        if (result.isResult()) {
            BRCClient brcClient = BRCClient.get(mContext);
            RoundData localRD = RoundDataLab.get(mContext).getRoundData();
            String sectionID = localRD.getSectionID();
            String pairLetter = localRD.getPairLetter();
            int tableNO = localRD.getTableNO();
            RoomTypes roomType = localRD.getRoomType();

            // A null round here means the fetch did not complete, so no navigation happens.
            if (mCurrentRoundData == null)
                return;

            // When the server's round data equals the local one, the board is reset to its default
            // and contract entry opens. Otherwise a new login runs with the local section, pair,
            // table and room.
            if (mCurrentRoundData.equals(localRD)) {
                brcClient.setDefaultBoard();
                BRCUtils.gotoEnterContract(mContext);
            } else {
                // mDialog is reassigned so that LogonTask can cancel this second dialog when it
                // finishes.
                mDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.brc_erased_result), true);
                // Arguments travel as strings: the table number and room value are concatenated
                // into text here and parsed back in LogonTask in the same order.
                new LogonTask().execute(sectionID, pairLetter, tableNO + "", roomType.getValue() + "");
            }
        } else {
            Dialog dialog = ErrorCode.createAlert(mContext, result.getErrorCode());
            dialog.show();
        }
    }

    private class LogonTask extends AsyncTask<String, Void, ReturnType> {

        @Override
        protected ReturnType doInBackground(String... params) {
            String sectionID = params[0];
            String pairLetter = params[1];
            // params[2] and params[3] must be decimal integers, since they are the table number
            // and the RoomTypes value built in onPostExecute.
            int tableNO = Integer.parseInt(params[2]);
            RoomTypes roomType = RoomTypes.Create(Integer.parseInt(params[3]));

            BRCClient brcClient = BRCClient.get(mContext);
            return brcClient.login(sectionID, pairLetter, tableNO, roomType, false);
        }

        @Override
        protected void onPostExecute(ReturnType returnType) {
            if (mDialog != null)
                mDialog.cancel();
            // Success opens the default activity; failure shows the alert for the login's error
            // code.
            if (returnType.isResult()) {
                Log.d(TAG, "brc log on success");
                BRCUtils.gotoDefaultActivity(mContext);
            } else {
                Dialog dialog = ErrorCode.createAlert(mContext, returnType.ErrorCode);
                dialog.show();
            }
        }
    }
}
