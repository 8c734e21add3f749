package jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice;

/**
 * 空のプレースホルダークラス<br>
 *
 */
class PlaceholderHolder{
}
