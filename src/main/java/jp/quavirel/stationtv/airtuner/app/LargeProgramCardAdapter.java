/*
 * Binds ChannelItem entries to large program cards that show the current program above a divider
 * and the next program below it. getView inflates a card only when no recycled view is given. It
 * sizes and styles the card once in buildViewHolder and stores the holder as the view's tag. Later
 * binds reuse that holder and update only texts, colors and backgrounds. Paddings, margins and the
 * other text sizes come from ProgramCardAdapter, and the setters here affect only cards built
 * after they are called.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LargeProgramCardAdapter extends ProgramCardAdapter {
    /**
     * Text sizes and heights here are pixel values, applied through COMPLEX_UNIT_PX and layout
     * params.
     */
    private int nextScheduleTextSize = 10;
    private int nextTitleTextSize = 10;
    /**
     * The defaults give the next-program area 200 - 100 - 1 = 99 pixels.
     */
    private int currentProgramHeight = 100;
    private int itemHeight = 200;
    private int dividerHeight = 1;

    public LargeProgramCardAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
    
    /**
     * Called once per inflated view. Every lookup is null-checked, so a layout that lacks some ids
     * still works and the matching holder field stays null.
     */
    protected LargeCardViewHolder buildViewHolder(View aView) {
        LargeCardViewHolder holder = new LargeCardViewHolder();
        
        View currentProgramView = aView.findViewById(R.id.cur_program_view);
        if (currentProgramView != null) {
            ViewGroup.LayoutParams layoutParams = currentProgramView.getLayoutParams();
            // Fixes the current program area at currentProgramHeight, with top padding and no
            // bottom padding.
            layoutParams.height = currentProgramHeight;
            currentProgramView.setLayoutParams(layoutParams);
            currentProgramView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
        }
        
        View nextProgramView = aView.findViewById(R.id.next_program_view);
        if (nextProgramView != null) {
            ViewGroup.LayoutParams layoutParams = nextProgramView.getLayoutParams();
            // The next-program area gets what remains of the item after the current area and the
            // divider; with item 180, current 120 and divider 2 it is 58.
            layoutParams.height = itemHeight - currentProgramHeight - dividerHeight;
            nextProgramView.setLayoutParams(layoutParams);
            nextProgramView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
        }
        
        View cardDiverView = aView.findViewById(R.id.card_diver_view);
        if (cardDiverView != null) {
            ViewGroup.LayoutParams layoutParams = cardDiverView.getLayoutParams();
            // Copies the existing size into new LinearLayout params, so the divider keeps its
            // width and height and gains equal top and bottom margins of dividerMargin.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(layoutParams);
            layoutParams2.setMargins(0, dividerMargin, 0, dividerMargin);
            cardDiverView.setLayoutParams(layoutParams2);
        }
        
        View titleView = aView.findViewById(R.id.program_title_text);
        // A zero titleTopMargin leaves the title's layout params, including its gravity,
        // untouched.
        if ((titleView != null) && (titleTopMargin != 0)) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(layoutParams);
            layoutParams2.setMargins(0, titleTopMargin, 0, 0);
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(layoutParams2);
        }
        
        holder.scheduleText = (TextView)aView.findViewById(R.id.schedule_text);
        if (holder.scheduleText != null) {
            holder.scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scheduleTextSize);
        }
        holder.programTitleText = (TextView)aView.findViewById(R.id.program_title_text);
        if (holder.programTitleText != null) {
            holder.programTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        holder.channelNameText = (TextView)aView.findViewById(R.id.channel_name_text);
        if (holder.channelNameText != null) {
            holder.channelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelTextSize);
        }
        holder.genreText = (TextView)aView.findViewById(R.id.genre_text);
        if (holder.genreText != null) {
            // Genre params are replaced only when a margin is set, while the text size applies in
            // every case.
            if ((genreTopMargin != 0) || (genreBottomMargin != 0)) {
                ViewGroup.LayoutParams layoutParams = holder.genreText.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(layoutParams);
                layoutParams2.setMargins(0, genreTopMargin, 0, genreBottomMargin);
                layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
                holder.genreText.setLayoutParams(layoutParams2);
            }
            holder.genreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, genreTextSize);
        }
        holder.descriptionText = (TextView)aView.findViewById(R.id.description_text);
        if (holder.descriptionText != null) {
            holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
        }
        holder.nextTitleText = (TextView)aView.findViewById(R.id.next_title_text);
        if (holder.nextTitleText != null) {
            holder.nextTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTitleTextSize);
        }
        holder.nextScheduleText = (TextView)aView.findViewById(R.id.next_schedule_text);
        if (holder.nextScheduleText != null) {
            holder.nextScheduleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextScheduleTextSize);
        }
        holder.nextProgramText = (TextView)aView.findViewById(R.id.next_program);
        if (holder.nextProgramText != null) {
            // The next-program label uses the schedule size, not the title size.
            holder.nextProgramText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextScheduleTextSize);
        }
        
        // Without a typeface from FontCache all texts keep the layout's font. Otherwise every text
        // view that was found gets it.
        Typeface typeface = FontCache.getTypeface(super.context, context.getResources().getAssets());
        if (typeface != null) {
            if (holder.scheduleText != null) {
                holder.scheduleText.setTypeface(typeface);
            }
            if (holder.channelNameText != null) {
                holder.channelNameText.setTypeface(typeface);
            }
            if (holder.programTitleText != null) {
                holder.programTitleText.setTypeface(typeface);
            }
            if (holder.genreText != null) {
                holder.genreText.setTypeface(typeface);
            }
            if (holder.descriptionText != null) {
                holder.descriptionText.setTypeface(typeface);
            }
            if (holder.nextTitleText != null) {
                holder.nextTitleText.setTypeface(typeface);
            }
            if (holder.nextScheduleText != null) {
                holder.nextScheduleText.setTypeface(typeface);
            }
            if (holder.nextProgramText != null) {
                holder.nextProgramText.setTypeface(typeface);
            }
        }
        // The layouts are fetched again and cast to LinearLayout, so these ids must be
        // LinearLayouts or the cast throws.
        holder.currentProgramView = (LinearLayout)aView.findViewById(R.id.cur_program_view);
        holder.nextProgramView = (LinearLayout)aView.findViewById(R.id.next_program_view);
        
        return holder;
    }
    
    /**
     * s1 is the next schedule size, also used for the next-program label, and s2 is the next title
     * size. Only views inflated afterwards use them.
     */
    public void setNextTextSizes(int s1, int s2) {
        nextScheduleTextSize = s1;
        nextTitleTextSize = s2;
    }
    /**
     * h1 is the current program height, ih the whole item and dh the divider. If ih - h1 - dh
     * comes out as -1 or -2, the layout reads it as MATCH_PARENT or WRAP_CONTENT.
     */
    public void setItemHeights(int h1, int ih, int dh) {
        currentProgramHeight = h1;
        itemHeight = ih;
        dividerHeight = dh;
    }
    
    @Override
    public View getView(int aPosition, View aView, ViewGroup aParent) {
        LargeCardViewHolder holder = null;
        // The item is looked up before any view work, so aPosition must be a valid index into
        // getItems().
        ChannelItem     item = (ChannelItem)super.getItems().get(aPosition);
        
        // A null aView means no recycled card is available. A new card is inflated without
        // attaching it to aParent, and its holder is saved as the tag.
        if(aView == null) {
            LayoutInflater  inflater = (LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = inflater.inflate(super.getLayoutResource(), aParent, false);
            holder = buildViewHolder(aView);
            aView.setTag(holder);
        }
        else {
            // Recycled views must come from this adapter, because the tag is cast to
            // LargeCardViewHolder.
            holder = (LargeCardViewHolder)aView.getTag();
        }
        
        boolean isRecording = false;
        // The row counts as recording when its title equals the current recording title.
        if(ReservationManager.isRecording()) {
            String channelName = item.title;
            String programName = ReservationManager.getCurrentTitle();
            if((channelName != null) && (programName != null) && (channelName.compareTo(programName) == 0))
                isRecording = true;
        }
        // A recording row keeps the recording background whether selected or not. In that case
        // selection changes only the name and schedule colors.
        if(super.selectedPosition == aPosition) {
            if(holder.currentProgramView != null) {
                holder.currentProgramView.setBackgroundDrawable(isRecording ? super.recordingBackground : super.selectedBackground);
            }
            if(holder.channelNameText != null)
                holder.channelNameText.setTextColor(super.selectedTextColor);
            if(holder.scheduleText != null)
                holder.scheduleText.setTextColor(super.selectedTextColor);
        }
        else {
            if(holder.currentProgramView != null) {
                holder.currentProgramView.setBackgroundDrawable(isRecording ? super.recordingBackground : super.normalBackground);
            }
            if(holder.channelNameText != null)
                holder.channelNameText.setTextColor(super.normalTextColor);
            if(holder.scheduleText != null)
                holder.scheduleText.setTextColor(super.normalTextColor);
        }
        // Texts are reset on every bind because recycled cards still hold the previous row's
        // values; the next-program label's text is not set here.
        if(holder.scheduleText != null)
            holder.scheduleText.setText(item.timeRange);
        if(holder.programTitleText != null)
            holder.programTitleText.setText(item.title);
        if(holder.channelNameText != null)
            holder.channelNameText.setText(item.channelName);
        if(holder.genreText != null)
            holder.genreText.setText(item.genre);
        if(holder.descriptionText != null)
            holder.descriptionText.setText(item.description);
        if(holder.nextTitleText != null)
            holder.nextTitleText.setText(item.nextTitle);
        if(holder.nextScheduleText != null)
            holder.nextScheduleText.setText(item.nextTimeRange);
        
        return aView;
    }
}
