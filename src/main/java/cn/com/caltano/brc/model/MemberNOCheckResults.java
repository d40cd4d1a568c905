/*
 * Lists the results of a member-number check, each tied to an int code. get maps the codes 0 to 3
 * back to their constants and returns null for any other code.
 */
package cn.com.caltano.brc.model;

public enum MemberNOCheckResults {
    Unsuccess(0),Success(1),NotFound(2),InBlackList(3);
    private int value;
    public int getValue() {
        return value;
    }

    MemberNOCheckResults(int value) {
        this.value = value;
    }

    public static  MemberNOCheckResults get(int value) {
        switch (value) {
            case 0:
                return MemberNOCheckResults.Unsuccess;
            case 1:
                return MemberNOCheckResults.Success;
            case 2:
                return MemberNOCheckResults.NotFound;
            case 3:
                return MemberNOCheckResults.InBlackList;
            default:
                return null;
        }
    }
}
