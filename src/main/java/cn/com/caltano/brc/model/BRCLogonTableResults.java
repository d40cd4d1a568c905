/*
 * Lists the possible outcomes of logging a device onto a table, each tied to a numeric code. The
 * tens digit groups the codes: 0 and 1 are general failure and success, 11 and 12 are connection
 * problems, and 21 to 24 describe the table's state. Codes 31 to 34 report a member not found, 41
 * to 44 a blacklisted member, and 51 to 54 a member with unsubmitted scores. get turns a code into
 * a constant, and getDisplayTxt turns a constant into a localized message. Both switches list the
 * same codes, so a new constant needs a case in each.
 */
package cn.com.caltano.brc.model;

import android.content.Context;

import cn.com.caltano.brc.R;

public enum BRCLogonTableResults {
    //未知情况
    Faild(0),

    /**
     * Code 1 is the only success value; get also maps every unknown code to Faild (0).
     */
    Success(1),

    //没有连接服务
    CanNotConnectService(11),

    //超时未返回
    SocketTimeout(12),

    //在桌子的位置已经有人
    TableLogedByAnotherDevice(21),

    //邀请方未全坐好，不能开始分桌
    NotReady(22),

    //已经分桌完成，不允重新分桌
    Finish(23),

    //没有找到对应的桌子
    TableNotExist(24),

    //北边的人员未找到
    NorthMemberNotFound(31),

    //南边的人员未找到
    SouthMemberNotFound(32),

    //东边的人员未找到
    EastMemberNotFound(33),

    //西边的人员未找到
    WestMemberNotFound(34),

    //北边的人员在黑名单中
    NorthMemberInBlackList(41),

    //南边的人员在黑名单中
    SouthMemberInBlackList(42),

    //东边的人员在黑名单中
    EastMemberInBlackList(43),

    //西边的人员在黑名单中
    WestMemberInBlackList(44),

    //北边的人员有未提交的成绩
    NorthMemberNOError(51),

    //南边的人员有未提交的成绩
    SouthMemberNOError(52),

    //东边的人员有未提交的成绩
    EastMemberNOError(53),

    //西边的人员有未提交的成绩
    WestMemberNOError(54);

    /**
     * Fixed by the constructor; getValue exposes it and get(int) turns it back into the constant.
     */
    private int value;
    public int getValue(){return value;}

    /**
     * Enum constructors are implicitly private, so only the constants above carry codes.
     */
    BRCLogonTableResults(int value){
        this.value = value;
    }

    /**
     * Switches on the numeric code rather than on the constant, so every code must be unique. For
     * example, WestMemberInBlackList has value 44, which selects the west-member blacklist string.
     */
    public String getDisplayTxt(Context c){
        // c must be non-null; its application context supplies the string resources.
        Context context = c.getApplicationContext();
        switch (value){
            case 0:{
                return context.getString(R.string.logon_table_result_faild);
            }
            case 1:{
                return context.getString(R.string.logon_table_result_success);
            }
            case 11:{
                return context.getString(R.string.logon_table_result_can_not_connection_service);
            }
            case 12:{
                return context.getString(R.string.logon_table_result_socket_time_out);
            }
            case 21:{
                return context.getString(R.string.logon_table_result_table_loged_by_another_device);
            }
            case 22:{
                return context.getString(R.string.logon_table_result_not_ready);
            }
            case 23:{
                return context.getString(R.string.logon_table_result_finish);
            }
            case 24:{
                return context.getString(R.string.logon_table_result_table_not_exist);
            }
            // In the 30s, 40s and 50s the last digit picks the seat: 1 North, 2 South, 3 East, 4
            // West, so 33 is the East member.
            case 31:{
                return context.getString(R.string.logon_table_result_north_member_not_found);
            }
            case 32:{
                return context.getString(R.string.logon_table_result_south_member_not_found);
            }
            case 33:{
                return context.getString(R.string.logon_table_result_east_member_not_found);
            }
            case 34:{
                return context.getString(R.string.logon_table_result_west_member_not_found);
            }
            case 41:{
                return context.getString(R.string.logon_table_result_north_member_in_black_list);
            }
            case 42:{
                return context.getString(R.string.logon_table_result_south_member_in_black_list);
            }
            case 43:{
                return context.getString(R.string.logon_table_result_east_member_in_black_list);
            }
            case 44:{
                return context.getString(R.string.logon_table_result_west_member_in_black_list);
            }
            case 51:{
                return context.getString(R.string.logon_table_result_north_member_error);
            }
            case 52:{
                return context.getString(R.string.logon_table_result_south_member_error);
            }
            case 53:{
                return context.getString(R.string.logon_table_result_east_member_error);
            }
            case 54:{
                return context.getString(R.string.logon_table_result_west_member_error);
            }
            // Reached only if a constant's code has no case above; callers then get null instead
            // of text.
            default:{
                return null;
            }
        }
    }

    /**
     * Reverses getValue. For example, get(33) returns EastMemberNotFound, while get(99) or any
     * negative value returns Faild. A caller therefore cannot tell an unknown code from a real
     * code 0.
     */
    public static BRCLogonTableResults get(int value){
        switch (value){
            case 0:{
                return BRCLogonTableResults.Faild;
            }
            case 1:{
                return BRCLogonTableResults.Success;
            }
            case 11:{
                return BRCLogonTableResults.CanNotConnectService;
            }
            case 12:{
                return BRCLogonTableResults.SocketTimeout;
            }
            case 21:{
                return BRCLogonTableResults.TableLogedByAnotherDevice;
            }
            case 22:{
                return BRCLogonTableResults.NotReady;
            }
            case 23:{
                return BRCLogonTableResults.Finish;
            }
            case 24:{
                return BRCLogonTableResults.TableNotExist;
            }
            case 31:{
                return BRCLogonTableResults.NorthMemberNotFound;
            }
            case 32:{
                return BRCLogonTableResults.SouthMemberNotFound;
            }
            case 33:{
                return BRCLogonTableResults.EastMemberNotFound;
            }
            case 34:{
                return BRCLogonTableResults.WestMemberNotFound;
            }
            case 41:{
                return BRCLogonTableResults.NorthMemberInBlackList;
            }
            case 42:{
                return BRCLogonTableResults.SouthMemberInBlackList;
            }
            case 43:{
                return BRCLogonTableResults.EastMemberInBlackList;
            }
            case 44:{
                return BRCLogonTableResults.WestMemberInBlackList;
            }
            // The last digit selects the seat as before: 51 is North, 52 South, 53 East and 54
            // West.
            case 51:{
                return BRCLogonTableResults.NorthMemberNOError;
            }
            case 52:{
                return BRCLogonTableResults.SouthMemberNOError;
            }
            case 53:{
                return BRCLogonTableResults.EastMemberNOError;
            }
            case 54:{
                return BRCLogonTableResults.WestMemberNOError;
            }
            default:{
                return BRCLogonTableResults.Faild;
            }
        }
    }

}
