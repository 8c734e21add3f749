/*
 * Screen states of the copy flow; CopyLoadTask reads the database only in Confirm.
 */
package jp.quavirel.stationtv.airtuner.app;

public enum CopyState
{
    Confirm,
    Confirm_Retry,
    Excute,
    Retry,
    Complete,
    Complete_Retry,

}
