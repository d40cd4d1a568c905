/*
 * Exercises the pieces the entry flows do not reach: the board, data, player, section and
 * tournament stores, and their save and reload across forgetSingletons. It also covers model key
 * equality, the list adapters, the number keypad and the result it hands a target fragment, the
 * application's version, the update file and the code tables. AppTestCase still clears the
 * singletons and starts a ResultServer before each test, though nothing here calls that server.
 */
package cn.com.caltano.brc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import cn.com.caltano.brc.activity.SettingActivity;
import cn.com.caltano.brc.adapter.IconTitleListAdapter;
import cn.com.caltano.brc.adapter.IconTitleListItem;
import cn.com.caltano.brc.adapter.IconTitleListItemCodes;
import cn.com.caltano.brc.fragment.CanBRCListAdapter;
import cn.com.caltano.brc.fragment.NumberPickerFragment;
import cn.com.caltano.brc.model.BRCBoard;
import cn.com.caltano.brc.model.BRCBoardLab;
import cn.com.caltano.brc.model.BRCLogonTableResults;
import cn.com.caltano.brc.model.BRCRoundSeg;
import cn.com.caltano.brc.model.BRCTournameLab;
import cn.com.caltano.brc.model.CanBRCSection;
import cn.com.caltano.brc.model.CanBRCSectionLab;
import cn.com.caltano.brc.model.MemberNOCheckResults;
import cn.com.caltano.brc.model.PlayerResourceDataLab;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReceiveDataLab;
import cn.com.caltano.brc.model.RoundData;
import cn.com.caltano.brc.model.Section;
import cn.com.caltano.brc.util.BRCApplication;
import cn.com.caltano.brc.util.FileUtil;
import cn.com.caltano.brc.util.ZoneCode;

/** The parts with no caller in the app: local stores, adapters, the keypad, the application. */
public class LocalTest extends AppTestCase {

    /**
     * An empty contract stands for a board not yet entered, with no declarer or result and score
     * 0; any other contract is made by South with NS 400.
     */
    static BRCBoard board(int no, String contract) {
        BRCBoard b = new BRCBoard();
        b.setSectionID("PAIRS");
        b.setBoard(no);
        b.setContract(contract);
        b.setDeclarer(contract.isEmpty() ? "" : "S");
        b.setResult(contract.isEmpty() ? "" : "=");
        b.setNsScore(contract.isEmpty() ? 0 : 400);
        return b;
    }

    @Test
    public void boardLabKeepsSortedBoardsAndFindsTheOpenOnes() throws Exception {
        BRCBoardLab lab = BRCBoardLab.get(app);
        // Boards go in out of order as 3, 1, 2, 4; after saving and reloading they come back
        // sorted by board number.
        lab.setBoards(new ArrayList<>(Arrays.asList(board(3, ""), board(1, "3NT"), board(2, ""), board(4, "3NT"))));
        assertTrue(lab.saveBoards());
        forgetSingletons();
        lab = BRCBoardLab.get(app);
        assertEquals(4, lab.getBoards().size());
        assertEquals(1, lab.getBoards().get(0).getBoard());
        assertEquals(3, lab.getBoards().get(2).getBoard());
        assertEquals("3NT", lab.getBoard(1).getContract());
        // getFirstBoard gives the lowest board with no contract: 1 and 4 hold 3NT, so board 2.
        assertEquals(2, lab.getFirstBoard().getBoard());
        lab.setBoard(board(3, "allPass"));
        // With board 3 now all pass, board 2 is the only open one, and getNextBoard(4) answers it
        // though it comes before 4.
        assertEquals(2, lab.getNextBoard(4).getBoard());
        lab.setBoard(board(2, "allPass"));
        // Once every board holds a contract, all pass included, no open board is left.
        assertNull(lab.getFirstBoard());
    }

