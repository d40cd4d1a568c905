/*
 * Checks a password against the server through tdLogin in the background and turns the outcome
 * into a ReturnType with error code Failed, Timeout or IOError. The optional progress dialog set
 * before execution is closed on completion and an alert is shown on failure. Subclasses handle
 * success and provide fresh instances through createTask.
 */
package cn.com.caltano.brc.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReturnType;

import java.io.IOException;
import java.net.SocketTimeoutException;

public abstract class TDPasswordTask extends AsyncTask<String, Void, ReturnType>{
    protected FragmentActivity mActivity;

    private ProgressDialog mProgressDialog;
    public void setProgressDialog(ProgressDialog progressDialog){
        mProgressDialog=progressDialog;
    }

    public TDPasswordTask(FragmentActivity activity){
        mActivity=activity;
    }

    @Override
    protected ReturnType doInBackground(String... params) {
        String password =params[0];
        try{
            boolean b=BRCClient.get(mActivity).tdLogin(password);
            if (b)
                return new ReturnType(true,"");
        // A false answer from the server, with no exception, reports Failed.
        return new ReturnType(false,"Failed");

        }
        catch(SocketTimeoutException e)
        {
            // SocketTimeoutException is a subclass of IOException, so its catch must come first to
            // report Timeout instead of IOError.
            return new ReturnType(false,"Timeout");
        }
        catch(IOException e)
        {
            return new ReturnType(false,"IOError");
        }
    }

    @Override
    protected void onPostExecute(ReturnType returnType) {
        if(mProgressDialog!=null)
            mProgressDialog.cancel();
        if(!returnType.isResult()) {
            Dialog dialog = ErrorCode.createAlert(mActivity, returnType.ErrorCode);
            dialog.show();
        }
    }

    /**
     * Each subclass implements this factory for the given activity, since an executed AsyncTask
     * cannot be started again.
     */
    public abstract TDPasswordTask createTask(FragmentActivity activity);
}
