/*
 * Recording entry that extends ContentItem with playback data: content URI, resume and start
 * offsets, channel details, descriptions, creation time, copy quality and DTCP streams.
 * loadFromCursor fills it from a database row after the base class has read its own columns.
 * setDtcpStreams turns two parallel comma lists into streams ordered highest bitrate first, which
 * getStreamUrl relies on. toRecordContentInfo packs a few fields into a service message.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;

public class RecordContent extends ContentItem {

    private String contentUri = null;

    private long resumeOffset = 0;

    private String channelName = null;

    private int channelNr = 0;

    private String description = null;
    private String longDescription = null;

    /**
     * Held here because this class overrides the creation-time accessors. RecContentComparator
     * reads it through getCreationTime when sorting.
     */
    private int creationTime = 0;

    private long startOffset = 0;
    private List<DtcpStream> dtcpStreams = new ArrayList<DtcpStream>();

    private int copyQuality = 0;

    /**
     * Splits both strings on commas and pairs them by position. For example, "u1,u2" with
     * "3000,8000" yields u2 (8000) then u1 (3000). When the counts differ, the existing streams
     * stay unchanged. A rate that is not a whole number makes Integer.parseInt throw
     * NumberFormatException, which loadFromCursor turns into a false result.
     */
    public void setDtcpStreams(final String urls, final String rates) {
        String[] urlArray = urls.split(",");
        String[] rateArray = rates.split(",");
        if (urlArray.length == rateArray.length) {
            dtcpStreams.clear();
            for (int i = 0; i < urlArray.length; i++) {
                DtcpStream stream = new DtcpStream();
                stream.url = urlArray[i];
                stream.bitrate = Integer.parseInt(rateArray[i]);
                dtcpStreams.add(stream);
            }
            Collections.sort(dtcpStreams, new DtcpBitrateComparator());
        }
    }

    public void setCopyQuality(int copyQuality) {
        this.copyQuality = copyQuality;
    }

    public int getChannelNr() {
        return channelNr;
    }

    public void setChannelNr(final int channelNr) {
        this.channelNr = channelNr;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(final String contentUri) {
        this.contentUri = contentUri;
    }

    public void setResumeOffset(final long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    @Override
    public void setCreationTime(final int creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public int getCreationTime() {
        return this.creationTime;
    }

    public void setStartOffset(final long startOffset) {
        this.startOffset = startOffset;
    }

    public long getStartOffset() {
        return this.startOffset;
    }

    public void setChannelName(final String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setLongDescription(final String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * Returns the held list itself, so changes made through it also change what getStreamUrl
     * returns.
     */
    public List<DtcpStream> getDtcpStreams() {
        return this.dtcpStreams;
    }

    /**
     * The stream to play: the first DTCP stream, which has the highest bitrate; null when none.
     */
    public String getStreamUrl() {
        return dtcpStreams.isEmpty() ? null : dtcpStreams.get(0).url;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public int getCopyQuality() {
        return this.copyQuality;
    }

    @Override
    public boolean loadFromCursor(Cursor cursor) {
        // This class's columns are read only after the base class accepts the row. When the base
        // returns false, these fields are left untouched.
        boolean result = super.loadFromCursor(cursor);
        if (result) {
            try {
                int index = 0;
                // Each column is optional: a missing column (index -1) leaves the current value in
                // place.
                index = cursor.getColumnIndex("contentUri");
                if (-1 != index) {
                    setContentUri(cursor.getString(index));
                }
                index = cursor.getColumnIndex("resumeOffset");
                if (-1 != index) {
                    setResumeOffset(cursor.getLong(index));
                }
                index = cursor.getColumnIndex("channelTableID");
                if (-1 != index) {
                    setChannelTableId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("channelName");
                if (-1 != index) {
                    setChannelName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("channelNr");
                if (-1 != index) {
                    setChannelNr(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("description");
                if (-1 != index) {
                    setDescription(cursor.getString(index));
                }
                index = cursor.getColumnIndex("longDescription");
                if (-1 != index) {
                    setLongDescription(cursor.getString(index));
                }
                index = cursor.getColumnIndex("creationTime");
                if (-1 != index) {
                    setCreationTime(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("startOffset");
                if (-1 != index) {
                    setStartOffset(cursor.getLong(index));
                }
                // Streams are set only when both the URL and bitrate columns exist, since
                // setDtcpStreams needs the two lists together.
                int urlIndex = cursor.getColumnIndex("dtcpUrlList");
                if (-1 != urlIndex) {
                    int rateIndex = cursor.getColumnIndex("dtcpBitrateList");
                    if (-1 != rateIndex) {
                        setDtcpStreams(cursor.getString(urlIndex), cursor.getString(rateIndex));
                    }
                }
                index = cursor.getColumnIndex("copyQuality");
                if (-1 != index) {
                    setCopyQuality(cursor.getInt(index));
                }
            } catch (final Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Carries only the object id, label, resume offset, viewing state and protection, the last as
     * 1 or 0. Channel, description and stream fields are not included.
     */
    public RecordContentInfo toRecordContentInfo() {
        RecordContentInfo contentInfo = new RecordContentInfo();
        contentInfo.SetRecordContentId(getObjectId());
        contentInfo.SetLabel(getLabel());
        contentInfo.SetResumeOffset(getResumeOffset());
        contentInfo.SetViewingState(getViewingState());
        contentInfo.SetProtection(isProtected() ? 1 : 0);
        return contentInfo;
    }

}
