/*
 * List adapter that draws one row for each ChannelItem. The selected channel gets a now-watching
 * icon, and the channel whose id matches ReservationManager's current title gets a recording mark
 * while recording runs. Each row shows the extra info as its title and the number plus name as its
 * subtitle. Rows are recycled through a ProgramRowHolder kept as the view tag, and an optional
 * Typeface from setTypeface is applied to both text views on each bind.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ItemAdapter;

public class SlidChannelListAdapter extends ItemAdapter
{
    public SlidChannelListAdapter(Context context, int textViewResourceId, List objects)
    {        
        super(context, textViewResourceId, objects);
    }
    
    private ProgramRowHolder createViewHolder(View rowView)
    {
        ProgramRowHolder rowHolder = new ProgramRowHolder();
        
        rowHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
        rowHolder.title = (TextView) rowView.findViewById(R.id.title_text);
        rowHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle_text);
        rowHolder.recordingImage = (ImageView) rowView.findViewById(R.id.recording_image);
        
        return rowHolder;
    }
    
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View                     rowView = convertView;
        ProgramRowHolder         rowHolder = null;
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A null convertView means there is no recycled row, so the layout from getLayoutResId is
        // inflated and its children are kept in a holder tag. Otherwise the holder comes from the
        // tag, which must be a ProgramRowHolder.
        if (rowView == null) {
            rowView = inflater.inflate(getLayoutResId(), parent, false);
            rowHolder = createViewHolder(rowView);
            rowView.setTag(rowHolder);
        } else {
            rowHolder = (ProgramRowHolder) rowView.getTag();
        }
        ChannelItem channel = (ChannelItem)getItems().get(position);
        
        // Both branches set the icon, because a recycled row may still show the icon of the
        // channel it drew before.
        if (channel.isSelected()) {
            rowHolder.icon.setImageResource(R.drawable.ic_nowwatching);
        }
        else {
            rowHolder.icon.setImageDrawable(null);
        }
        
        boolean recording = false;
        if (ReservationManager.isRecording()) {
            String channelId = channel.getChannelId();
            String recordingId = ReservationManager.getCurrentTitle();
            // The ids match only when both are non-null and compareTo returns 0, which means equal
            // strings. For example, channel id "27" with current title "27" shows the mark, while
            // a null title shows none.
            if (channelId != null && recordingId != null &&
                    channelId.compareTo(recordingId) == 0) {
                recording = true;
            }
        }
        
        if (recording) {
            rowHolder.recordingImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the mark's space in the row layout.
            rowHolder.recordingImage.setVisibility(View.INVISIBLE);
        }
        
        // With no typeface set, recycled rows keep whatever typeface their text views already had.
        if (typeface != null) {
            rowHolder.title.setTypeface(typeface);
            rowHolder.subtitle.setTypeface(typeface);
        }
        
        rowHolder.title.setText(channel.getExtraInfo());
        rowHolder.subtitle.setText(channel.getChannelNumber() + " " + 
                channel.getChannelName());
        
        return rowView;
    }
    
    /**
     * Null means the layout's own typeface is left in place.
     */
    private Typeface typeface = null;
}
