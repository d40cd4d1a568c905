/*
 * Logs the client off on a background thread and then, on the UI thread, opens section selection.
 * Navigation happens once logoff returns, whatever its outcome.
 */
package cn.com.caltano.brc.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.util.BRCUtils;

public class LogoffTask extends AsyncTask<Void, Void, Void> {
    Context mContext;

    public LogoffTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BRCClient.get(mContext).logoff();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        BRCUtils.gotoSelectSection(mContext);
    }
}
