/*
 * Sends the four players' member numbers and names from a BRCTableInfo to the server as the
 * table's line-up, off the UI thread. A caller may attach a progress dialog beforehand, which is
 * closed when the call returns. Failures raise an error alert, while success handling is left to
 * subclasses, which also supply new instances through createTask.
 */
package cn.com.caltano.brc.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;

public abstract class SendLineUpTask extends AsyncTask<BRCTableInfo, Void, ReturnType> {
    protected FragmentActivity mActivity;

    private ProgressDialog mProgressDialog;

    public void setProgressDialog(ProgressDialog progressDialog) {
        mProgressDialog = progressDialog;
    }

    public SendLineUpTask(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    protected ReturnType doInBackground(BRCTableInfo... params) {
        // Only the first argument is used. enterLineUP receives the N, S, E and W member numbers,
        // then the N, S, E and W names, in that order.
        BRCTableInfo tableInfo = params[0];
        String nNO = tableInfo.playerNMemberNO;
        String sNO = tableInfo.playerSMemberNO;
        String eNO = tableInfo.playerEMemberNO;
        String wNO = tableInfo.playerWMemberNO;
        String nName = tableInfo.playerNName;
        String sName = tableInfo.playerSName;
        String eName = tableInfo.playerEName;
        String wName = tableInfo.playerWName;
        return BRCClient.get(mActivity).enterLineUP(nNO, sNO, eNO, wNO, nName, sName, eName, wName);
    }

    @Override
    protected void onPostExecute(ReturnType returnType) {
        if (mProgressDialog != null)
            mProgressDialog.cancel();

        if (!returnType.isResult()) {
            Dialog dialog = ErrorCode.createAlert(mActivity, returnType.ErrorCode);
            dialog.show();
        }
    }

    /**
     * Each subclass implements this factory for the given activity. Because an AsyncTask instance
     * can execute only once, a repeat send needs a new task.
     */
    public abstract SendLineUpTask createTask(FragmentActivity activity);
}
