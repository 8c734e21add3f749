/*
 * Renders PreferenceActivity headers as two kinds of view. Category headers become plain separator
 * text views that cannot be tapped, and normal headers are inflated rows with an icon, a title and
 * an optional summary. getHeaderViewType decides the kind. getView creates a HeaderViewHolder for
 * each new view, stores it in the view's tag and reuses it when the list hands back a recycled
 * view. Because getViewTypeCount reports two types, a recycled view comes from the same kind as
 * the current position, so the holder's filled fields match what the bind step uses.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * 設定画面用アダプタ<br>
 * 
 */
class SettingsHeaderAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;

	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param objects ヘッダーリスト
	 */
	public SettingsHeaderAdapter(Context context, List objects) {
		super(context, 0, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each position, which is how category
		// rows are made unclickable.
		return false; // Because of individual separators
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getItemViewType(int position) {
		return getHeaderViewType((PreferenceActivity.Header)getItem(position));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		//ポジションからアイテムを取得
		final PreferenceActivity.Header header = (PreferenceActivity.Header)getItem(position);
		//アイテムの種類の識別
		final int headerType = getHeaderViewType(header);
		//結果となるViewオブジェクト
		final View view;
		HeaderViewHolder holder;

		//引数に渡されたViewが未定義であれば
		if (convertView == null) {
			// A new holder is filled with the child views once here, so later binds skip
			// findViewById.
			holder = new HeaderViewHolder();

			//アイテムの種類ごとに別のviewを生成
			switch (headerType) {
			case HEADER_TYPE_CATEGORY:
				// Category rows set only the title view, so the holder's icon and summary stay
				// null for this kind.
				view = new TextView(getContext(), null, android.R.attr.listSeparatorTextViewStyle);
				holder.setTitleView((TextView)view);
				break;

			case HEADER_TYPE_NORMAL:
			default:
				view = inflater.inflate(R.layout.settings_preference_header_item, parent, false);
				holder.setIconView((ImageView)view.findViewById(R.id.image_view_icon));
				holder.setTitleView((TextView)view.findViewById(R.id.text_view_title));
				holder.setSummaryView((TextView)view.findViewById(R.id.text_view_summary));
				break;
			}

			view.setTag(holder);

		} else {
			//テンプレートなるviewのタグからviewHolderのインスタンスを取得
			view = convertView;
			// A recycled view already carries the holder that was stored in its tag when it was
			// created.
			holder = (HeaderViewHolder)view.getTag();
		}

		// ヘッダーのデータを表示する
		switch (headerType) {
		case HEADER_TYPE_CATEGORY:
			CharSequence title = header.getTitle(getContext().getResources());
			holder.getTitleView().setText(title);
			break;

		case HEADER_TYPE_NORMAL:
		default:
			holder.getIconView().setImageResource(header.iconRes);
			title = header.getTitle(getContext().getResources());
			holder.getTitleView().setText(title);
			CharSequence summary = header.getSummary(getContext().getResources());
			// A recycled row may still show an earlier header's summary, so the empty case must
			// set GONE rather than leave the view as it was.
			if (!TextUtils.isEmpty(summary)) {
				holder.getSummaryView().setVisibility(View.VISIBLE);
				holder.getSummaryView().setText(summary);
			} else {
				holder.getSummaryView().setVisibility(View.GONE);
			}
			break;
		}

		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getViewTypeCount() {
		return HEADER_TYPE_COUNT;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEnabled(int position) {
		return getItemViewType(position) != HEADER_TYPE_CATEGORY;
	}

	/**
	 * カテゴリ設定ではなく，フラグメントもしくはインテントが設定されている場合は HEADER_TYPE_NORMAL
	 * を返す．それ以外は HEADER_TYPE_CATEGORY を返す．
	 */
	private int getHeaderViewType(PreferenceActivity.Header header) {
		// A header whose fragment is CategoryDummyPrefsFragment is a category even though it names
		// a fragment. Otherwise a fragment or an intent makes it normal, and a header with neither
		// is a category. For example, a header with only an intent is type 1.
		return header.fragment != null && header.fragment.equals(CategoryDummyPrefsFragment.class.getName()) ? HEADER_TYPE_CATEGORY : (header.fragment != null || header.intent != null) ? HEADER_TYPE_NORMAL
			: HEADER_TYPE_CATEGORY;
	}

	/**
	 * ViewType カテゴリ
	 */
	private static final int HEADER_TYPE_CATEGORY = 0;

	/**
	 * ViewType Normal
	 */
	private static final int HEADER_TYPE_NORMAL = 1;

	/**
	 * HEADER_TYPE の総数
	 */
	private static final int HEADER_TYPE_COUNT = HEADER_TYPE_NORMAL + 1;
}