    @Test
    public void receivedBoardsAndPlayersAnswerForWhatTheyDoNotHold() {
        // An empty ReceiveDataLab answers null; with one board held, getNextData(9) returns that
        // very instance even though its board number is 2.
        ReceiveDataLab datas = ReceiveDataLab.get(app);
        assertNull(datas.getNextData(1));
        ReceiveData open = new ReceiveData();
        open.setBoard(2);
        datas.setDatas(new ArrayList<>(Arrays.asList(open)));
        assertSame(open, datas.getNextData(9));
        // A player store with nothing loaded answers null for pair 1.
        assertNull(PlayerResourceDataLab.get(app).getNsPlayer(1));
    }

    @Test
    public void keysAreUnequalToNullAndHashAsTheyCompare() {
        assertFalse(new RoundData().equals(null));
        assertTrue(new RoundData().equals(new RoundData()));
        assertFalse(new Section().equals(null));
        assertTrue(new Section().equals(new Section()));
        assertFalse(new ReceiveData().equals(null));
        assertTrue(new ReceiveData().equals(new ReceiveData()));
        BRCRoundSeg first = new BRCRoundSeg();
        first.setRound(1);
        BRCRoundSeg same = new BRCRoundSeg();
        same.setRound(1);
        assertTrue(new HashSet<>(Arrays.asList(first)).contains(same));
    }

    @Test
    public void sectionAndTournamentStoresKeepTheirValue() throws Exception {
        CanBRCSection section = new CanBRCSection();
        section.sectionID = "PAIRS";
        section.itemName = "Open Pairs";
        section.sectionName = "Final";
        CanBRCSectionLab.get(app).setCanBRCSection(section);
        assertTrue(CanBRCSectionLab.get(app).saveCanBRCSection());
        BRCTournameLab.get(app).setBRCTourname("Spring Cup 2026");
        assertTrue(BRCTournameLab.get(app).saveBRCTourname());
        forgetSingletons();
        assertEquals("Final", CanBRCSectionLab.get(app).getCanBRCSection().getSectionName());
        assertEquals("Spring Cup 2026", BRCTournameLab.get(app).getBRCTourname());
    }

    @Test
    public void listAdaptersShowEachKindOfRow() {
        // SettingActivity only supplies a themed context and a parent for inflating rows.
        FragmentActivity a = start(SettingActivity.class);
        FrameLayout parent = new FrameLayout(a);
        CanBRCSection section = new CanBRCSection();
        section.itemName = "Open Teams";
        section.sectionName = "Round robin";
        CanBRCListAdapter sections = new CanBRCListAdapter(new ArrayList<>(Arrays.asList(section)), a);
        android.view.View row = sections.getView(0, null, parent);
        assertEquals("Open Teams", ((TextView) row.findViewById(R.id.list_item_can_brc_section_itemname_text)).getText().toString());
        assertEquals("Round robin", ((TextView) row.findViewById(R.id.list_item_can_brc_section_sectionname_text)).getText().toString());

        // Each IconTitleListItemCodes value picks a row layout: a group tag, a logged-user row
        // with a username view, and an icon row whose icon and title come from the drawable and
        // string resources passed in.
        IconTitleListAdapter items = new IconTitleListAdapter(a, new ArrayList<>(Arrays.asList(
                new IconTitleListItem(IconTitleListItemCodes.Group_Tag, 0, 0, null),
                new IconTitleListItem(IconTitleListItemCodes.Loged_User, 0, 0, null),
                new IconTitleListItem(IconTitleListItemCodes.Tab_Me_BRC, R.drawable.spades, R.string.help, null))));
        assertNotNull(items.getView(0, null, parent));
        assertNotNull(items.getView(1, null, parent).findViewById(R.id.loged_user_username));
        android.view.View icon = items.getView(2, null, parent);
        assertEquals(app.getString(R.string.help), ((TextView) icon.findViewById(R.id.list_item_title)).getText().toString());
        assertNotNull(((android.widget.ImageView) icon.findViewById(R.id.list_item_icon)).getDrawable());
    }

