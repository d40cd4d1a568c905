package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class BRCServerInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 123456789L;

    public static final String DEFAULT_IP = "10.0.2.2";
    public static final int DEFAULT_PORT = 8260;

    public String ServerIP;
    public int ServerPort;
    /**
     * The four parts are a cache derived from ServerIP. setServerIP fills them, or each getter
     * fills them on first use; the constructor leaves them null.
     */
    private String ipPart1;
    private String ipPart2;
    private String ipPart3;
    private String ipPart4;
    public String getServerIP(){return ServerIP;}
    public void setServerIP(String value){
        this.ServerIP = value;
        setIpPart();
    }
    public int getServerPort(){return ServerPort;}
    public void setServerPort(int value){
        this.ServerPort = value;
    }

    /**
     * Does not split the IP, so the parts stay null until a part getter or setServerIP runs.
     */
    public BRCServerInfo(String severIP,int serverPort){
        ServerIP = severIP;
        ServerPort = serverPort;
    }

    public String getIpPart1(){
        // A null or blank part triggers a split of the current ServerIP, then the cached value is
        // returned.
        if(ipPart1 == null || ipPart1.trim().length()==0) setIpPart();
        return ipPart1;
    }
    public String getIpPart2(){
        if(ipPart2 == null || ipPart2.trim().length()==0) setIpPart();
        return ipPart2;
    }
    public String getIpPart3(){
        if(ipPart3 == null || ipPart3.trim().length()==0) setIpPart();
        return ipPart3;
    }
    public String getIpPart4(){
        if(ipPart4 == null || ipPart4.trim().length()==0) setIpPart();
        return ipPart4;
    }

    public String getBRCServerBaseAddress(){
        return String.format("http://%s:%d",ServerIP,ServerPort);
    }

    private void setIpPart(){
        String[] array = ServerIP.split("\\.");
        if(array.length>0) ipPart1 = array[0];
        if(array.length>1) ipPart2 = array[1];
        if(array.length>2) ipPart3 = array[2];
        if(array.length>3) ipPart4 = array[3];
    }

    public String toJson(){
        final Gson gson = GsonFactory.newInstance();
        String jsonStr =  gson.toJson(this);
        return jsonStr;
    }

    public static BRCServerInfo createFormJson(String jsonStr){
        // Null or blank text returns null without calling Gson.
        if(jsonStr == null || jsonStr.trim().length()==0) return null;
        final Gson gson = GsonFactory.newInstance();
        Type type = new TypeToken<BRCServerInfo>(){}.getType();
        BRCServerInfo brcServerInfo = gson.fromJson(jsonStr, type);
        return brcServerInfo;
    }
}
