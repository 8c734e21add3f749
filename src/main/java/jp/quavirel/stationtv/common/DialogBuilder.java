package jp.quavirel.stationtv.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import java.io.Serializable;

/**
 * A subclass of AlertDialog.Builder to keep more information than base class.
 */
public final class DialogBuilder extends AlertDialog.Builder implements Serializable {

	/**
	 * These copies exist because the base Builder offers no getters; DialogShowListener reads the
	 * listeners from here.
	 */
	private boolean cancelable = true;
	private boolean touchOutsideEnabled = false;
	private boolean dimBackground = true;
	/**
	 * View, listeners and context are transient, so after deserialization they are null and only
	 * the flags and texts remain.
	 */
	private transient View customView = null;
	private CharSequence positiveText = null;
	private transient DialogInterface.OnClickListener positiveListener = null;
	private CharSequence negativeText = null;
	private transient DialogInterface.OnClickListener negativeListener = null;
	private CharSequence neutralText = null;
	private transient DialogInterface.OnClickListener neutralListener = null;
	private final transient Context context;
	boolean hasShown = false;

	/**
	 * Initializes an instance with specified Context.
	 */
	public DialogBuilder(Context context) {
		super(context);
		this.context = context;
		return;
	}

	/**
	 * Returns assigned custom View.
	 */
	public final View getCustomView() {
		return this.customView;
	}

	/**
	 * Sets touchOutsideEnabled field.
	 */
	public final void setTouchOutsideEnabled(boolean enabled) {
		this.touchOutsideEnabled = enabled;
		return;
	}

	/**
	 * Sets dimBackground field.
	 */
	public final android.app.AlertDialog.Builder setDimBackground(boolean enabled) {
		// This only records the flag; applying it is left to whoever reads isDimBackground().
		this.dimBackground = enabled;
		return this;
	}

	/**
	 * Returns cancelable field.
	 */
	public final boolean isCancelable() {
		return this.cancelable;
	}

	/**
	 * Sets hasShown field.
	 */
	public final void setShown(boolean enabled) {
		this.hasShown = enabled;
		return;
	}

	/**
	 * Returns touchOutsideEnabled field.
	 */
	public final boolean isTouchOutsideEnabled() {
		return this.touchOutsideEnabled;
	}

	/**
	 * Returns dimBackground field.
	 */
	public final boolean isDimBackground() {
		return this.dimBackground;
	}

	/**
	 * Returns positiveListener field.
	 */
	public final DialogInterface.OnClickListener getPositiveListener() {
		return this.positiveListener;
	}

	/**
	 * Returns negativeListener field.
	 */
	public final DialogInterface.OnClickListener getNegativeListener() {
		return this.negativeListener;
	}

	/**
	 * Returns neutralListener field.
	 */
	public final DialogInterface.OnClickListener getNeutralListener() {
		return this.neutralListener;
	}

	/**
	 * Set cancelable field.
	 * 
	 * @param cancelable true: the dialog can be canceled.
	 */
	@Override
	public final android.app.AlertDialog.Builder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;

		// The value is kept here and also passed to the base builder so the dialog itself uses it.
		return super.setCancelable(cancelable);
	}

	@Override
	public android.app.AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		return super.setItems(items, listener);
	}

	/**
	 * Set the resource ID of the message to display in this dialog box Negative-Button.
	 * 
	 * @param textId
	 *        string resource ID.
	 * @param listener
	 *        a listener to be called when clicking negative button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		// Resolved to a string first, so the CharSequence overload records both the text and the
		// listener.
		return setNegativeButton(this.context.getString(textId), listener);
	}

	/**
	 * Set the string of the message to display in this dialog box Negative-Button.
	 * 
	 * @param text
	 *        a string to display in this dialog box.
	 * @param listener
	 *        a listener to be called when clicking negative button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;

		return super.setNegativeButton(text, listener);
	}

	/**
	 * Set the resource ID of the message to display in this dialog box Neutral-Button.
	 * 
	 * @param textId
	 *        string resource ID.
	 * @param listener
	 *        a listener to be called when clicking neutral button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		// Resolved to a string first, so the CharSequence overload records both the text and the
		// listener.
		return setNeutralButton(this.context.getString(textId), listener);
	}

	/**
	 * Set the string of the message to display in this dialog box Neutral-Button.
	 * 
	 * @param text
	 *        a string to display in this dialog box.
	 * @param listener
	 *        a listener to be called when clicking neutral button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;

		return super.setNeutralButton(text, listener);
	}

	/**
	 * Set the resource ID of the message to display in this dialog box Positive-Button.
	 * 
	 * @param textId
	 *        string resource ID.
	 * @param listener
	 *        a listener to be called when clicking positive button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// Resolved to a string first, so the CharSequence overload records both the text and the
		// listener.
		return setPositiveButton(this.context.getString(textId), listener);
	}

	/**
	 * Set the string of the message to display in this dialog box Positive-Button.
	 * 
	 * @param text
	 *        a string to display in this dialog box.
	 * @param listener
	 *        a listener to be called when clicking positive button.
	 * @return This Builder object to allow for chaining of calls to set methods.
	 */
	@Override
	public final android.app.AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;

		return super.setPositiveButton(text, listener);
	}

	@Override
	public android.app.AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
			DialogInterface.OnClickListener listener) {
		return super.setSingleChoiceItems(adapter, checkedItem, listener);
	}

	@Override
	public android.app.AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		return super.setSingleChoiceItems(items, checkedItem, listener);
	}


	/**
	 * Sets the custom View and keeps it.
	 */
	@Override
	public final android.app.AlertDialog.Builder setView(final View aView) {
		// Kept so that getCustomView() can return the view after the dialog is built.
		this.customView = aView;
		return super.setView(aView);
	}

}
