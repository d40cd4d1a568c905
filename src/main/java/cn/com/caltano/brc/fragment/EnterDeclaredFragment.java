/*
 * Shows the current board's contract and lets the user pick the declaring seat. onCreate checks
 * the login state, loads the table info and current board from their singletons, and resets the
 * board's result and scores. onCreateView then builds the header, the contract display and four
 * seat panels. Tapping a seat writes N, S, E or W into the board and moves on to lead-card entry;
 * Back returns to contract entry. The TD menu item opens a password dialog whose TDTask closes
 * that dialog on success.
 */
package cn.com.caltano.brc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.EnterDeclaredActivity;
import cn.com.caltano.brc.dialog.TDPasswordDialog;
import cn.com.caltano.brc.dialog.TableInfoDialog;
import cn.com.caltano.brc.model.BRCClient;
import cn.com.caltano.brc.model.BRCClientState;
import cn.com.caltano.brc.model.BRCClientStateLab;
import cn.com.caltano.brc.model.BRCTableInfo;
import cn.com.caltano.brc.model.BRCTableInfoLab;
import cn.com.caltano.brc.model.ErrorCode;
import cn.com.caltano.brc.model.ReceiveData;
import cn.com.caltano.brc.model.ReturnType;
import cn.com.caltano.brc.task.LogoffTask;
import cn.com.caltano.brc.task.TDPasswordTask;
import cn.com.caltano.brc.util.BRCUtils;
import cn.com.caltano.brc.util.ContractUtils;
import cn.com.caltano.brc.util.MenuUtil;

public class EnterDeclaredFragment extends Fragment {
  public static final String TAG = "EnterDeclaredFragment";

  /**
   * Board returned by BRCClient.getCurrentBoard; the seat handlers write the declarer into this
   * same object before navigating, and null means onCreate found no board.
   */
  private ReceiveData mBoard;

  private BRCTableInfo mTableInfo;

  /**
   * Set each time the TD menu item is chosen, so that TDTask.onPostExecute can cancel the dialog
   * that started it.
   */
  private AlertDialog mTDPasswordDialog;

  /**
   * The arguments bundle stays empty; all state is read from the app singletons in onCreate
   * instead.
   */
  public static EnterDeclaredFragment newInstance() {
    Bundle args = new Bundle();
    EnterDeclaredFragment enterDeclaredFragment = new EnterDeclaredFragment();
    enterDeclaredFragment.setArguments(args);

    return enterDeclaredFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BRCClientState clientState = BRCClientStateLab.get(getActivity()).getBRCClientState();
    // Navigation to section selection is started, but onCreate keeps running, so the rest of setup
    // still happens.
    if (!clientState.isLogin()) {
      BRCUtils.gotoSelectSection(getActivity());
    }

    mTableInfo = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();

    BRCClient client = BRCClient.get(getActivity());
    mBoard = client.getCurrentBoard();
    // Without a board the user sees an error alert and is logged off; onCreateView then returns
    // the layout without wiring any of it.
    if (mBoard == null) {
      Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardNOError");
      dialog.show();
      new LogoffTask(getActivity()).execute();
    } else {
      // Result and both scores are cleared every time this screen is created, but the declarer is
      // left as it was until a seat is tapped.
      mBoard.setResult("");
      mBoard.setNSScore(0);
      mBoard.setEWScore(0);
    }

    // Needed so that onCreateOptionsMenu is called for this fragment at all.
    setHasOptionsMenu(true);
    getActivity().setTitle("");

    MenuUtil.displayMenuInActionBar(getActivity());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.brc, menu);

    // Of the shared brc menu, only TD, exit and settings are shown here.
    menu.findItem(R.id.menu_brc_help).setVisible(false);
    menu.findItem(R.id.menu_brc_td).setVisible(true);
    menu.findItem(R.id.menu_brc_logon_force).setVisible(false);
    menu.findItem(R.id.menu_brc_exit).setVisible(true);
    menu.findItem(R.id.menu_brc_setting).setVisible(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_brc_exit:
        BRCUtils.logoff(getActivity());
        return true;
      case R.id.menu_brc_setting:
        BRCUtils.gotoSetting(getActivity());
        return true;
      case R.id.menu_brc_td:
        // The task is built first and handed to the dialog, and the AlertDialog that show()
        // returns is kept so that a successful task can close it.
        TDTask tdTask = new TDTask(getActivity());
        TDPasswordDialog tdPasswordDialog = new TDPasswordDialog(tdTask, getActivity());
        mTDPasswordDialog = tdPasswordDialog.show();

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_enter_declared, parent, false);

