/*
 * Lets the user mark the current board's contract as doubled, redoubled or neither, then moves on
 * to declarer entry. onCreate checks the login state, loads the table info and current board, and
 * clears the declarer, result and scores. Every button that leads forward first strips any
 * existing double marker with removeDoubleOrRedouble, then adds "x", "xx" or nothing to the
 * contract string. Back returns to contract entry and the centre button opens the recap. The TD
 * menu item opens a password dialog that TDTask closes on success.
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
import android.widget.TextView;

import cn.com.caltano.brc.R;
import cn.com.caltano.brc.activity.BoardRecapActivity;
import cn.com.caltano.brc.activity.EnterDoubleActivity;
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
import cn.com.caltano.brc.util.ScoreUtils;

public class EnterDoubleFragment extends Fragment {
  private static final String TAG = "EnterDoubleFragment";

  /**
   * Board from BRCClient.getCurrentBoard; the button handlers rewrite its contract string in place
   * before navigating on.
   */
  private ReceiveData mBoard;

  private BRCTableInfo mTableInfo;

  /**
   * Kept from the last TD menu selection so that TDTask can cancel that dialog when the password
   * check succeeds.
   */
  private AlertDialog mTDPasswordDialog;

  public static EnterDoubleFragment newInstance() {
    Bundle args = new Bundle();
    EnterDoubleFragment enterDoubleFragment = new EnterDoubleFragment();
    enterDoubleFragment.setArguments(args);

    return enterDoubleFragment;
  }

  /**
   * Looks up the contract string in ScoreUtils' contract map, which yields an int array indexed by
   * the ScoreUtils index constants. If either its double or redouble flag is set, the contract is
   * rebuilt from the tricks number plus the suit character alone, dropping the marker. Without
   * this step, choosing Redouble on an already doubled contract would give a string ending in "x"
   * followed by "xx" instead of only "xx".
   */
  private void removeDoubleOrRedouble() {
    int[] scores = ScoreUtils.get().mContractMap.get(mBoard.getContract());

    if (scores[ScoreUtils.sIsDoubleIndex] == ScoreUtils.sDouble_Yes || scores[ScoreUtils.sIsRedoubleIndex] == ScoreUtils.sRedouble_Yes) {
      mBoard.setContract(scores[ScoreUtils.sTricksIndex] + ScoreUtils.sSuitCharArray[scores[ScoreUtils.sSuitIndex]]);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BRCClientState clientState = BRCClientStateLab.get(getActivity()).getBRCClientState();
    // Navigation to section selection is started when not logged in, but setup below still runs.
    if (!clientState.isLogin()) {
      BRCUtils.gotoSelectSection(getActivity());
    }

    mTableInfo = BRCTableInfoLab.get(getActivity()).getBRCTableInfo();

    BRCClient client = BRCClient.get(getActivity());
    mBoard = client.getCurrentBoard();
    // No current board: an error alert is shown and logoff runs; onCreateView then skips all
    // wiring.
    if (mBoard == null) {
      Dialog dialog = ErrorCode.createAlert(getActivity(), "BoardNOError");
      dialog.show();
      new LogoffTask(getActivity()).execute();
    } else {
      // The declarer is cleared along with the result and scores, since it is chosen on the screen
      // that follows this one.
      mBoard.setDeclarer("");
      mBoard.setResult("");
      mBoard.setNSScore(0);
      mBoard.setEWScore(0);
    }

    // Required for the options menu callbacks to reach this fragment.
    setHasOptionsMenu(true);
    getActivity().setTitle("");

    MenuUtil.displayMenuInActionBar(getActivity());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.brc, menu);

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
        // The dialog's AlertDialog is stored so that TDTask.onPostExecute can close it.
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
    View v = inflater.inflate(R.layout.fragment_enter_double, parent, false);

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
    discriptionText.setText(R.string.enter_double_or_redouble);

    TextView tricks = (TextView) v.findViewById(R.id.enter_double_contract_text);
    ImageView suitImage = (ImageView) v.findViewById(R.id.enter_double_contract_image);
    // Null is passed for the double view, so only the tricks and suit are shown, even if the
    // contract already carries a marker.
    ContractUtils.setContractView(mBoard.getContract(), tricks, suitImage, null, ContractUtils.sSuitSizeMiddle);

    Button backBtn = (Button) v.findViewById(R.id.brc_navigation_back_btn);
    backBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        BRCUtils.gotoEnterContract(getActivity());
      }
    });
    Button doubleBtn = (Button) v.findViewById(R.id.enter_double_double_btn);
    doubleBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The marker is stripped first so that pressing Double again on a doubled contract still
        // ends with a single "x".
        removeDoubleOrRedouble();
        mBoard.setContract(mBoard.getContract() + "x");
        BRCUtils.gotoEnterDeclared(getActivity());
      }
    });
    Button redoubleButton = (Button) v.findViewById(R.id.enter_double_redouble_btn);
    redoubleButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Same stripping step, then "xx" is appended, which replaces any earlier double or
        // redouble.
        removeDoubleOrRedouble();
        mBoard.setContract(mBoard.getContract() + "xx");
        BRCUtils.gotoEnterDeclared(getActivity());
      }
    });
    Button noDoubleBtn = (Button) v.findViewById(R.id.enter_double_no_double_btn);
    noDoubleBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Clearing the marker here means No Double also undoes a double or redouble entered on an
        // earlier pass.
        removeDoubleOrRedouble();
        BRCUtils.gotoEnterDeclared(getActivity());
      }
    });

    Button nextBtn = (Button) v.findViewById(R.id.brc_navigation_next_btn);
    // Skip behaves exactly like No Double: the marker is removed and nothing is appended.
    nextBtn.setText(R.string.skip);
    nextBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        removeDoubleOrRedouble();
        BRCUtils.gotoEnterDeclared(getActivity());
      }
    });

    Button recapBtn = (Button) v.findViewById(R.id.brc_navigation_center_btn);
    recapBtn.setVisibility(View.VISIBLE);
    recapBtn.setText(R.string.score_recap);
    recapBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent i = new Intent(getActivity(), BoardRecapActivity.class);
        // The recap receives this activity's class, and CLEAR_TOP brings an existing recap
        // activity forward instead of adding a new one.
        i.putExtra(BoardRecapFragment.KEY_ACTIVITY_CLASS, EnterDoubleActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
      }
    });

    return v;
  }

  /**
   * TD password task whose completion handler reads this fragment's mTDPasswordDialog field.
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
      // A failed check leaves the password dialog open; success closes it and shows the TD menu
      // with false as its flag.
      if (result.isResult()) {
        mTDPasswordDialog.cancel();
        BRCUtils.displayTDMenuEnterBoard(getActivity(), false);
      }
    }
  }
}
