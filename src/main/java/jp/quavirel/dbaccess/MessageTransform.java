/*
 * Declares ten Message-to-Message conversion steps covering incoming and outgoing filtering,
 * request and response wrapping, command encoding and decoding, routing and finishing.
 */
package jp.quavirel.dbaccess;

import android.os.Message;

public interface MessageTransform {

  Message filterIncoming(Message param);

  Message wrapRequest(Message param);

  Message encodeCommand(Message param);

  Message prepareMessage(Message param);

  Message routeMessage(Message param);

  Message unwrapResponse(Message param);

  Message decodeCommand(Message param);

  Message finishMessage(Message param);

  Message filterOutgoing(Message param);

  Message convertMessage(Message param);

}
