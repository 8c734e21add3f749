package jp.quavirel.stationtv.airtuner.app;

/**
 * One flick card: a channel with its current and following programme, filled from the event
 * table in loadState steps 0 (empty), 1 (current event read), 2 (next event read).
 */
public class ChannelItem {
    public String channelId;
    public String channelName;
    public int broadcastType;
    public int serviceId;
    public String title;
    public String timeRange;
    public String genre;
    public String description;
    public String nextTitle;
    public String nextTimeRange;
    public int startTime;
    public int endTime;
    public boolean eventShare;
    public int eventId;
    public int eventShareEventId;
    public int eventShareServiceId;
    public int loadState;

    /**
     * Returns the card to step 0. Only the next-programme fields are cleared; the current-event
     * fields keep their old values.
     */
    public void resetState() {
        this.loadState = 0;
        this.nextTitle = null;
        this.nextTimeRange = null;
    }
}