    /**
     * Receives the keypad's result; number stays -1 until a result intent carrying ARGS_KEY_NUM
     * arrives.
     */
    public static class Target extends Fragment {
        int number = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            number = data.getIntExtra(NumberPickerFragment.ARGS_KEY_NUM, -1);
        }
    }

    /**
     * Shows a picker aimed at target with request code 1, under a tag that differs per digit
     * string; executePendingTransactions makes its dialog exist before the keys are pressed.
     */
    static Dialog pick(FragmentActivity a, Target target, String digits) {
        NumberPickerFragment picker = NumberPickerFragment.newInstance(0, "Table");
        picker.setTargetFragment(target, 1);
        picker.show(a.getSupportFragmentManager(), "picker" + digits);
        a.getSupportFragmentManager().executePendingTransactions();
        Dialog d = picker.getDialog();
        int[] keys = {R.id.number_sel_num_0, R.id.number_sel_num_1, R.id.number_sel_num_2, R.id.number_sel_num_3,
                R.id.number_sel_num_4, R.id.number_sel_num_5, R.id.number_sel_num_6, R.id.number_sel_num_7,
                R.id.number_sel_num_8, R.id.number_sel_num_9};
        for (char c : digits.toCharArray())
            click(d, keys[c - '0']);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK hands the typed number back, and idling runs what that posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void theNumberKeypadSendsItsNumberOrToasts() {
        FragmentActivity a = start(SettingActivity.class);
        Target target = new Target();
        FragmentManager fm = a.getSupportFragmentManager();
        fm.beginTransaction().add(target, "target").commit();
        fm.executePendingTransactions();
        pick(a, target, "12");
        assertEquals(12, target.number);
        // Eleven digits are more than an int holds, the largest being 2147483647; the picker is
        // expected to send nothing, so 12 stays, and to toast number_format_exception instead.
        pick(a, target, "99999999999");
        assertEquals(12, target.number);
        assertEquals(app.getString(R.string.number_format_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theApplicationKnowsItsVersion() {
        // The application object is the app's BRCApplication; the test expects version code 1 and
        // version name 1.0.
        BRCApplication application = (BRCApplication) app;
        assertEquals(1, application.getLocalVersion());
        assertEquals("1.0", application.getLocalVersionName());
    }

    @Test
    public void createFileMakesTheUpdateFile() {
        // createFile makes brc.apk in the app's private update222 directory and keeps it in the
        // static FileUtil.updateFile.
        FileUtil.createFile("brc", app);
        assertTrue(FileUtil.updateFile.isFile());
        assertEquals(new File(app.getDir("update222", 0), "brc.apk"), FileUtil.updateFile);
    }

    @Test
    public void zoneCodesAndResultCodes() {
        // GetAllProvinces gives 34 codes, the one at index 5 being "5", and returns the same list
        // object on a second call.
        ArrayList<ZoneCode> provinces = ZoneCode.GetAllProvinces();
        assertEquals(34, provinces.size());
        assertEquals("5", provinces.get(5).getCode());
        assertSame(provinces, ZoneCode.GetAllProvinces());

        // BRCLogonTableResults maps an unknown code such as 99 to Faild, while
        // MemberNOCheckResults answers null for a code it lacks, here 7.
        assertEquals(BRCLogonTableResults.TableNotExist, BRCLogonTableResults.get(24));
        assertEquals(app.getString(R.string.logon_table_result_west_member_in_black_list), BRCLogonTableResults.WestMemberInBlackList.getDisplayTxt(app));
        assertEquals(BRCLogonTableResults.Faild, BRCLogonTableResults.get(99));
        assertEquals(MemberNOCheckResults.InBlackList, MemberNOCheckResults.get(3));
        assertNull(MemberNOCheckResults.get(7));
    }
}
