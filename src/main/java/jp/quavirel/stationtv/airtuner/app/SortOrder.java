/*
 * Sort choices; ContentListAdapter.sortBy maps each one to its own comparator.
 */
package jp.quavirel.stationtv.airtuner.app;

public enum SortOrder
{
    SORT_BY_DATETIME_DESC,
    SORT_BY_DATETIME_ASC,
    SORT_BY_TITLE_ASC,

}
