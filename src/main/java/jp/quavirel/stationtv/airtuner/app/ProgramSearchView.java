/*
 * Builds the program search screen from a layout. It has a keyword field with history suggestions
 * read from SharedPreferences, a clear button, and rows that open broadcast-type and genre
 * pickers. initViews must be called once after construction; until then the view fields are null
 * and getKeyword returns null. The nested dialogs report choices as Messages to messageHandler:
 * what 0 with the genre position in arg1, what 1 with the typed text under bundle key "Keyword",
 * and what 2 with the broadcast position in arg1. getGenreCode and getBroadcastCode subtract one
 * from the stored index, so index 0 gives -1 and index 3 gives 2.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 番組検索画面クラス
 *
 */
public class ProgramSearchView extends LinearLayout {
    /**
     * A single LayoutParams that fills the parent, used when initViews adds the inflated layout.
     */
    private static final LayoutParams matchParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Static, so every instance shares it. Each flag turns true when its dialog resumes and false
     * when the dialog is destroyed, so it shows whether a picker of that kind is up.
     */
    static boolean genreDialogShown = false;
    static boolean broadcastDialogShown = false;

    /*
     * 放送波インデックス
     */
    int broadcastIndex = 0;

    /*
     * ジャンルインデックス
     */
    int genreIndex = 0;

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     */
    public ProgramSearchView(Context context) {
        // Only stores the context. No child views exist yet, so initViews must follow before other
        // methods are used.
        super(context);
        this.context = context;
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     * @param attrs
     *            AttributeSet
     */
    public ProgramSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * コンストラクタ
     *
     * @param context
     *            コンテキスト
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            Int
     */
    public ProgramSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * ビューを初期化する
     */
    public void initViews() {
        // レイアウトファイルの読み込み
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added with matchParams so the search layout fills this
        // view.
        View view = inflater.inflate(R.layout.view_screen_program_search, null);
        addView(view, matchParams);

        // キーワードレイアウト
        LinearLayout layout =
                (LinearLayout)view.findViewById(R.id.program_search_layout_keyword);
        if (layout != null) {
            layout.setOnClickListener(new SearchViewNoOpClickListener(this));
        }

        // -----------------
        // キーワード
        keywordInput = (AutoCompleteTextView)view.findViewById(R.id.autocompletetextview_program_search_keyword);

        // setCompoundDrawables draws with the drawable's own bounds. The bounds are set to its
        // minimum size first, because otherwise the icon would have zero size.
        seekIcon = view.getResources().getDrawable(R.drawable.ic_seek);
        seekIcon.setBounds(0, 0, seekIcon.getMinimumWidth(), seekIcon.getMinimumHeight());
        keywordInput.setCompoundDrawables(seekIcon, null, null, null);

        tmpEditText = (EditText)view.findViewById(R.id.edit_tmp);

        clearButton = (ImageView)view.findViewById(R.id.clear_btn);
        // Hidden at the start, when the keyword field holds no text.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new ClearSearchTextClickListener(this));

        if (keywordInput != null) {
            keywordInput.setSingleLine();
            // A threshold of 1 shows history suggestions after the first typed character.
            keywordInput.setThreshold(1);
            // ドロップダウンを開くためのらリスナー
            keywordInput.setOnFocusChangeListener(new SearchDropDownFocusListener(this));
            keywordInput.setOnClickListener(new SearchDropDownClickListener(this));
            keywordInput.setOnFocusChangeListener(new SearchFieldFocusListener(this));
            // キーワードのロード
            loadKeywordHistory();
        }

        LinearLayout layoutBS = (LinearLayout)view.findViewById(R.id.program_search_layout_broadcast);
        View separator = (View)view.findViewById(R.id.program_search_layout_broadcast_separator);
        if (layoutBS != null) {
            // BS/CS/地デジ選択ボタン
            layoutBS.setOnClickListener(new BroadcastTypeClickListener(this));
            // The broadcast row and its separator appear only when DeviceConfig.isModelOne() is
            // true. Otherwise GONE removes both from the layout.
            if (DeviceConfig.isModelOne()) {
                layoutBS.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
            } else {
                layoutBS.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        }
        broadcastText = (TextView)view.findViewById(R.id.textview_program_search_broadcast);
        if (broadcastText != null) {
            String[] broadcastSelects =
                    getResources().getStringArray(R.array.array_broadcasttype2);
            // Shows the first entry, which matches the initial broadcastIndex of 0.
            broadcastText.setText(broadcastSelects[0]);
        }

        LinearLayout layoutGenre = (LinearLayout)view.findViewById(R.id.program_search_layout_genre);
        if (layoutGenre != null) {
            layoutGenre.setOnClickListener(new GenreClickListener(this));
        }
        genreText = (TextView)view.findViewById(R.id.textview_program_search_genre);
        if (genreText != null) {
            String[] genreSelects = getResources().getStringArray(R.array.array_select_genre);
            // Shows the first genre entry, which matches the initial genreIndex of 0.
            genreText.setText(genreSelects[0]);
        }
    }

    /**
     * 検索キーワードをロードする
     */
    public void loadKeywordHistory() {
        // Does nothing before initViews has found the keyword field.
        if (keywordInput != null) {
            SharedPreferences sp = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            // History is stored as a count under preference_key_keyword_history_count, plus one
            // string per index under preference_key_keyword_history followed by that index.
            // Missing entries are skipped, so a count of 3 with index 1 absent gives two
            // suggestions. A count of 0 gives an empty adapter.
            int size = sp.getInt("preference_key_keyword_history_count", 0);
            ArrayList<String> keywords = new ArrayList<String>();
            for (int cnt = 0; cnt < size; cnt++) {
                String keyword = sp.getString("preference_key_keyword_history" + cnt, null);
                if (keyword != null) {
                    keywords.add(keyword);
                }
            }
            ArrayAdapter<String> keywordsAdapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keywords);
            // Replaces any earlier adapter, so calling this again reloads the suggestions from
            // preferences.
            keywordInput.setAdapter(keywordsAdapter);
        }
    }

    /**
     * ジャンルコードを取得する.
     *
     * @return ジャンルコード
     */
    public int getGenreCode() {
        // -1して返却
        return genreIndex - 1;
    }

    /**
     * 放送種別コードを取得する.
     *
     * @return 放送種別コード
     */
    public int getBroadcastCode() {
        // -1して返却
        return broadcastIndex - 1;
    }

    /**
     * 検索キーワードを取得する
     *
     * @return キーワード (未入力時はnull)
     */
    public String getKeyword() {
        // Returns null both before initViews and when the field is empty, so callers get one "no
        // keyword" value. Any other text is returned as typed, without trimming.
        String output = null;
        if (keywordInput != null) {
            String keyword = keywordInput.getText().toString();
            if (!keyword.isEmpty()) {
                output = keyword;
            }
        }
        return output;
    }

    /**
     * タッチイベントを常に消費する
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so touches on empty parts of the screen do
        // not pass to views behind it.
        return true;
    }

    /**
     * キーワード表示フィールド
     */
    AutoCompleteTextView keywordInput = null;

    /**
     * キーワード消去ボタン
     */
    ImageView clearButton = null;

    /**
     * 一時用EditText
     */
    EditText tmpEditText = null;

    /**
     * 虫眼鏡アイコン用Drawable
     */
    Drawable seekIcon = null;

    /*
     * コンテキスト
     */
    Context context;

    /**
     * Every dialog below sends its result here, reaching it through its own searchView field.
     */
    Handler messageHandler = new SearchFilterHandler(this);

    /**
     * Broadcast選択TextView
     */
    TextView broadcastText = null;

    /**
     * Genre選択TextView
     */
    TextView genreText = null;

    /**
     * 放送波選択Dialog
     */
    @SuppressLint("ValidFragment")
    public final static class BroadcastSelectDialog extends DialogFragment
                       implements DialogInterface.OnClickListener, OnItemClickListener {
        /**
         * コンストラクタ
         *
         */
        public BroadcastSelectDialog(ProgramSearchView _view) {
            super();
            // A dialog built with a view uses it directly. The no-arg path passes null and relies
            // on the lookup in onCreateDialog.
            searchView = _view;
        }

        /** Re-creates a shown dialog, e.g. after a turn; onCreateDialog finds the screen's search view. */
        public BroadcastSelectDialog() {
            this(null);
        }

        /**
         * 選択された放送波を取得する.
         *
         * @return 選択された放送波
         */
        public int GetSelectedBroadcast() {
            return mSelectedBroadcast;
        }

        /**
         * 選択する放送波を設定する.
         *
         * @param broadcast
         *            選択する放送波
         */
        public void SetSelectedBroadcast(int broadcast) {
            // Keeps the choice for onCreateDialog. If the list already exists, it is checked at
            // once, so this works whether it is called before or after the dialog is shown.
            mSelectedBroadcast = broadcast;
            if (mListView != null) {
                mListView.setItemChecked(mSelectedBroadcast, true);
            }
        }

        /**
         * ダイアログ終了時のコールバック
         *
         * @param dialog
         *            ダイアログのインスタンス
         * @param which
         *            ボタン種別
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the cancel button uses this listener. It closes the dialog without sending a
            // message.
            dismiss();
        }

        /**
         * onCreateDialog
         *
         * @param savedInstanceState
         *            Bundle
         * @return Dialog
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After re-creation through the no-arg constructor the reference is null, so it is
            // found by id in the hosting activity. findViewById returns null if that id is not on
            // screen.
            if (null == searchView) {
                searchView = (ProgramSearchView) getActivity().findViewById(R.id.screen_keyword_input);
            }
            mListView = new ListView(getActivity());
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getActivity(),
                                             android.R.layout.simple_list_item_single_choice,
                                             getResources().getStringArray(R.array.array_broadcasttype2));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            // Single-choice mode lets setItemChecked show the current broadcast with a radio
            // check.
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mListView.setItemChecked(mSelectedBroadcast, true);

            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.broadcast_dialog_title)
                    .setView(mListView)
                    .setNegativeButton(R.string.label_general_cancel, this)
                    .create();

            // Touches outside the dialog do not close it. Only the cancel button or a list pick
            // does.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * onDestory
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cleared on destroy, not on dismiss, so the flag stays true until the fragment is
            // torn down.
            broadcastDialogShown = false;
        }

        /**
         * onItemClick
         *
         * @param parent
         *            AdapterView<?>
         * @param view
         *            View
         * @param position
         *            選択された位置
         * @param id
         *            選択されたID
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismisses first, then records the position and sends what 2 with the position in
            // arg1. Message.obtain with a null target is fine, because sendMessage sets the
            // handler as the target.
            dismiss();
            mSelectedBroadcast = position;
            // 選択された放送波をハンドラへ通知する
            Message msg = Message.obtain(null, 2);
            msg.arg1 = mSelectedBroadcast;
            searchView.messageHandler.sendMessage(msg);
        }

        /**
         * onResume
         */
        @Override
        public void onResume() {
            super.onResume();
            // Set in onResume, so it turns true again when the activity resumes with the dialog
            // still up.
            broadcastDialogShown = true;
        }

        /*
         * 選択された放送波
         */
        private int mSelectedBroadcast = 0;

        /*
         * リスト内容
         */
        private ListView mListView = null;

        /*
         * 検索ビュークラスのインスタンス
         */
        ProgramSearchView searchView;
    }

    /**
     * ジャンル選択Dialog
     */
    @SuppressLint("ValidFragment")
    public final static class GenreSelectDialog extends DialogFragment
                       implements DialogInterface.OnClickListener, OnItemClickListener {
        /**
         * コンストラクタ
         */
        public GenreSelectDialog(ProgramSearchView _view) {
            super();
            // Same construction rule as the broadcast dialog: a null view is resolved later in
            // onCreateDialog.
            searchView = _view;
        }

        /** Re-creates a shown dialog, e.g. after a turn; onCreateDialog finds the screen's search view. */
        public GenreSelectDialog() {
            this(null);
        }

        /**
         * 選択されたジャンルを取得する.
         *
         * @return 選択されたジャンル
         */
        public int GetSelectedGenre() {
            return mSelectedGenre;
        }

        /**
         * 選択するジャンルを設定する.
         *
         * @param genre
         *            選択するジャンル
         */
        public void SetSelectedGenre(int genre) {
            // As in the broadcast dialog, the check is applied now if the list exists, and
            // otherwise when onCreateDialog builds it.
            mSelectedGenre = genre;
            if (mListView != null) {
                mListView.setItemChecked(mSelectedGenre, true);
            }
        }

        /**
         * ダイアログ終了時のコールバック
         *
         * @param dialog
         *            ダイアログのインスタンス
         * @param which
         *            ボタン種別
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Wired only to the cancel button. It closes the dialog and sends nothing.
            dismiss();
        }

        /**
         * onCreateDialog
         *
         * @param savedInstanceState
         *            Bundle
         * @return Dialog
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Uses the same id lookup as the broadcast dialog when re-created without a view.
            if (null == searchView) {
                searchView = (ProgramSearchView) getActivity().findViewById(R.id.screen_keyword_input);
            }
            mListView = new ListView(getActivity());
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getActivity(),
                                             android.R.layout.simple_list_item_single_choice,
                                             getResources().getStringArray(R.array.array_select_genre));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Marks the stored genre. Position 0 is the first entry of array_select_genre.
            mListView.setItemChecked(mSelectedGenre, true);

            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.genre_dialog_title)
                    .setView(mListView)
                    .setNegativeButton(R.string.label_general_cancel, this)
                    .create();

            // Outside touches are ignored, as in the broadcast dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * onDestory
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Resets the shared flag only when the fragment is destroyed.
            genreDialogShown = false;
        }

        /**
         * onItemClick
         *
         * @param parent
         *            AdapterView<?>
         * @param view
         *            View
         * @param position
         *            選択された位置
         * @param id
         *            選択されたID
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            // Records the picked position before posting it. The message below uses what 0, unlike
            // the broadcast dialog's 2.
            mSelectedGenre = position;
            // 選択されたジャンルをハンドラへ通知する
            Message msg = Message.obtain(null, 0);
            msg.arg1 = mSelectedGenre;
            searchView.messageHandler.sendMessage(msg);
        }

        /**
         * onResume
         */
        @Override
        public void onResume() {
            super.onResume();
            // Set on every resume while the genre dialog is up.
            genreDialogShown = true;
        }

        /*
         * 選択されたジャンル
         */
        private int mSelectedGenre = 0;

        /*
         * リスト内容
         */
        private ListView mListView = null;

        /*
         * 検索ビュークラスのインスタンス
         */
        ProgramSearchView searchView;
    }

    /**
     * キーワード入力Dialog
     */
    @SuppressLint("ValidFragment")
    public final static class KeywordDialog extends DialogFragment
                       implements DialogInterface.OnClickListener {
        /**
         * コンストラクタ
         */
        public KeywordDialog(ProgramSearchView _view) {
            super();
            // A null view is resolved in onCreateDialog, as in the picker dialogs.
            searchView = _view;
        }

        /** Re-creates a shown dialog, e.g. after a turn; onCreateDialog finds the screen's search view. */
        public KeywordDialog() {
            this(null);
        }

        /**
         * 入力ダイアログのキーワード履歴を設定する
         *
         * @param list
         *            キーワード履歴リスト
         */
        public void SetKeywordHistory(List<String> list) {
            // Acts only when both mKewordAdapter and mTextView exist; otherwise the list is
            // ignored. Clearing first makes the suggestions match the given list exactly and in
            // order.
            if (mKewordAdapter != null && mTextView != null) {
                mKewordAdapter.clear();
                for (String keyword : list) {
                    mKewordAdapter.add(keyword);
                }
                mTextView.setAdapter(mKewordAdapter);
            }
        }

        /**
         * ダイアログ終了時のコールバック
         *
         * @param dialog
         *            ダイアログのインスタンス
         * @param which
         *            ボタン種別
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel only closes the dialog. Complete closes it and sends what 1 with the typed
            // text, which may be empty, under key "Keyword". Any other button falls to the empty
            // default.
            switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dismiss();
                // 入力されたキーワードをハンドラへ通知する
                Message msg = Message.obtain(null, 1);
                String buff = mTextView.getText().toString();
                // getData creates the Bundle on first use, so the string can be put in directly.
                msg.getData().putString("Keyword", buff);
                searchView.messageHandler.sendMessage(msg);
                break;
            default:
            }
        }

        /**
         * onCreateDialog
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (null == searchView) {
                searchView = (ProgramSearchView) getActivity().findViewById(R.id.screen_keyword_input);
            }
            mTextView = new AutoCompleteTextView(getActivity());
            mTextView.setSingleLine();
            // A threshold of 1 offers suggestions after one character. The focus and click
            // listeners are given this dialog.
            mTextView.setThreshold(1);
            mTextView.setOnFocusChangeListener(new KeywordDialogFocusListener(this));
            mTextView.setOnClickListener(new KeywordDialogClickListener(this));

            Dialog dialog = new AlertDialog.Builder(getActivity())
                                           .setTitle(R.string.label_keyword_dialog_title)
                                           .setView(mTextView)
                                           .setPositiveButton(R.string.label_general_complete, this)
                                           .setNegativeButton(R.string.label_general_cancel, this)
                                           .create();

            // Only the two buttons close the dialog; touches outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /*
         * キーワード入力フィールド
         */
        AutoCompleteTextView mTextView = null;

        /*
         * キーワード Arrayアダプタ
         */
        private ArrayAdapter mKewordAdapter = null;

        /*
         * 検索ビュークラスのインスタンス
         */
        ProgramSearchView searchView;
    }
}
