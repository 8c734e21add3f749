/*
 * Holds one broadcast program's data as a serializable bean of plain getters and setters, with no
 * validation or behavior of its own. Several accessor pairs are aliases over one field, so a value
 * written through either name reads back through both: getScheduledStartTime returns what
 * setStartTime stored, and setRatingLevel overwrites what setAgeRatingValue set. The event-share
 * flag is stored as a boolean but also read and written as an int. Every field is a String or a
 * primitive, which Java serialization handles without extra code.
 */
package jp.quavirel.stationtv.common;

import java.io.Serializable;

public class ProgramEvent implements Serializable{
    private String title ;
    private boolean recording ;
    private String subtitle ;
    private int duration ;
    private int ageRating ;
    /**
     * These four default to 0 explicitly; the other numeric fields also start at 0 by Java
     * default, and the Strings start at null.
     */
    private int episodeNumber = 0 ;
    private int endTime = 0 ;
    private int seasonNumber = 0 ;
    private String description ;
    private int channelNumber ;
    /**
     * GenreUtils reads the upper four bits of this code as the major genre; for example 0x31 maps
     * to index 3.
     */
    private int genre ;
    private int startTime = 0 ;
    private String url;

    public int getDuration() {
        return duration;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getAgeRating() {
        return ageRating;
    }

    public int getGenre() {
        return genre;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Kept independently of startTime and endTime; no setter here keeps the three consistent.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Writes the same field as setRatingLevel; whichever is called last wins.
     */
    public void setAgeRatingValue(int ageRating) {
        this.ageRating = ageRating;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * No check keeps startTime at or before endTime; each setter stores its value as given.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /*
     * Program-event fields of the provider's event table. The scheduled start and end times are
     * startTime and endTime, in seconds; the rating level is ageRating; the channel id is the
     * channelTableID string.
     */
    private String channelTableId ;
    private boolean eventShare ;
    private int eventShareEventId ;
    private int eventShareServiceId ;
    private int eventId ;
    private int serviceId ;
    private int caProgramInfo ;
    private String longDescription ;
    private String reservationId ;
    private int payState ;
    private int id ;

    public void setId(int id) {
        this.id = id;
    }

    public int getScheduledStartTime() {
        return startTime;
    }

    public void setScheduledStartTime(int scheduledStartTime) {
        this.startTime = scheduledStartTime;
    }

    public int getScheduledEndTime() {
        return endTime;
    }

    public void setScheduledEndTime(int scheduledEndTime) {
        this.endTime = scheduledEndTime;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ageRating = ratingLevel;
    }

    public String getChannelTableId() {
        return channelTableId;
    }

    /**
     * Stored as given, null included, and getChannelId returns the same reference.
     */
    public void setChannelTableId(String channelTableId) {
        this.channelTableId = channelTableId;
    }

    public String getChannelId() {
        return channelTableId;
    }

    public void setChannelId(String channelId) {
        this.channelTableId = channelId;
    }

    public boolean isEventShare() {
        return eventShare;
    }

    /**
     * Returns only 1 or 0, whatever int was passed in: setEventShare(5) followed by
     * getEventShare() gives 1.
     */
    public int getEventShare() {
        return eventShare ? 1 : 0;
    }

    /**
     * Overloaded with the int setter; a boolean argument selects this one and an int argument
     * selects the other.
     */
    public void setEventShare(boolean eventShare) {
        this.eventShare = eventShare;
    }

    /**
     * Any non-zero value counts as true, including negatives.
     */
    public void setEventShare(int eventShare) {
        this.eventShare = eventShare != 0;
    }

    public int getEventShareEventId() {
        return eventShareEventId;
    }

    public void setEventShareEventId(int eventShareEventId) {
        this.eventShareEventId = eventShareEventId;
    }

    public int getEventShareServiceId() {
        return eventShareServiceId;
    }

    public void setEventShareServiceId(int eventShareServiceId) {
        this.eventShareServiceId = eventShareServiceId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getCaProgramInfo() {
        return caProgramInfo;
    }

    public void setCaProgramInfo(int caProgramInfo) {
        this.caProgramInfo = caProgramInfo;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
