/*
 * Renders each ChannelItem in the list as a card showing schedule, title, channel, genre and
 * description. The constructor loads three card backgrounds and two text colors. setTextSizes and
 * setMargins store pixel values that createHolder applies once to each newly inflated row. getView
 * recycles rows through a CardViewHolder kept in the view tag. It picks the background from
 * selectedPosition and from whether ReservationManager is recording a program with the item's
 * title, then fills in the texts. setSelectedPosition is the only member here that triggers a
 * redraw.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * カード型のリストアダプタークラス
 */
public class ProgramCardAdapter extends ArrayAdapter
{

    /**
     * Position drawn with the selected look. The start value -1 matches no row, because list
     * positions start at 0.
     */
    protected int selectedPosition = -1;

    /**
     * Kept so the overridden getContext and getItems return exactly what the constructor received.
     * items is the same list handed to ArrayAdapter, and getView reads items from it.
     */
    protected Context context;
    protected List items;
    protected int layoutResId;

    /**
     * Loaded once in the constructor and shared by every row. A recording card uses
     * recordingBackground whether or not it is selected.
     */
    protected Drawable normalBackground;
    protected Drawable selectedBackground;
    protected Drawable recordingBackground;

    /**
     * Applied only to the channel name and schedule texts; the other texts keep their layout
     * colors.
     */
    protected int selectedTextColor;
    protected int normalTextColor;

    /**
     * Sizes in pixels, applied with COMPLEX_UNIT_PX, and read only in createHolder.
     */
    protected int scheduleTextSize = 12;
    protected int titleTextSize = 16;
    protected int channelTextSize = 12;
    protected int genreTextSize = 12;
    protected int descriptionTextSize = 12;

    /**
     * Spacing in pixels, read only in createHolder. The horizontal padding is used on both sides,
     * and the row's bottom padding is always 0.
     */
    protected int horizontalPadding = 4;
    protected int topPadding = 4;
    protected int dividerMargin = 0;
    protected int titleTopMargin = 0;
    protected int genreTopMargin = 0;
    protected int genreBottomMargin = 0;

    public ProgramCardAdapter(Context context, int resource, List objects)
    {
        super(context, resource, objects);

        this.context = context;
        this.items = objects;

        // getLayoutResource returns this id, and getView inflates it for every new row.
        this.layoutResId = resource;

        Resources resources = context.getResources();
        normalBackground = resources.getDrawable(R.drawable.flick_card_shape);
        selectedBackground = resources.getDrawable(R.drawable.flick_card_select_shape);
        recordingBackground = resources.getDrawable(R.drawable.flick_card_recording_shape);

        // ARGB values: opaque white for the selected card and opaque gray for the others.
        selectedTextColor = 0xffffffff;
        normalTextColor = 0xff969696;
    }

    protected int getLayoutResource()
    {
        return layoutResId;
    }

    /**
     * Redraws only when the value actually changes. Calling it twice with 3 triggers one
     * notifyDataSetChanged, and passing -1 clears the selection.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        if (this.selectedPosition != selectedPosition)
        {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Only rows whose holder is created after this call get the new sizes, because recycled rows
     * keep what createHolder set; nothing is redrawn here.
     */
    public void setTextSizes(int scheduleTextSize, int titleTextSize, int channelTextSize, int genreTextSize, int descriptionTextSize)
    {
        this.scheduleTextSize = scheduleTextSize;
        this.titleTextSize = titleTextSize;
        this.channelTextSize = channelTextSize;
        this.genreTextSize = genreTextSize;
        this.descriptionTextSize = descriptionTextSize;
    }

    /**
     * Like the text sizes, these values reach only rows inflated afterwards, since they are read
     * only in createHolder and nothing is redrawn here.
     */
    public void setMargins(int horizontalPadding, int topPadding, int dividerMargin, int titleTopMargin, int genreTopMargin, int genreBottomMargin)
    {
        this.horizontalPadding = horizontalPadding;
        this.topPadding = topPadding;
        this.dividerMargin = dividerMargin;
        this.titleTopMargin = titleTopMargin;
        this.genreTopMargin = genreTopMargin;
        this.genreBottomMargin = genreBottomMargin;
    }

    protected List getItems()
    {
        return items;
    }

    /**
     * Runs once per inflated row: sets padding, margins, text sizes and the font, then caches the
     * views. Each view is looked up by id and skipped when the layout lacks it, so a layout
     * without some fields still works.
     */
    protected CardViewHolder createHolder(View rowView)
    {
        CardViewHolder holder = new CardViewHolder();

        rowView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);

        View diver = rowView.findViewById(R.id.card_diver_view);
        if (diver != null)
        {
            ViewGroup.LayoutParams lparam = diver.getLayoutParams();
            // The source is typed as ViewGroup.LayoutParams, so only width and height carry over;
            // the margins are then set fresh, with 0 on the left and right.
            LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(lparam);
            llparam.setMargins(0, dividerMargin, 0, dividerMargin);
            diver.setLayoutParams(llparam);
        }

        View titleTextView = rowView.findViewById(R.id.program_title_text);
        if (titleTextView != null)
        {
            ViewGroup.LayoutParams lparam = titleTextView.getLayoutParams();
            LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(lparam);
            llparam.setMargins(0, titleTopMargin, 0, 0);
            // The title is centered horizontally and gets only a top margin.
            llparam.gravity = Gravity.CENTER_HORIZONTAL;
            titleTextView.setLayoutParams(llparam);
        }

