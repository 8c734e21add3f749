/*
 * Checkbox handler that calls applyProtection only when the new checked state differs from the
 * activity's isProtected. Setting the box to the state the activity already holds causes no call.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.CompoundButton;

class RecContentCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ATRecContentEditActivity activity;

    RecContentCheckListener(ATRecContentEditActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if( this.activity.isProtected != isChecked)
        {
            this.activity.applyProtection( isChecked );
        }
    }

}
