/*
 * Opens the program detail dialog when the action bar's program name is tapped. It acts only if
 * the custom view and its name text exist and the text is not empty, so a blank title area does
 * nothing.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProgramNameClickListener implements View.OnClickListener
{
  final ATScreenActivity activity;
  
  ProgramNameClickListener(ATScreenActivity activity)
  {
    super();
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    LinearLayout customView = (LinearLayout) activity.getActionBar().getCustomView();
    if (customView != null) {
      TextView programNameText = (TextView) customView.findViewById(R.id.action_bar_program_name_text);
      if (programNameText != null) {
        String programName = programNameText.getText().toString();
        if (programName != null && !programName.isEmpty())
        {
          activity.showProgramDetailDialog();
        }
      }
    }

  }

}
