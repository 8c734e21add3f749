/*
 * Rebuilds the copy list on the activity when a content load finishes. It then picks a warning
 * dialog from the message flags and from which storages have already loaded, hides the progress
 * curtain and selects all items. arg1 of 1 asks for the move warning, and arg2 carries the exclude
 * flags.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Arrays;

class ListUpdateHandler extends Handler
{
	final ATCopyConfirmActivity activity;

	ListUpdateHandler(ATCopyConfirmActivity container)
	{
		super();
		activity = container;
	}

	@Override
	public void handleMessage(Message msg)
	{
		boolean forceMove = msg.arg1 == 1 ? true : false;
		int excludeFlag = msg.arg2;

		// objectIds is rebuilt from the key set of itemIndexByObjectId, so its order follows that
		// map until sortItems reorders it.
		String[] array = (String[]) activity.itemIndexByObjectId.keySet().toArray(new String[activity.itemIndexByObjectId.size()]);
		activity.objectIds.clear();
		activity.objectIds.addAll(Arrays.asList(array));

		activity.copyAdapter = new ContentListAdapter(activity.getApplicationContext(), R.layout.adapter_copy_confirm_activity_item, activity.objectIds, activity.itemIndexByObjectId, activity.allItems);
		activity.copyAdapter.setListView(activity.getListView());
		activity.copyAdapter.setShortDates(false);
		activity.copyAdapter.setStatusVisibility(4);
		activity.copyAdapter.setCopyCountVisibility(0);
		activity.setListAdapter(activity.copyAdapter);

		// Uses the quality spinner's position while the multi-choice action mode is active, and
		// the sort spinner's position otherwise.
		if (activity.multiChoiceList.isActionModeActive())
		{
			if (activity.qualitySpinner != null)
				activity.sortItems(activity.qualitySpinner.getSelectedItemPosition());
		}
		else
		{
			if (activity.sortSpinner != null)
				activity.sortItems(activity.sortSpinner.getSelectedItemPosition());
		}

		// mode 0 means no storage has loaded yet, 2 means this storageId has already loaded, and 1
		// means another storage loaded first.
		int mode = 0;
		if (activity.pendingObjects.size() == 0)
			mode = 0;
		else if (activity.pendingObjects.contains(activity.storageId))
			mode = 2;
		else
			mode = 1;

		// Mode 1 keeps only bit 0, e.g. 3 becomes 1 and 2 becomes 0; mode 2 drops every flag, so a
		// repeat load shows no exclude dialog.
		if (mode == 1)
			excludeFlag = excludeFlag & 1;

		if (mode == 2)
			excludeFlag = 0;

		// The move warning takes the place of the exclude dialog and passes the flag on to it,
		// with StartCopyFlag false.
		if (forceMove && (mode == 0))
		{
			ATCopyConfirmActivity.MoveWarningDialog dlg = new ATCopyConfirmActivity.MoveWarningDialog();
			Bundle args = new Bundle();
			args.putInt("CopyExcludeFlag", excludeFlag);
			args.putBoolean("StartCopyFlag", false);
			dlg.setArguments(args);
			dlg.show(activity.getFragmentManager(), "StationTV");
		}
		else
		{
			if (excludeFlag != 0)
				activity.showExcludeDialog(excludeFlag);
		}

		View curtain = activity.findViewById(R.id.progress_curtain);
		if (curtain != null)
			curtain.setVisibility(View.GONE);

		activity.contentLoaded = true;
		// Added after the mode check, so the next message for this storage sees mode 2.
		activity.pendingObjects.add(activity.storageId);

		activity.selectedItems.clear();
		activity.selectedItems = null;
		activity.selectedItems = activity.getSelectedItems();

		activity.updateSizeAndTime();
		activity.selectAllItems();
	}
}
