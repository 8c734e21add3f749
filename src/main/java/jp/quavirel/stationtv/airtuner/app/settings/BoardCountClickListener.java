/*
 * Shows a short toast with the board-count-zero label on each click, using the board fragment's
 * activity as the context.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AppUtils;

class BoardCountClickListener implements View.OnClickListener {
  final BoardFragment fragment;
  final BoardFragment boardFragment;
  BoardCountClickListener(
      final BoardFragment fragment,
      final BoardFragment boardFragment) {
    super();
    this.fragment = fragment;
    this.boardFragment = boardFragment;
  }

      @Override
      public final void onClick(final View v) {
        // The context comes from boardFragment, not fragment; Fragment.getActivity returns null
        // while the fragment is detached.
        AppUtils.showShortToast(boardFragment.getActivity(), R.string.label_board_count_0);
      }
    };
