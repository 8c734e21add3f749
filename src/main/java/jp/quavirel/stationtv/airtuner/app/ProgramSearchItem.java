package jp.quavirel.stationtv.airtuner.app;

/*
 * Data for one item in list of program search result.
*/

class ProgramSearchItem {

    /**
     * New items start unreserved, with payState 0 and loopType 1; startTime and endTime are in
     * seconds.
     */
    ProgramSearchItem(ProgramSearchResultView listener) {
        resultView = listener;
        reservationId = null;
        payState = 0;
        loopType = 1;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param channelId
     *            the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @param recordingMode
     *            the recordingMode to set
     */
    public void setRecordingMode(int recordingMode) {
        this.recordingMode = recordingMode;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return the reservation ID associated with this program entry.
     *         It may be null if no reservation has been made.
     */
    public String getReservationId() {
        return reservationId;
    }

    /**
     * @param reservationId the reservationId to set
     */
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    /**
     * @param quality
     *            the quality to set
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * @return the channelId
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * @param subtitle
     *            the subtitle to set
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @param category
     *            the category to set
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * @param ratingLevel
     *            the ratingLevel to set
     */
    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @param payState the payState to set
     */
    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * @param loopType the loopType to set
     */
    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    /**
     * @return the ratingLevel
     */
    public int getRatingLevel() {
        return ratingLevel;
    }

    /**
     * @return the payState
     */
    public int getPayState() {
        return payState;
    }

    /**
     * @return the loopType
     */
    public int getLoopType() {
        return loopType;
    }

    private String title;
    private String description;
    private String subtitle;
    private int channelId;
    /**
     * Package-private so the comparator can read it directly.
     */
    long startTime;
    private long endTime;
    private int quality;
    private int category;
    private int recordingMode;
    private int ratingLevel;
    private int payState;
    private int loopType;
    private boolean enabled;
    private String reservationId;

    final ProgramSearchResultView resultView;
}
