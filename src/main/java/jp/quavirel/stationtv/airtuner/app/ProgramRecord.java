/*
 * Plain holder for an hour, channel id, duration, title, description and byte array; data starts
 * as null.
 */
package jp.quavirel.stationtv.airtuner.app;

class ProgramRecord {
    final ProgramListView view;

    public int startHour;
    public int channelId;
    public int durationMinutes;
    public String title;
    public String description;
    public byte[] data;

    ProgramRecord(ProgramListView view) {
        this.view = view;

        data = null;
    }
}
