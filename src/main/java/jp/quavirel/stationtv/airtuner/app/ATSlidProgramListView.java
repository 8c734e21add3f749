/*
 * A LinearLayout that keeps its Context and a public programAdapter slot, which is null until
 * assigned.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ATSlidProgramListView extends LinearLayout {
    /**
     * Nothing in this class sets this field.
     */
    public SlidProgramListAdapter programAdapter = null;
    public Context context;

    public ATSlidProgramListView(Context context) {
        super(context);
        this.context = context;
    }

    public ATSlidProgramListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ATSlidProgramListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
