/*
 * Holds the error codes the app shows to users and turns them into simple alert dialogs. The codes
 * are plain strings: the first group is raised on the client side, and the marked group comes back
 * from the server. A static table maps every code declared here to a string resource. Each
 * createAlert looks up that resource, falls back to the InnerError text for any code not in the
 * table, and builds a dialog whose only button is OK.
 */
package cn.com.caltano.brc.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import cn.com.caltano.brc.R;

import java.util.Hashtable;

public class ErrorCode {
    public static final String TIMEOUT = "Timeout";//向服务器请求超时
    public static final String IO_ERROR = "IOError";//读写服务器返回的数据数据错误
    public static final String ServerIsStop = "ServerIsStop";//服务器已经停止
    public static final String FAILED = "Failed";//调用有序列化Json数据的方法，调用失败
    public static final String PLEASE_ENTER_TABLE_NO = "PleaseEnterTableNO";//请输入台序号
    public static final String TableNotFoundInServer = "TableNotFoundInServer";//服务器中没有找到对应的台
    //*************************服务器返回的错误代码-开始****************************
    public static final String ServiceError = "ServiceError";//服务未定义的错误
    public static final String RoundHaveNonPlayBoard = "RoundHaveNonPlayBoard";//本轮有未比赛完的牌局
    public static final String SectionNotFoundInServer = "SectionNotFoundInServer";//服务器中没有找到对应的场次数据
    public static final String SectionFinsh = "SectionFinsh";//比赛已结束
    public static final String SectionPauseEnter = "SectionPauseEnter";//比赛暂停录入
    public static final String SectionStopEnter = "SectionStopEnter";//比赛已停止录入
    public static final String TableNotLoginServer = "TableNotLoginServer";//该台未登记
    public static final String TableLogOnByAnotherBRC = "TableLogOnByAnotherBRC";//该台已登记，登记后不可更改
    public static final String SpecifyRoundAndSegIsNotCurrentRoundAndSeg= "SpecifyRoundAndSegIsNotCurrentRoundAndSeg"; //指定的轮次与当前轮次不一致
    public static final String LineUpNotFill = "LineUpNotFill";//阵中编排中有空位置
    public static final String LineUpPlayerRepeat = "LineUpPlayerRepeat";//阵中编排中有重复选手
    public static final String BoardNOError = "BoardNOError";//牌局序号无效
    public static final String INNER_ERROR = "InnerError";//服务器内部错误
    public static final String ROUND_FINISH = "RoundFinish";//当前轮已打完
    public static final String BOARD_IS_FINSISH = "BoardIsFinish";//牌局已结束
    //*************************服务器返回的错误代码-结束****************************

    private static final Hashtable<String,Integer> hashResource = new Hashtable<String,Integer>();

    static {
        hashResource.put(ServiceError,R.string.ServiceError);
        hashResource.put(RoundHaveNonPlayBoard,R.string.RoundHaveNonPlayBoard);
        hashResource.put(SectionNotFoundInServer,R.string.SectionNotFoundInServer);
        hashResource.put(SectionFinsh,R.string.SectionFinsh);
        hashResource.put(SectionPauseEnter,R.string.SectionPauseEnter);
        hashResource.put(SectionStopEnter,R.string.SectionStopEnter);
        hashResource.put(ServerIsStop,R.string.ServerIsStop);
        hashResource.put(TableNotFoundInServer,R.string.TableNotFoundInServer);
        hashResource.put(TableNotLoginServer, R.string.TableNotLoginServer);
        hashResource.put(TableLogOnByAnotherBRC,R.string.TableLogOnByAnotherBRC);
        hashResource.put(SpecifyRoundAndSegIsNotCurrentRoundAndSeg,R.string.SpecifyRoundAndSegIsNotCurrentRoundAndSeg);
        hashResource.put(LineUpNotFill,R.string.LineUpNotFill);
        hashResource.put(LineUpPlayerRepeat,R.string.LineUpPlayerRepeat);
        hashResource.put(BoardNOError, R.string.BoardNOError);
        hashResource.put(INNER_ERROR, R.string.InnerError);
        hashResource.put(IO_ERROR,R.string.IOError);
        hashResource.put(TIMEOUT,R.string.Timeout);
        hashResource.put(ROUND_FINISH,R.string.RoundFinish);
        hashResource.put(BOARD_IS_FINSISH,R.string.BoardIsFinish);
        hashResource.put(PLEASE_ENTER_TABLE_NO,R.string.PleaseEnterTableNO);
        hashResource.put(FAILED,R.string.Failed);
    }

    /**
     * Uses the resolved text as the dialog title. For example, a server code "Xyz" that is not in
     * the table shows the InnerError text. The code must be non-null, because Hashtable rejects
     * null keys on get. The OK button has no listener, so pressing it just closes the dialog.
     */
    public static Dialog createAlert(Context context, String code) {
        Integer resId = hashResource.get(code);
        if (resId == null) resId = R.string.InnerError;
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(resId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        return dialog;
    }

    /**
     * Same lookup and fallback as the two-argument form, but the title is the resolved text, one
     * space, then msg. A null msg is joined in as the text "null".
     */
    public static Dialog createAlert(Context context, String code,String msg) {
        Integer resId = hashResource.get(code);
        if (resId == null) resId = R.string.InnerError;
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(resId) + " " + msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        return dialog;
    }
}
