/*
 * Describes the live state of one table and sends it to a web service: section, pair letter and
 * order, table number, install ID, entry status, log-on flag, and current round, segment and
 * board. The entry status is stored as its int value and converted to and from BRCTableEnterStatus
 * in the accessors, so the Serializable field stays a plain number. create builds a JSON object
 * from the getters, posts it through WebServiceFactory and reads the reply as a JSON boolean.
 * JSON-building and ordinary I/O failures give false, while a socket timeout is passed on to the
 * caller.
 */
package cn.com.caltano.brc.model;

import cn.com.caltano.brc.util.GsonFactory;
import cn.com.caltano.brc.util.WebServiceFactory;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONStringer;

public class BRCTableState implements Serializable {

    public String sectionID;
    public int letterOrder;
    public String letter;
    public int tableNO;
    public String installID;
    /**
     * Holds the int value of BRCTableEnterStatus; use getEnterStatus and setEnterStatus to work
     * with the enum.
     */
    public int enterStatus;
    public boolean logOnOff;
    public int currentRound;
    public int currentSeg;
    public int currentBoard;

    public String getSectionID() {
        return sectionID;
    }

    /**
     * @param sectionID the sectionID to set
     */
    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    /**
     * @return the letterOrder
     */
    public int getLetterOrder() {
        return letterOrder;
    }

    /**
     * @param letterOrder the letterOrder to set
     */
    public void setLetterOrder(int letterOrder) {
        this.letterOrder = letterOrder;
    }

    /**
     * @return the letter
     */
    public String getLetter() {
        return letter;
    }

    /**
     * @param letter the letter to set
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * @return the tableNO
     */
    public int getTableNO() {
        return tableNO;
    }

    /**
     * @param tableNO the tableNO to set
     */
    public void setTableNO(int tableNO) {
        this.tableNO = tableNO;
    }

    /**
     * @return the installID
     */
    public String getInstallID() {
        return installID;
    }

    /**
     * @param installID the installID to set
     */
    public void setInstallID(String installID) {
        this.installID = installID;
    }

    /**
     * @return the enterStatus
     */
    public BRCTableEnterStatus getEnterStatus() {
        // Converts the stored number back through BRCTableEnterStatus.get on every call.
        return BRCTableEnterStatus.get(enterStatus);
    }

    /**
     * @param enterStatus the enterStatus to set
     */
    public void setEnterStatus(BRCTableEnterStatus enterStatus) {
        // Passing null throws NullPointerException, since getValue is called on it.
        this.enterStatus = enterStatus.getValue();
    }

    /**
     * @return the logOnOff
     */
    public boolean isLogOnOff() {
        return logOnOff;
    }

    /**
     * @param logOnOff the logOnOff to set
     */
    public void setLogOnOff(boolean logOnOff) {
        this.logOnOff = logOnOff;
    }

    /**
     * @return the currentRound
     */
    public int getCurrentRound() {
        return currentRound;
    }

    /**
     * @param currentRound the currentRound to set
     */
    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    /**
     * @return the currentSeg
     */
    public int getCurrentSeg() {
        return currentSeg;
    }

    /**
     * @param currentSeg the currentSeg to set
     */
    public void setCurrentSeg(int currentSeg) {
        this.currentSeg = currentSeg;
    }

    /**
     * @return the currentBoard
     */
    public int getCurrentBoard() {
        return currentBoard;
    }

    /**
     * @param currentBoard the currentBoard to set
     */
    public void setCurrentBoard(int currentBoard) {
        this.currentBoard = currentBoard;
    }

    /**
     * Every argument goes through its setter, so the enter status is converted to its int here and
     * a null status makes the constructor throw.
     */
    public BRCTableState(String sectionID,
            int letterOrder,
            String letter,
            int tableNO,
            String installID,
            BRCTableEnterStatus enterStatus,
            boolean logOnOff,
            int currentRound,
            int currentSeg,
            int currentBoard) {
        setSectionID(sectionID);
        setLetterOrder(letterOrder);
        setLetter(letter);
        setTableNO(tableNO);
        setInstallID(installID);
        setEnterStatus(enterStatus);
        setLogOnOff(logOnOff);
        setCurrentRound(currentRound);
        setCurrentSeg(currentSeg);
        setCurrentBoard(currentBoard);
    }

    /**
     * Posts this table state to the web service's CreateBRCTableState method.
     * @return whether the service reported success
     * @throws java.net.SocketTimeoutException
     */
    public boolean create() throws SocketTimeoutException {
        // The method name is appended directly to the host string to form the endpoint.
        String urlSpec = WebServiceFactory.WEB_SERVICE_HOST + "CreateBRCTableState";
        boolean success = false;
        JSONStringer parameters;

        try {
            // Keys match the field names, and enterStatus is sent as its int value.
            parameters = new JSONStringer()
                    .object()
                    .key("sectionID")
                    .value(getSectionID())
                    .key("letterOrder")
                    .value(getLetterOrder())
                    .key("letter")
                    .value(getLetter())
                    .key("tableNO")
                    .value(getTableNO())
                    .key("installID")
                    .value(getInstallID())
                    .key("enterStatus")
                    .value(getEnterStatus().getValue())
                    .key("logOnOff")
                    .value(isLogOnOff())
                    .key("currentRound")
                    .value(getCurrentRound())
                    .key("currentSeg")
                    .value(getCurrentSeg())
                    .key("currentBoard")
                    .value(getCurrentBoard())
                    .endObject();
        } catch (JSONException e) {
            // If the JSON cannot be built, the service is not contacted and the result is false.
            e.printStackTrace();
            return false;
        }
        String result = null;
        try {
            result = new WebServiceFactory().postUrl(urlSpec, parameters);
        } catch (SocketTimeoutException eTimeout) {
            throw eTimeout;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // A null or empty reply leaves success false; a body of true gives true.
        if (result != null && result.length() != 0) {
            Gson gson = GsonFactory.newInstance();
            success = gson.fromJson(result, boolean.class);
        }

        return success;
    }

}
