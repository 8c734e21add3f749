/*
 * When the activity has a panel view, a click makes it visible, hides the hard disk info and
 * header views, and calls showPanel(null, false, true); with no panel view the click does nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final HardDiskInfoViewSp hardDiskInfoView;
    final ATScreenActivity activity;

    ShowPanelClickListener(HardDiskInfoViewSp hardDiskInfoView, ATScreenActivity activity) {
        this.hardDiskInfoView = hardDiskInfoView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.panelView != null) {
            activity.panelView.setVisibility(View.VISIBLE);
            hardDiskInfoView.infoView.setVisibility(View.INVISIBLE);
            hardDiskInfoView.headerView.setVisibility(View.INVISIBLE);
            activity.showPanel(null, false, true);
        }
    }
}
