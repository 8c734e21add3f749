/*
 * Answers the tuner control requests that the service routes to a session's MessageTransform,
 * passing each one on to the ControlInterface. Every handler builds a new response whose what
 * equals the request code it serves (11000 to 11011) and puts the result in arg1, with -1 used
 * here for failure. Setters read a Parcelable from the request Bundle and call the interface only
 * when it is present. The WiFi, transcode and remote getters put the object they read into the
 * response Bundle under the same key and reply 0, or reply -1 when nothing comes back.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.LoggingLevel;
import jp.co.quavirel.AirTunerService.Message.RemoteSettings;
import jp.co.quavirel.AirTunerService.Message.TranscodeSettings;
import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.quavirel.dbaccess.MessageTransform;
import jp.quavirel.dbaccess.TunerController;

public class AirTunerControlHandler implements MessageTransform
{
	private ControlInterface 	controlInterface = null;
	private Context 			appContext = null;
	private TunerController 	eventSink = null;
	
	/**
	 * Fields are set once here; appContext supplies the class loader used to unparcel incoming
	 * settings.
	 */
	public AirTunerControlHandler(ControlInterface itf, Context applicationContext, TunerController s)
	{
		controlInterface = itf;
		appContext = applicationContext;
		eventSink = s;
	}
	
	@Override
	public Message filterIncoming(Message msg) 
	{
		Message responseMsg = null;
		// The request message itself is not read; the reply carries whatever code doAirTunerReset
		// returns.
		int rc = controlInterface.doAirTunerReset();
		responseMsg = Message.obtain(null, 11000);
		responseMsg.arg1 = rc;
		return responseMsg;
	}

	@Override
	public Message filterOutgoing(Message msg) 
	{
		Bundle msgBundle = msg.getData();
		// The Bundle needs the application class loader to rebuild the WiFiSettings Parcelable;
		// without it getParcelable cannot resolve that class.
		msgBundle.setClassLoader(appContext.getClassLoader());
		WiFiSettings settings = msgBundle.getParcelable("WiFiSettings");
		// Allow execution only when Settings are valid 
		int rc = -1;
		// A missing "WiFiSettings" entry leaves rc at -1 and skips the interface call.
		if (settings != null)
		    rc = controlInterface.setAirTunerWiFi(settings);
		Message responseMsg = Message.obtain(null, 11001);
		responseMsg.arg1 = rc;
		return responseMsg;
	}

	@Override
	public Message wrapRequest(Message msg) 
	{
		Message responseMsg = Message.obtain(null, 11002);
		WiFiSettings wifi = controlInterface.getAirTunerWiFi();
		// A null result means the settings could not be read, and the response Bundle is left
		// empty.
		if (wifi == null)
			responseMsg.arg1 = -1;
		else
		{
			responseMsg.arg1 = 0;
			Bundle msgBundle = responseMsg.getData();
			msgBundle.putParcelable("WiFiSettings", wifi);
		}
		return responseMsg;
	}

	@Override
	public Message unwrapResponse(Message msg) 
	{
		Bundle msgBundle = msg.getData();
		// As in filterOutgoing, the class loader must be set before TranscodeSettings is read, and
		// a missing entry replies -1.
		msgBundle.setClassLoader(appContext.getClassLoader());
		TranscodeSettings settings = msgBundle.getParcelable("TranscodeSettings");
		// Allow execution only when Settings are valid 
		int rc = -1;
		if (settings != null)
		    rc = controlInterface.setAirTunerTranscodeSettings(settings);
		Message responseMsg = Message.obtain(null, 11003);
		responseMsg.arg1 = rc;
		return responseMsg;
	}

	@Override
	public Message encodeCommand(Message msg) 
	{
		Message responseMsg = Message.obtain(null, 11004);
		TranscodeSettings transcodeSettings = controlInterface.getAirTunerTranscodeSettings();
		if (transcodeSettings == null) 
			responseMsg.arg1 = -1;
		else
		{
			responseMsg.arg1 = 0;
			// Specify data parameter at this point
			Bundle msgBundle = responseMsg.getData();
			msgBundle.putParcelable("TranscodeSettings", transcodeSettings);
		}
		return responseMsg;
	}

	@Override
	public Message decodeCommand(Message msg) 
	{
		// Connection state is reported as 1 when connected and 0 when not, never as a negative
		// code.
		Message responseMsg = Message.obtain(null, 11007);
		boolean rc = controlInterface.isAirTunerConnected();
		if (rc)
			responseMsg.arg1 = 1; 
		else
			responseMsg.arg1 = 0;
		return responseMsg;
	}

	@Override
	public Message prepareMessage(Message msg) 
	{
		LoggingLevel log = controlInterface.getLoggingLevel();
		Message responseMsg = Message.obtain(null, 11008);
		if (log == null)
			responseMsg.arg1 = -1;
		else
		{
		    // Maps the enum to the wire values 0 OFF, 1 WO_PRIVACY and 2 ALL, the same values
		    // finishMessage accepts; arg1 is -1 only when no LoggingLevel object is returned.
		    switch (log.getLoggingLevel())
		    {
	        case LOGGING_LEVEL_OFF:
			    responseMsg.arg1 = 0;
			    break;
			case LOGGING_LEVEL_WO_PRIVACY:
				responseMsg.arg1 = 1;
				break;
			case LOGGING_LEVEL_ALL:
				responseMsg.arg1 = 2;
				break;
			}
		}
		return responseMsg;
	}

	@Override
	public Message finishMessage(Message msg) 
	{
		Message responseMsg = Message.obtain(null, 11009);
		responseMsg.arg1 = -1;
		// Map the requested level; unknown values are rejected
		LoggingLevel.LoggingLevelT logLevel = LoggingLevel.LoggingLevelT.LOGGING_LEVEL_OFF;
		// Example: arg1 1 selects LOGGING_LEVEL_WO_PRIVACY and the reply carries setLoggingLevel's
		// code; arg1 3 hits default and returns -1 without calling the interface.
		switch (msg.arg1)
		{
		case 0x00:
			logLevel = LoggingLevel.LoggingLevelT.LOGGING_LEVEL_OFF;
			break;
		case 0x01:
			logLevel = LoggingLevel.LoggingLevelT.LOGGING_LEVEL_WO_PRIVACY;
			break;
		case 0x02:
			logLevel = LoggingLevel.LoggingLevelT.LOGGING_LEVEL_ALL;
			break;
		default:
			return responseMsg;
		}
		int rc = controlInterface.setLoggingLevel(logLevel);
		responseMsg.arg1 = rc;
		return responseMsg;
	}

	@Override
	public Message routeMessage(Message msg) 
	{
		Bundle msgBundle = msg.getData();
		msgBundle.setClassLoader(appContext.getClassLoader());
		RemoteSettings settings = msgBundle.getParcelable("RemoteSettings");
		// Allow execution only when Settings are valid 
		int rc = -1;
		if (settings != null)
		    rc = controlInterface.setAirTunerRemoteSettings(settings);
		Message responseMsg = Message.obtain(null, 11010);
		responseMsg.arg1 = rc;
		return responseMsg;
	}

	@Override
	public Message convertMessage(Message msg) 
	{
		Message responseMsg = Message.obtain(null, 11011);
		// The settings come wrapped, and getObject is cast to RemoteSettings; a null wrapped
		// object gives arg1 -1.
		RemoteSettings settings = (RemoteSettings)controlInterface.getAirTunerRemoteSettings().getObject();
		if (settings == null)
			responseMsg.arg1 = -1;
		else
		{
			responseMsg.arg1 = 0;
			// Specify data parameter at this point
			Bundle msgBundle = responseMsg.getData();
			msgBundle.putParcelable("RemoteSettings", settings);
		}
		return responseMsg;
	}
	
}
