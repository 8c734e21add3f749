/*
 * Declares a message-handling contract in which each step, from framing, checksums and address
 * lookup through sessions, queueing, retries and replies, takes an android.os.Message and returns
 * one, alongside listPending and clearPending for a list of pending items.
 */
package jp.quavirel.dbaccess;

import android.os.Message;

import java.util.List;

public interface MessageProcessor {

	Message encodeFrame(Message param);
	
	/**
	 * Raw List with no declared element type, so callers must cast each element.
	 */
	List listPending();

	Message resolveAddress(Message param);

	Message pollMessage(Message param);

	Message sendReply(Message param);

	void clearPending();

	Message lookupService(Message param);

	Message validateFrame(Message param);

	Message checkChecksum(Message param);

	Message queueMessage(Message param);

	Message decodeFrame(Message param);

	Message acceptRequest(Message param);

	Message parseResponse(Message param);

	Message closeSession(Message param);

	Message openSession(Message param);

	Message peekMessage(Message param);
	
	Message reportStatus(Message param);

	Message retryMessage(Message param);

	Message cancelMessage(Message param);

	Message buildRequest( Message param);

	Message flushQueue(Message param);

}
