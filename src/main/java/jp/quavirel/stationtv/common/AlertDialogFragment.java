/*
 * Shows a dialog described by a serializable DialogBuilder. show stores the builder in the
 * fragment arguments, removes a fragment already tagged "dialog" when a transaction is available,
 * and sets a static showing flag; onCreateDialog later rebuilds the AlertDialog from those
 * arguments. The dismiss listener and the flag are static, so every instance shares them and they
 * reflect only the latest show call; onDestroy calls the listener and clears the flag.
 */
package jp.quavirel.stationtv.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 共通のAlertDialog。
 * 
 */
public final class AlertDialogFragment extends DialogFragment {

	/**
	 * onDestroy時に呼び出すOnDismissListener。
	 */
	private static transient DialogInterface.OnDismissListener mDismissListener = null;
	/**
	 * 引数にBuilderを格納するKEY
	 */
	private static final String SERIAL_KEY_BUILDER = "builder";
	/**
	 * クラス内部状態:Dialog出力中かそうでないか
	 */
	private static boolean showing_dialog_ = false;

	/**
	 * ダイアログが表示中かどうかを返す。
	 * @return 表示中ならtrue
	 */
	public static final boolean isShowingDialog() {
		return showing_dialog_ == true ? true : false;
	}

	/**
	 * リスナー無しでダイアログを表示する。
	 * @param activity このダイアログを出力してるActivity
	 * @param builder ダイアログに表示
	 */
	public static final void show(Activity activity, DialogBuilder builder) {
		AlertDialogFragment.show(activity, builder, null);
	}
	/**
	 * 渡されたActivityに渡されたDialogBuilderを用いてDialogを出力する。
	 * @param activity このダイアログを出力してるActivity
	 * @param builder ダイアログに表示
	 * @param mDismissListeners onDestroy時に呼び出すリスナー。
	 */
	public static final void show(Activity activity, DialogBuilder builder,
			DialogInterface.OnDismissListener mDismissListeners) {
		// The listener is replaced before the null checks, so a call that returns early still
		// overwrites the listener of an earlier dialog, or clears it when null is passed.
		mDismissListener = mDismissListeners;
		if (activity == null || builder == null) {
			return;
		}
		FragmentManager fmm = activity.getFragmentManager();
		if (fmm == null) {
			return;
		}
		FragmentTransaction ftt = fmm.beginTransaction();
		if (ftt != null) {
			// Removing the previous "dialog" fragment in the same transaction as the show leaves
			// only the new dialog under that tag.
			Fragment prev = fmm.findFragmentByTag("dialog");
			if (prev != null) {
				ftt.remove(prev);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(SERIAL_KEY_BUILDER, builder);
		DialogFragment dialogFragment = new AlertDialogFragment();
		dialogFragment.setArguments(bundle);
		dialogFragment.setCancelable(builder.isCancelable());
		if (ftt != null) {
			dialogFragment.show(ftt, "dialog");
		} else {
			dialogFragment.show(fmm, "dialog");
		}
		showing_dialog_ = true;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null) {
			return null;
		}
		DialogBuilder builder = (DialogBuilder) args.getSerializable(SERIAL_KEY_BUILDER);
		if (builder == null) {
			return null;
		}
		// Check if custom view has a parent view.
		View customView = builder.getCustomView();
		if (customView != null) {
			// The custom view may still belong to a parent from an earlier dialog built from the
			// same builder; without detaching it first, adding it to the new AlertDialog throws
			// IllegalStateException.
			ViewGroup viewParent = (ViewGroup) customView.getParent();
			if (viewParent != null) {
				viewParent.removeView(customView);
			}
		}
		AlertDialog alertDialog = builder.create();
		// Check if the soft keyboard should always be shown.
		if (builder.isTouchOutsideEnabled()) {
			alertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		if (!builder.isDimBackground()) {
			DialogInterface.OnShowListener listener = new DialogShowListener(this, builder, alertDialog);
			alertDialog.setOnShowListener(listener);
		}
		alertDialog.setCanceledOnTouchOutside(builder.hasShown);
		return alertDialog;
	}

	@Override
	public void onDestroy() {
		if (mDismissListener != null) {
			// The listener is called with a null dialog argument.
			mDismissListener.onDismiss(null);
		}
		super.onDestroy();
		// Cleared only after super.onDestroy, so isShowingDialog stays true until destruction has
		// run.
		showing_dialog_ = false;
	}

}
