package jp.quavirel.stationtv.airtuner.app;

// 放送の種類
public enum ChannelType {
    /**
     * Each value selects one channel list; ALL covers all three.
     */
    TD, // 地デジ
    BS, // BSデジタル
    CS, // CSデジタル
    ALL // 地デジ、BS、CS
}
