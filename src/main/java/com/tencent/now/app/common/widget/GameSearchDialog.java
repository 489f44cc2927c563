/*
 * Shows the game search layout as a full-screen dialog fragment.
 */
package com.tencent.now.app.common.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.afwrapper.R;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public class GameSearchDialog extends BaseDialogFragment {


  public static GameSearchDialog newInstance() {
    Bundle args = new Bundle();

    GameSearchDialog fragment = new GameSearchDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The size is set in onResume, after super.onResume, when the dialog window exists; this is
    // skipped when the fragment is embedded rather than shown as a dialog.
    if (getShowsDialog() && getDialog().getWindow() != null) {
      // make the dialog fill the window
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, so layout params on the XML root are not applied.
    return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_search, null, false);
  }
}
