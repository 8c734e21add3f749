package jp.quavirel.stationtv.airtuner.app;

import android.widget.CompoundButton;

/**
 * Forwards a change only when it differs from the activity's protectedContent, so setting the same
 * state again does nothing.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    
final ATCopyContentEditActivity activity;

CheckedChangeListener(ATCopyContentEditActivity activity)
{
    this.activity = activity;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
{
    if (activity.protectedContent != isChecked)
    {
        activity.updateProtect(isChecked);
    }
    
}

}
