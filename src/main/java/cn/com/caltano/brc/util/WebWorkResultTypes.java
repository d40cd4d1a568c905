package cn.com.caltano.brc.util;

/**
 * 网络请求返回的结果类型
 */
public enum WebWorkResultTypes {
    /**
     * Constant order sets the ordinal values, so reordering changes ordinal() and values().
     */
    SUCCESS, //成功
    NO_NETWORK, //无网络连接
    UNCONNECTION_CALTANO, //无法连接服务器
    UNSUCCESS //加载失败
}
