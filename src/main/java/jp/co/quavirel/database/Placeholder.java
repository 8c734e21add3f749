package jp.co.quavirel.database;

/**
 * 中身のないプレースホルダークラス。
 */
public class Placeholder {
}