    // With no board there is nothing to show, so the bare layout is returned.
    if (mBoard == null) return v;

    Button tableNOBtn = (Button) v.findViewById(R.id.brc_header_table_no_btn);
    tableNOBtn.setText(mTableInfo.getTableNOString(getActivity()));
    tableNOBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TableInfoDialog tableInfoDialog = new TableInfoDialog(getActivity());
        tableInfoDialog.show();
      }
    });

    BRCUtils.setBoardVulnVisibility(v, mBoard.getBoard());

    TextView tableInfoText = (TextView) v.findViewById(R.id.brc_header_table_info_text);
    tableInfoText.setText(mTableInfo.getShortString(getActivity()));

    TextView discriptionText = (TextView) v.findViewById(R.id.brc_header_discription_text);
    discriptionText.setText(R.string.enter_declared);

    TextView tricks = (TextView) v.findViewById(R.id.enter_declared_contract_text);
    ImageView suitImage = (ImageView) v.findViewById(R.id.enter_declared_contract_image);
    TextView doubleText = (TextView) v.findViewById(R.id.enter_declared_double_text);
    // Unlike the double screen, a view for the double marker is passed here, so a doubled or
    // redoubled contract shows its marker.
    ContractUtils.setContractView(mBoard.getContract(), tricks, suitImage, doubleText, ContractUtils.sSuitSizeMiddle);

    LinearLayout northLinear = (LinearLayout) v.findViewById(R.id.enter_declared_north_linear);
    northLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The declarer is stored as a one-letter seat code: N, S, E or W.
        mBoard.setDeclarer("N");
        BRCUtils.gotoEnterLeadCard(getActivity());
      }});

    LinearLayout southLinear = (LinearLayout) v.findViewById(R.id.enter_declared_south_linear);
    southLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mBoard.setDeclarer("S");
        BRCUtils.gotoEnterLeadCard(getActivity());
      }});

    LinearLayout eastLinear = (LinearLayout) v.findViewById(R.id.enter_declared_east_linear);
    eastLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mBoard.setDeclarer("E");
        BRCUtils.gotoEnterLeadCard(getActivity());
      }});

    LinearLayout westLinear = (LinearLayout) v.findViewById(R.id.enter_declared_west_linear);
    westLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mBoard.setDeclarer("W");
        BRCUtils.gotoEnterLeadCard(getActivity());
      }});

    Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
    backBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        BRCUtils.gotoEnterContract(getActivity());
      }
    });
    Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
    // Next is hidden, so a seat tap is the only way forward from this screen.
    nextBtn.setVisibility(View.INVISIBLE);

    Button recapBtn = (Button) v.findViewById(R.id.brc_navigation_center_btn);
    recapBtn.setVisibility(View.VISIBLE);
    recapBtn.setText(R.string.score_recap);
    recapBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent i = new Intent(getActivity(), BoardRecapActivity.class);
        // The recap screen is told which activity class it was opened from, and CLEAR_TOP reuses
        // an existing recap activity on the back stack instead of stacking a new one.
        i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS, EnterDeclaredActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
      }
    });

    return v;
  }

  /**
   * Password task for the TD menu; it reads the enclosing fragment's mTDPasswordDialog when it
   * finishes.
   */
  private class TDTask extends TDPasswordTask {
    public TDTask(FragmentActivity activity) {
      super(activity);
    }

    @Override
    public TDPasswordTask createTask(FragmentActivity activity) {
      return new TDTask(activity);
    }

    @Override
    public void onPostExecute(ReturnType result) {
      super.onPostExecute(result);
      // Only on success is the password dialog closed and the TD menu shown with false as its
      // flag; on failure the dialog stays open.
      if (result.isResult()) {
        mTDPasswordDialog.cancel();
        BRCUtils.displayTDMenuEnterBoard(getActivity(), false);
      }
    }
  }
}