        holder.scheduleText = (TextView) rowView.findViewById(R.id.schedule_text);
        if (holder.scheduleText != null)
        {
            holder.scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scheduleTextSize);
        }

        holder.titleText = (TextView) rowView.findViewById(R.id.program_title_text);
        if (holder.titleText != null)
        {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }

        holder.channelNameText = (TextView) rowView.findViewById(R.id.channel_name_text);
        {
            if (holder.channelNameText != null)
            {
                holder.channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelTextSize);
            }
        }

        holder.genreText = (TextView) rowView.findViewById(R.id.genre_text);
        if (holder.genreText != null)
        {
            // Genre params are replaced only when a margin is set, so with both margins at 0 the
            // layout's own genre params stay untouched.
            if ((genreTopMargin != 0) || (genreBottomMargin != 0))
            {
                ViewGroup.LayoutParams lparam = holder.genreText.getLayoutParams();
                LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(lparam);
                llparam.setMargins(0, genreTopMargin, 0, genreBottomMargin);
                llparam.gravity = Gravity.CENTER_HORIZONTAL;
                holder.genreText.setLayoutParams(llparam);
            }
            holder.genreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, genreTextSize);
        }

        holder.descriptionText = (TextView) rowView.findViewById(R.id.description_text);
        if (holder.descriptionText != null)
        {
            holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
        }

        // フォントの設定
        Typeface tf = FontCache.getTypeface(context, context.getResources().getAssets());
        // With a null typeface every text keeps its layout font.
        if (tf != null)
        {
            if (holder.scheduleText != null)
            {
                holder.scheduleText.setTypeface(tf);
            }
            if (holder.channelNameText != null)
            {
                holder.channelNameText.setTypeface(tf);
            }
            if (holder.titleText != null)
            {
                holder.titleText.setTypeface(tf);
            }
            if (holder.genreText != null)
            {
                holder.genreText.setTypeface(tf);
            }
            if (holder.descriptionText != null)
            {
                holder.descriptionText.setTypeface(tf);
            }
        }

        // May be null when the layout has no card_root_view; getView then skips the background.
        holder.cardRoot = (LinearLayout) rowView.findViewById(R.id.card_root_view);

        return holder;
    }

    /**
     * Returns the context given to the constructor.
     */
    @Override
    public Context getContext()
    {
        return context;
    }

    /**
     * Items must be ChannelItem objects, because each one is cast on read. A recycled convertView
     * reuses its tagged holder; otherwise the layout is inflated and a holder is built once. Each
     * call resets background, text colors and all texts, so a recycled row shows nothing left over
     * from the item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // リストに表示する項目を取得
        ChannelItem item = (ChannelItem) getItems().get(position);
        CardViewHolder holder = null;

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getLayoutResource(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (CardViewHolder) convertView.getTag();
        }

        boolean isRecording = false;

        // A card counts as recording when its title equals the title ReservationManager is
        // recording. A null on either side means it is not recording.
        if (ReservationManager.isRecording())
        {
            String channel = item.title;
            String recordingTitle = ReservationManager.getCurrentTitle();
            if ((channel != null) && (recordingTitle != null) && (channel.compareTo(recordingTitle) == 0))
            {
                isRecording = true;
            }
        }

        // Example: with selectedPosition 2, row 2 not recording gets the selected shape and white
        // text, while row 5 recording gets the recording shape and gray text.
        if (this.selectedPosition == position)
        {
            if (holder.cardRoot != null)
            {
                if (isRecording)
                {
                    holder.cardRoot.setBackgroundDrawable(recordingBackground);
                }
                else
                {
                    holder.cardRoot.setBackgroundDrawable(selectedBackground);
                }
            }

            if (holder.channelNameText != null)
            {
                holder.channelNameText.setTextColor(selectedTextColor);
            }

            if (holder.scheduleText != null)
            {
                holder.scheduleText.setTextColor(selectedTextColor);
            }
        }
        else
        {
            if (holder.cardRoot != null)
            {
                if (isRecording)
                {
                    holder.cardRoot.setBackgroundDrawable(recordingBackground);
                }
                else
                {
                    holder.cardRoot.setBackgroundDrawable(normalBackground);
                }
            }

            if (holder.channelNameText != null)
            {
                holder.channelNameText.setTextColor(normalTextColor);
            }

            if (holder.scheduleText != null)
            {
                holder.scheduleText.setTextColor(normalTextColor);
            }
        }

        // 番組の開始終了時刻
        if (holder.scheduleText != null)
        {
            // Each text is set from the item as it stands; a null field shows as empty text.
            holder.scheduleText.setText(item.timeRange);
        }

        // 番組タイトルの設定
        if (holder.titleText != null)
        {
            holder.titleText.setText(item.title);
        }

        if (holder.channelNameText != null)
        {
            holder.channelNameText.setText(item.channelName);
        }

        if (holder.genreText != null)
        {
            holder.genreText.setText(item.genre);
        }

        if (holder.descriptionText != null)
        {
            holder.descriptionText.setText(item.description);
        }

        return convertView;
    }
}
