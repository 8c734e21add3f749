package jp.quavirel.stationtv.airtuner.app;

/**
 * Program row data. The start and end times are in seconds, not milliseconds;
 * SlidProgramListAdapter multiplies them by 1000.
 */
class ProgramEntry {
    public long endTime;
    public long startTime;
    public String title;
    public boolean recorded = false;
    public boolean reserved = false;

    ProgramEntry() {
    }
}
