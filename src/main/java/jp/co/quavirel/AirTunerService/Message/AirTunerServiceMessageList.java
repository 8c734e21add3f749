package jp.co.quavirel.AirTunerService.Message;

/**
 * Empty class. Only ErrorCode and the two firmware classes take an instance of it in their
 * constructors.
 */
public class AirTunerServiceMessageList {}
