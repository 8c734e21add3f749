/*
 * A ListView that delegates multi-choice action-mode work to a MultiChoiceHelper created in each
 * constructor, and intercepts item clicks. attachActivity must be called before selection is used,
 * since it hands the helper this list and the activity and turns on CHOICE_MODE_MULTIPLE_MODAL.
 * setOnItemClickListener keeps the caller's listener and registers the list itself, so onItemClick
 * decides whether a click checks an item or reaches that listener. The setters pass menu ids,
 * layout ids and listeners straight to the helper.
 */
package jp.quavirel.stationtv.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

/**
 * ListViewのMultiChoice機能を実現するクラス。
 *
 */
public class MultiChoiceListView extends ListView implements AdapterView.OnItemClickListener {

	private MultiChoiceHelper choiceHelper = null;
	public MultiChoiceListView(Context context) {
		super(context);
		choiceHelper = new MultiChoiceHelper();
	}

	public MultiChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		choiceHelper = new MultiChoiceHelper();
	}

	public MultiChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		choiceHelper = new MultiChoiceHelper();
	}


	public void applyCustomView()
	{
		choiceHelper.inflateCustomView();
	}

	// ---------------------------------------------------------------------------------------
	/**
	 * ListViewとActivityを登録し、マルチ選択モードにする
	 *
	 * @param activity
	 */
	public void attachActivity(Activity activity)
	{
		// The helper receives the list and the activity first, and only then is the list put in
		// modal multi-choice mode with the helper's listener.
		choiceHelper.setListView(this);
		choiceHelper.attach(activity);
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		setMultiChoiceModeListener(choiceHelper.getChoiceModeListener());
	}
	/**
	 * 選択状態をリセットする
	 */
	public void resetChoices()
	{
		// Resetting works by ending the action mode through the helper.
		choiceHelper.finishActionMode();
	}
	/**
	 * ABが表示状態か消えているかの判断
	 *
	 * @return true=表示中/false=非表示
	 */
	public boolean isActionModeActive()
	{
		return choiceHelper.isActionModeActive();
	}

	/**
	 * ActionModeを開始し、マルチ選択モードにする
	 */
	public void startSelectMode()
	{
		choiceHelper.startActionMode(this);
	}

	public void checkAllItems()
	{
		// Checks every position from 0 to getCount()-1 with one setItemChecked call each; with an
		// empty adapter nothing happens.
		for (int i = 0; i < this.getCount(); i++) {
			this.setItemChecked(i, true);
		}
	}

	// ---------------------------------------------------------------------------------------
	// AndroidUISDK

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// While action mode is active but nothing is checked, a click checks that row instead of
		// reaching the stored listener; otherwise the click is forwarded, and dropped if no
		// listener was set.
		if (choiceHelper.isActionModeActive() && getCheckedItemCount() == 0) {
			setItemChecked(position, true);
		} else {
			if (this.itemClickListener != null) {
				itemClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// setter関連

	/**
	 * カスタムViewを取得する
	 */
	public View getCustomView()
	{
		return choiceHelper.getCustomView();
	}
	/**
	 * ActionModeのMenuを取得する
	 */
	public Menu getActionModeMenu()
	{
		return choiceHelper.getActionMenu();
	}
	/**
	 * MultiChoicePopupMenuを取得
	 *
	 * @return MutiChoiceモードでのPopupMenu
	 */
	public PopupMenu getCustomViewPopupMenu()
	{
		return choiceHelper.getPopupMenu();
	}
	/**
	 * ActionModeに設定するMenuIDを登録する
	 *
	 * @param menuId ActionModeのMenuID
	 */
	public void setActionModeMenuId( int menuId )
	{
		choiceHelper.setMenuResId(menuId);
	}
	/**
	 * カスタムViewのレイアウトIDを設定する。
	 */
	public void setCustomViewLayoutId( int layoutID )
	{
		choiceHelper.setCustomViewResId(layoutID);
	}
	/**
	 * CustomViewと共に表示するPopupMenuに設定するLayoutIDを登録する
	 *
	 * @param layoutID PopupMenu
	 */
	public void setCustomViewPopupMenuId( int layoutID )
	{
		choiceHelper.setPopupMenuResId(layoutID);
	}
	/**
	 * カスタムViewのリスナーを設定する
	 *
	 * @param overlapListener カスタムViewのリスナー
	 */
	public void setMultiChoiceCustomViewListener( MultiChoiceCustomViewListener overlapListener )
	{
		choiceHelper.setCustomViewListener(overlapListener);
	}
	/**
	 * ListViewのリスナーを設定する
	 *
	 * @param listener ListViewのリスナー
	 */
	public void setMultiChoiceListViewListener(CustomViewCallback listener
		)
	{
		choiceHelper.setCustomViewCallback(listener);
	}
	/**
	 * 渡されたリスナーを保持し、自身をリスナーとして登録してクリックを中継する。
	 *
	 * @param listener インターセプトしたいリスナ
	 */
	private AdapterView.OnItemClickListener itemClickListener = null;
	/**
	 * The given listener, possibly null, is stored, and this list is registered in its place, so
	 * onItemClick sees every click first.
	 */
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		// 元リスナーを保持
		itemClickListener = listener;
		// 自分(インターセプトリスナ)を登録
		super.setOnItemClickListener(this);
	}

}
