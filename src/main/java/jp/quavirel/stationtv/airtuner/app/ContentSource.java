/*
 * Storage that a content list is taken from; CopyContentManager.getList returns null for All.
 */
package jp.quavirel.stationtv.airtuner.app;

public enum ContentSource {
    All,
    Internal,
    Sd,
}
