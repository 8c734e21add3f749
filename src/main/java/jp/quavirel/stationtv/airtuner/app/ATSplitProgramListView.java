/*
 * A frame showing the program event list from EventListManager. loadData binds a
 * ProgramListAdapter to the list view, sets the empty placeholder and registers a refresh callback
 * with the manager. Tapping a row opens a program detail dialog for that event's ids.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ProgramEvent;

public class ATSplitProgramListView extends FrameLayout 
						implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	private ProgramListAdapter adapter = null;
	private List programs = null;

	public ATSplitProgramListView(Context context) {
		super(context);
		this.context = context;
	}	
	
	public ATSplitProgramListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ATSplitProgramListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}		
	
	/**
	 * Must run after inflation, since it looks up listview01 and empty inside this frame.
	 */
	public void loadData() {
		programs = EventListManager.getInstance().getEvents();
		
		adapter = new ProgramListAdapter(context, 
				R.layout.adapter_program_list_item, programs);
		
		ListView lv = (ListView)findViewById(R.id.listview01);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		// 空のビューを設定
		updateEmptyView();		
	
		// Registers the manager's callback, replacing whatever callback the manager held before.
		EventListManager.getInstance().setCallback(new ProgramRefreshCallback(this));
	}	
	
	public void refresh() {
		// 空のビューを設定
		updateEmptyView();		

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}	
	}	
	
	/**
	 * With no programs, the placeholder is shown with blank text, so the empty state is an empty
	 * area rather than a message.
	 */
	private void updateEmptyView() {
		TextView txt = (TextView)findViewById(R.id.empty);
		if (programs != null && programs.size() > 0) {
			txt.setVisibility(View.INVISIBLE);
		} else {
			txt.setText("");			
			txt.setVisibility(View.VISIBLE);
		}
	}	
	
	@Override
	public void onItemClick(AdapterView parent, View view, 
			int position, long id) {
		
		ProgramEvent program = null;
		try {
			// Re-reads the manager's list rather than the programs field. An out-of-range position
			// or a wrong element type is swallowed, and the tap does nothing.
			program = (ProgramEvent)EventListManager.getInstance().getEvents().get(position);
		} catch (Exception ex) {
			// 取得できない場合は何もしない
		}
		
		if (program != null) {
			ATProgramDetailDialog dialog = new ATProgramDetailDialog();
			dialog.setContext(getContext());
			dialog.setProgramId(String.valueOf(program.getEventId()), String.valueOf(program.getServiceId()));
			// Assumes the view's context is an Activity; any other context throws a
			// ClassCastException here.
			dialog.show(((android.app.Activity) getContext()).getFragmentManager(), ATProgramDetailDialog.TAG);
		}
	}	
}
