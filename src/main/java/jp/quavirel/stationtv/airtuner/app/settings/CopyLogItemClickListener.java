/*
 * Opens the body of a tapped copy log entry. It marks the entry enabled and invalidates the
 * adapter so the list redraws, then replaces the fragment in the given container with a
 * CopyLogBodyFragment whose "body" argument holds the entry's message. The transaction is added to
 * the back stack, so Back returns to the list. If any check fails (the parent is not a ListView,
 * the adapter is of another type, or the entry, manager or transaction is null), the tap does
 * nothing.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.quavirel.stationtv.common.CopyLogEntry;

/*
 * コピーログアイテムのクリックリスナー.
 */
class CopyLogItemClickListener implements AdapterView.OnItemClickListener {
	final CopyLogFragment mFragment;
	final CopyLogFragment mFrag;
	final ViewGroup mContainer;

	/** コンストラクタ */
	CopyLogItemClickListener(CopyLogFragment fragment, CopyLogFragment frag, ViewGroup container) {
		mFragment = fragment;
		mFrag = frag;
		mContainer = container;
	}
	
	/** アイテムクリック処理(本文表示を行う) */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent instanceof ListView) {
			ListAdapter adapter = ((ListView) parent).getAdapter();
			if (adapter instanceof CopyLogAdapter) {
				// 項目に印を付け、本文画面を表示する
				CopyLogAdapter entryAdapter = (CopyLogAdapter) adapter;
				CopyLogEntry entry = entryAdapter.getItem(pos);
				if (entry != null) {
					FragmentManager fm = mFrag.getFragmentManager();
					if (fm != null) {
						FragmentTransaction t = fm.beginTransaction();
						if (t != null) {
							// The mark is set only once a transaction exists, so a tap that cannot
							// open the body leaves the entry unchanged.
							entry.setEnabled(true);
							entryAdapter.notifyDataSetInvalidated();

							// 本文を表示するフラグメントに切り替え
							CopyLogBodyFragment newFragment = new CopyLogBodyFragment();
							Bundle arguments = new Bundle();
							arguments.putString("body", entry.getMessage());
							newFragment.setArguments(arguments);
							// Tagged with the body fragment's class name, so it can be looked up
							// by tag.
							t.replace(mContainer.getId(), newFragment, newFragment.getClass().getName());
							t.addToBackStack(null);
							t.commit();
						}
					}
				}
			}
		}
	}
}
