package jp.quavirel.stationtv.airtuner.ybb.px.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.AirTunerInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterface.SegmentTypeT;
import jp.co.quavirel.AirTunerService.ControlInterface.TunerTypeT;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo.StrageState;
import jp.co.quavirel.AirTunerService.NetworkInterfaceModeT;
import jp.co.quavirel.AirTunerService.OnStartListener;
import jp.co.quavirel.AirTunerService.OnStopListener;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.TunnelInfo;
import jp.co.quavirel.AirTunerService.VersionClass;
import jp.co.quavirel.AirTunerService.XmppAccount;
import jp.quavirel.dbaccess.DbOperations;
import jp.quavirel.dbaccess.MessageProcessor;
import jp.quavirel.dbaccess.TunerController;
import jp.quavirel.stationtv.airtuner.firmware.service.FirmwareFiles;
import jp.quavirel.stationtv.airtuner.firmware.service.FirmwareInfoParser;
import jp.quavirel.stationtv.airtuner.firmware.service.InfoFiles;

/**
 * Handles the service messages by bridging the TunerController and the
 * ControlInterface.
 * @see ControlInterface
 * @see DbOperations
 * @see MessageProcessor
 */
public class TunerMessageHandler implements OnStartListener, OnStopListener, MessageProcessor
{
	// tuner controller
	private TunerController tunerController = null;
	
	// pairing key
	private byte[] pairingKey = null;
	
	// set while connecting via cloud
	private boolean cloudConnecting = false;

	// ControlInterface
	private ControlInterface controlInterface;
	
	// application context
	private Context context;

	// registered client messengers
	private List clients;
			
	/**
	 * @param controlInterface the ControlInterface handle
	 * @param context a reference to the service
	 * @param tc a reference to the TunerController
	 */
	public TunerMessageHandler(ControlInterface controlInterface, Context context, TunerController tc)
	{
		this.controlInterface = controlInterface;
		this.context = context;		
		this.tunerController = tc;
		this.clients = new ArrayList();
		
		// setup callback interfaces
		this.controlInterface.setNotifyTunerInfoCallback(this);
		this.controlInterface.setNotifyTunerFoundCallback(this);
	}

	/**
	 * start a cloud session and return session information
	 * @param m the request message parameters
	 * @param firstTime first start attempt
	 * @param refreshServer request a new xmpp server url
	 * @param account returns the xmpp session information
	 * @return the operation result
	 */
	private int startCloudSession(Message m, boolean firstTime, boolean refreshServer, XmppAccount account)
	{		
		int error = 0;
		
		// check control interface
		if(this.controlInterface == null)
		{
			error = -1;
		}
		else
		{
			// access message data
			Bundle bd = m.getData();
			
			// get the classloader
			bd.setClassLoader(this.context.getClassLoader());
			
			// get the device info
			DeviceInfo pInfo = bd.getParcelable("DeviceInfo");
			if(pInfo == null)
			{
				error = -1;
			}
			else
			{
				// get the account information
				XmppAccount pAccount = bd.getParcelable("XmppAccount");
				// A non-zero arg1 selects a cloud connection, and a cloud session needs the saved
				// account. In that case the code returns arg1 itself as the error. When arg1 is
				// zero and no account was sent, the dereferences below throw instead.
				if(m.arg1 != 0 && null == pAccount)
				{
					// saved account data required
					error = m.arg1;
				}
				else
				{
					// start cloud initialization
					if(firstTime)
					{
						String pemFile = bd.getString("PemPath");
						error = this.controlInterface.initCloudTuner(pemFile);
						if(error != 0)
						{
							return error;
						}
					}
					
					// set the default values
					String userName = pAccount.getUserName();
					String password = pAccount.getPassword();
									
					// retrieve the version tokens
					String[] verTokens = null;
					PackageManager pm = this.context.getPackageManager();
					try 
					{
						PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);					
						verTokens = packageInfo.versionName.split("\\.");
					} 
					catch (PackageManager.NameNotFoundException e) 
					{
						e.printStackTrace();
					}		
					
					String version;
					if(verTokens != null)
					{
						String value = "";
						
						// prepend with the qualifier
						if(m.arg1 == 1)
						{
							value = "va";
						}
						else if(m.arg1 == 2)
						{
							value = "ra";
						}
						
						// build the version
						for(String token : verTokens)
						{
							// Each token gets a leading underscore, so version "2.1.3" with arg1
							// == 1 becomes "va_2_1_3.". Any other arg1 leaves out the qualifier
							// and gives "_2_1_3.".
							value = value + "_" + token;
						}
															
						version = value + ".";
					}
					else
					{
						// An empty version string is passed on to startCloudTuner when the package
						// info can't be read.
						version = "";
					}
					
					// get the old server url
			       	String xmppServerName = pAccount.getXmppServerName();

			       	// check if we need to generate a new url
			       	if(refreshServer)
			       	{
			       		xmppServerName = this.controlInterface.getNewServerUrl(userName);
			       	}
					
					String playPort = pAccount.getPort();
					String resourceId = pAccount.getResourceId(); 
					
					// start the connection to the server
					error = this.controlInterface.startCloudTuner(userName, 
																  password, 
																  version, 
																  resourceId, 
																  xmppServerName, 
																  playPort, 
																  pInfo.GetClientIpAddress());
					
					// return the session information
					account.setUserName(userName);
					account.setPassword(password);
					account.setPort(playPort);
					account.setResourceId(resourceId);
					account.setXmppServerName(xmppServerName);					
					
					// map the result to a reply error code
					switch(error)
					{
						case -101:
							error = -1009;
							break;
					
						case -4:
							error = -1008;
							break;
						
						case -2:
							error = -1003;		
							break;
							
						case 0:
							break;
							
						default:
							error = -1002;
							break;
					}
				}
			}
		}
		
		return error;
	}
	
	/**
	 * send a message to all registered clients
     * @param messageId message type
     * @param arg1 first message argument
     * @param arg2 second message argument
     */
	private void notifyClients(int messageId, int arg1, int arg2)
	{
		Message m = Message.obtain(null, messageId);
		m.arg1 = arg1;
		m.arg2 = arg2;
		// The loop sends to a snapshot copy, so clients registering or leaving during the send
		// can't disturb the iteration. A RemoteException from one client does not stop delivery
		// to the remaining ones.
		List cls =  this.listPending();
		int nc = cls.size();
		for(int i=0; i<nc; ++i)
		{
			Messenger msgr= (Messenger) cls.get(i);
			try 
			{
				msgr.send(Message.obtain(m));
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * send the firmware update result to all registered clients
     * @param result the update result
     * @param updateType the requested update type
     */
	private void notifyClients(int result, int updateType)
	{
		// Message 1012 carries the firmware update result in arg1 and the requested update type in
		// arg2.
		Message m = Message.obtain(null, 1012);
		m.arg1 = result;
		m.arg2 = updateType;
		List cls =  this.listPending();
		int nc = cls.size();
		for(int i=0; i<nc; ++i)
		{
			Messenger msgr= (Messenger) cls.get(i);
			try 
			{
				msgr.send(Message.obtain(m));
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
     * decides if the firmware data file need to be copied 
     * @return false if the installed firmware data file is newer than the asset
     */
	private boolean needsFirmwareCopy()
	{
		// check if the firmware meta data file is present in the filesystem
		File data = new File(FirmwareFiles.appDir, "data");
		if(data.exists())
		{
			// read the installed meta data information
			byte buffer[] = FirmwareFiles.loadFirmwareData(this.context, null, false);			
			if(buffer != null)
			{
				// parse the version
				byte[] verData1 = FirmwareFiles.parseAddress(buffer);
				if(verData1 != null)
				{
					// read the asset meta data information
					AssetManager assetManager = this.context.getResources().getAssets();
					byte buffer2[] = FirmwareFiles.readAsset(assetManager, "data");
					if(buffer2 != null)
					{
						// parse the version
						byte[] verData2 = FirmwareFiles.parseAddress(buffer2);
						if(verData2 != null)
						{
							// compare the release versions
							if(verData1[0] > verData2[0] || (verData1[0] == verData2[0] && verData1[1] >= verData2[1]))
							{
								// compare the minor version and patchlevel
								if(verData1[0] > verData2[0] || verData1[1] > verData2[1] || verData1[2] > verData2[2])
								{
									// installed version is newer than asset
									return false;
								}
							}
						}
					}
				}
			}	
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#acceptRequest(android.os.Message)
	 */
	@Override
	public Message acceptRequest(Message message) 
	{
		// get the message parameters
		Bundle bd = message.getData();
		// The returned value is not used.
		bd.getString("String");
				
		// build the reply message
		Message perror = Message.obtain(null, 1000);
		perror.arg1 = 0;
		
		// get the device descriptor
		perror.getData().putString("String", "stationmobile2_ybb.airtunerSv.provider/" +
				this.tunerController.getDevice().GetUDN() + "/");		
		
		return perror;
	}

	/* (non-Javadoc)
	 * @see jp.co.quavirel.AirTunerService.OnStartListener#onStart()
	 */
	@Override
	public void onStart() 
	{
		// send the notification broadcast only when not connecting via cloud
		if(false == this.cloudConnecting)
		{
			Message m = Message.obtain(null, 1019);
			List cls =  this.tunerController.getChannels();
			int nc = cls.size();
			for(int i=0; i<nc; ++i)
			{
				Messenger msgr= (Messenger) cls.get(i);
				try 
				{
					msgr.send(Message.obtain(m));
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#parseResponse(android.os.Message)
	 */
	@Override
	public Message parseResponse(Message response) 
	{
		int state = response.arg1;
		
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.co.quavirel.AirTunerService.OnStopListener#onStop()
	 */
	@Override
	public void onStop() 
	{
		// send the notification broadcast
		Message m = Message.obtain(null, 1018);
		List cls =  this.tunerController.getChannels();
		int nc = cls.size();
		for(int i=0; i<nc; ++i)
		{
			Messenger msgr= (Messenger) cls.get(i);
			try 
			{
				msgr.send(Message.obtain(m));
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}							
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#buildRequest(android.os.Message)
	 */
	@Override
	public Message buildRequest(Message message) 
	{
		Message request = null; 
		
		// retrieve the arguments
		Bundle bd = message.getData();
		bd.setClassLoader(this.context.getClassLoader());
		
		// retrieve the arguments
		DeviceInfo dev = bd.getParcelable("DeviceInfo");
		if(dev == null)
		{
			return request;
		}
		
		// check the channel connections
		if(0 == this.tunerController.getChannel())
		{
			return request;
		}
		
		// disconnect the channel
		this.tunerController.disconnect();
				
		// check the number of open channels
		if(0 == this.tunerController.getChannel())
		{			
			// clear the status
			this.tunerController.getStatus().joinWorkers();
			
			// cancel the timer
			this.tunerController.getTimer().awaitListUpdate();
			
			// cancel the session
			this.tunerController.getSession().stopAllScans(null);
			
			// disconnect the control interface
			this.controlInterface.disconnect();
			
			// check if cloud is running
			if(this.tunerController.isReady())
			{
				this.controlInterface.stopCloudTuner();
				this.controlInterface.finishCloudTuner();
			}
			
			// destroy the control interface
			this.controlInterface.destroy();
			
			// notify all pending clients
			Message m = Message.obtain(null, 1009);
			m.arg1 = this.tunerController.getState();
			List cls =  this.listPending();
			int nc = cls.size();
			for(int i=0; i<nc; ++i)
			{
				Messenger msgr= (Messenger) cls.get(i);
				try 
				{
					msgr.send(Message.obtain(m));
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
			}
		}				
		
		return request;		
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#listPending()
	 */
	@Override
	public synchronized List listPending() 
	{
		// A copy is returned under the lock so callers can iterate without holding it while
		// add/remove go on in decodeFrame and validateFrame.
		List cls = new ArrayList();
		
		cls.addAll(this.clients);
		
		// return the list of clients
		return cls;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#sendReply(android.os.Message)
	 */
	@Override
	public Message sendReply(Message message) 
	{
		// create the reply message
		Message reply = Message.obtain(null, 1003);
		// Every early return below leaves arg1 at -1. Only the success paths overwrite it.
		reply.arg1 = -1; // specify error as default
		reply.arg2 = 0;
						
		// access message data
		Bundle bd = message.getData();
		
		// get the classloader
		bd.setClassLoader(this.context.getClassLoader());
		
		// get the command arguments
		DeviceInfo dev = bd.getParcelable("DeviceInfo");
		if(dev == null)
		{
			return reply;
		}
		
		// compile the control channel and data channel port numbers
		int execLine = dev.GetUpnpPort();
		int evtLine = dev.GetStreamPort();
		int eviLine	= dev.GetEventingPort();
		int minPort = dev.GetMinEventingPort();
		int maxPort = dev.GetMaxEventingPort();
		
		// check the number of open channels
		if(this.tunerController.getChannel() >= 1)
		{
			// connect to the tuner
			this.tunerController.connect();
			
			reply.arg1 = 0;
			return reply;
		}
		
		// initialize the control interface
		if(this.controlInterface.init(TunerTypeT.AIR_TUNER, SegmentTypeT.FULL_SEG) != 0)
		{
			return reply;
		}
		
		// select the network type
		boolean useCloud = (message.arg1 != 0) ? true : false;
		boolean refreshServer = false;
		int tries = 0;
						
		// get the fixed port number
		int fixedPort = useCloud ? eviLine : 0;
		
		XmppAccount account = null;
		int result;
		// The loop only repeats on the cloud path. It repeats once with a refreshed server after
		// presence returns -2, and again each time setServerUUID reports the eventing port in use.
		while(true)
		{
			TunnelInfo[] tunnelInfo;
			if(useCloud)
			{
				// restart the control interface on a retry
				if(0 != tries)
				{						
					// On a retry the interface is rebuilt without reloading the native library.
					// The old cloud tuner is stopped before a new session starts.
					this.controlInterface.destroy();
					
					result = this.controlInterface.initWithoutLoadingLibrary(TunerTypeT.AIR_TUNER, SegmentTypeT.FULL_SEG);
					if(0 != result)
					{
						break;
					}	
								
					this.controlInterface.stopCloudTuner();
				}
				
				// start the cloud session
				boolean firstTime = (0 == tries) ? true : false;
				account = new XmppAccount();
				result = this.startCloudSession(message, firstTime, refreshServer, account);						
				// Progress broadcasts 1027, 1028 and 1019 are sent only on the first pass, so
				// retries don't repeat them to clients.
				if(tries == 0)
				{
					// broadcast the result
					this.notifyClients(1027, result, 0);
				}
				
				// check the result
				if(0 != result)
				{
					break;
				}
				
				if(tries == 0)
				{
					this.notifyClients(1028, 0, 0);
				}
				
				// wait for presence 
				int presence = this.controlInterface.waitPresence();						
				// The first -2 triggers one retry against a newly requested server. A second -2
				// falls through and maps to -1004.
				if(-2 == presence && !refreshServer)
				{
					// restart cloud via new xmpp server
					refreshServer = true;
					tries++;
					continue;
				}								
				if(0 != presence)
				{
					switch(presence)
					{
						case -101:
							result = -1009;
							break;
							
						case -2:
							result = -1004;
							break;
							
						default:
							result = -1002;
							break;
					}
					
					break;
				}
				
				if(tries == 0)
				{
					this.notifyClients(1019, 0, 0);
				}
				
				// open the tunnels
				ReturnValue rv = this.controlInterface.OpenTunnels(execLine, evtLine, eviLine);
				int error = rv.getError();
				if(error != 0)
				{
					switch(error)
					{
						case -101:
							result = -1009;
							break;
						
						case -4:
							result = -1004;
							break;
							
						case -3:
							result = -1007;
							break;
							
						case -2:
							result = -1006;
							break;
							
						case -1:
							result = -1005;
							break;
							
						default:
							result = -1005;
							break;
					}
					
					break;
				}
				
				// get the tunnel list
				tunnelInfo = (TunnelInfo[]) rv.getObjectArray();
				// Exactly three tunnels are expected. They line up with exec, event and eventing
				// in the setServerUUID call below, and any other count fails with -1005.
				if(tunnelInfo == null || tunnelInfo.length != 3)
				{
					result = -1005;
					break;
				}
				
				for(final TunnelInfo info : tunnelInfo)
				{
				}
			}
			else
			{
				tunnelInfo = null;
			}
			
			// decide which network type to apply for the tuner
			NetworkInterfaceModeT mode = NetworkInterfaceModeT.NetworkInterface_Retail;
			// Device types not listed, and type 2, keep the retail mode.
			if(dev.GetDeviceType() == 0)
			{
				mode = NetworkInterfaceModeT.NetworkInterface_Retail;
			}
			else if(dev.GetDeviceType() == 1)
			{
				mode = NetworkInterfaceModeT.NetworkInterface_YBB;
			}
			else if(dev.GetDeviceType() == 2)
			{
				// device type 2 keeps the retail mode
			}
			else if(dev.GetDeviceType() == 3)
			{
				mode = NetworkInterfaceModeT.NetworkInterface_BR310L;
			}
			
			// build the local ip address
			byte myLocalAddress[];
			if(useCloud)
			{
				// Cloud traffic reaches the tuner through local tunnels, so loopback is used as
				// the client address.
				myLocalAddress = new byte[] { 127, 0, 0, 1 };
			}
			else
			{
				myLocalAddress = dev.GetClientIpAddress();
			}
									
			// create the server unique device name
			byte[] udn = dev.GetUDN().getBytes();
			byte[] mac = dev.GetClientMacAddress();
														
			// save the server UUID to the ControlInterface
			int modExecLine = 0;
			int modEvtLine = 0;
			int modEviLine = 0;
			int modExecHostPort = 0;
			int modEvtHostPort = 0;
			int modEviHostPort = 0;
			if(!useCloud)
			{
				result = this.controlInterface.setServerUUID(modExecLine, modExecHostPort, 
														 	 modEvtLine, modEvtHostPort, 
														 	 modEviLine, modEviHostPort, 
														 	 udn, myLocalAddress, mac, mode);
			}
			else
			{
				result = this.controlInterface.setServerUUID(tunnelInfo[0].getPort(), tunnelInfo[0].getHostPort(),
						 	 								 tunnelInfo[1].getPort(), tunnelInfo[1].getHostPort(),
						 	 								 tunnelInfo[2].getPort(), tunnelInfo[2].getHostPort(),
						 	 								 udn, myLocalAddress, mac, mode);
			}
			
			if(tunnelInfo != null && tunnelInfo.length == 3)
			{
				// compute the new eventing port number
				fixedPort = tunnelInfo[2].getPort() + 1;
				if(fixedPort > maxPort)
				{
					fixedPort = minPort;
				}	
				
				reply.arg2 = fixedPort;
			}
			
			// retry with the next eventing port if the port is already in use
			if(!useCloud || result != -2147483645)
			{
				break;
			}
			
			eviLine += 1;
			if(eviLine > maxPort)
			{
				eviLine = minPort;
			}
			
			tries++;
		}
		
		// check for errors
		if(result != 0)
		{
			// On failure the cloud tuner is stopped and finished before destroy. This order is the
			// same on every error path below.
			if(useCloud)
			{
				this.controlInterface.stopCloudTuner();
				this.controlInterface.finishCloudTuner();
			}
			
			// destroy the control interface
			this.controlInterface.destroy();					
			
			// build error reply
			reply.arg1 = result;
			return reply;
		}
		
		if(!useCloud)
		{
			// broadcast local connection
			this.notifyClients(1028, 0, 0);
		}
		
		// connect to the tuner
		this.cloudConnecting = useCloud;
		result = this.controlInterface.connect(dev.GetUrl());
		this.cloudConnecting = false;				
		if(0 != result)
		{
			if(message.arg1 != 0)
			{
				this.controlInterface.stopCloudTuner();
				this.controlInterface.finishCloudTuner();
			}
			
			// destroy the control interface
			this.controlInterface.destroy();					
			
			// return error response
			return reply;
		}								
		
		// tuner discovered, get the tuner info
		AirTunerInfo info = this.controlInterface.getAirTunerInfo(true);
		String uniqueDeviceName = info != null ? info.getUniqueDeviceName() : null;
		
		// check if the tuner and the parameters match
		if(uniqueDeviceName == null || uniqueDeviceName.compareTo(dev.GetUDN()) != 0)
		{
			// disconnect the control interface
			this.controlInterface.disconnect();
			
			if(message.arg1 != 0)
			{
				this.controlInterface.stopCloudTuner();
				this.controlInterface.finishCloudTuner();
			}
			
			// destroy the control interface
			this.controlInterface.destroy();					
			
			// return error reply
			return reply;										
		}
							
		// connect to the tuner
		this.tunerController.connect();
											
		// connection succeeded
		reply.arg1 = 0;
		
		// request a pairing key if the device has none
		byte[] cookie = dev.GetPairingKey();
		// A new pairing key is requested only when the device arrived without one. The hex string
		// built from it is not used.
		if(cookie == null)
		{
			this.pairingKey = this.controlInterface.requestPairingKey();
			String s = "";
			if(this.pairingKey != null)
			{
				for(byte b : this.pairingKey)
				{
					s+=String.format("%02X", b);
				}
			}
		}
		
		// authenticate with the pairing key
		byte[] authKey = cookie == null ? this.pairingKey : cookie;
		// A pairing failure sets -1001 but does not undo the connection. The rest of the setup and
		// the 1008 broadcast still run.
		if(authKey == null)
		{
			// set connection error
			reply.arg1 = -1001;
		}
		else if(this.controlInterface.requestPairingAuth(authKey) != 0)
		{
			// set connection error
			reply.arg1 = -1001;
		}	
		
		if(message.arg1 == 0)
		{
			if(cookie == null)
			{
				// retrieve the account information 
				account = (XmppAccount) this.controlInterface.getXmppAccount().getObject();
			}
									
			// Powered is set false for a local connection and true for a cloud one.
			this.tunerController.setPowered(false);
		}
		else
		{
			this.tunerController.setPowered(true);
		}
											
		// save the device information to the tuner controller
		this.tunerController.setDevice(dev);
		
		this.tunerController.getCallback().notifyChannel(dev.GetEmptyChannelName());
		this.tunerController.getCallback().setLastChannel(null);
		
		// set the tuner information
		if(!this.tunerController.getCallback().isBroadcastSupported(uniqueDeviceName, null))
		{
			// clear the reservation and event tables
			DbOperations.deleteAll(this.context, "reservation");
			DbOperations.deleteAll(this.context, "event");
		}
		
		// notify the clients about the connection
		Message m = Message.obtain(null, 1008);
		m.arg1 = this.tunerController.getState();
		m.arg2 = fixedPort;
		// The broadcast carries the pairing key held by this handler, which may be null or left
		// over from an earlier session.
		m.getData().putByteArray("PairingKey", this.pairingKey);
		if(info != null)
		{
			VersionClass version = info.getVersion();
			String fwVer = "";
			fwVer += version.getMajorVersion() + ".";
			fwVer += version.getMinorVersion() + ".";
			fwVer += version.getSubMinorVersion();
			m.getData().putString("FWVersion", fwVer);
		}
		if(account != null)
		{
			m.getData().putParcelable("XmppAccount", account);
		}
		List cls =  this.listPending();
		int nc = cls.size();
		for(int i=0; i<nc; ++i)
		{
			Messenger msgr= (Messenger) cls.get(i);
			try 
			{
				msgr.send(Message.obtain(m));
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
		
		// return response
		return reply;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#clearPending()
	 */
	@Override
	public void clearPending() 
	{
		if(this.controlInterface != null)
		{
			this.controlInterface.stopCloudTuner();
		}
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#encodeFrame(android.os.Message)
	 */
	@Override
	public Message encodeFrame(Message message) 
	{
		// build the message response
		Message m = Message.obtain(null, 1015);
		m.arg1 = this.tunerController.getState();
		// arg2 is 1 when at least one channel is open.
		m.arg2 = this.tunerController.getChannel() > 0 ? 1 : 0;
		
		// return the response
		return m;
	}
		
	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#decodeFrame(android.os.Message)
	 */
	@Override
	public synchronized Message decodeFrame(Message message) 
	{
		// add to list of pending clients
		this.clients.add(message.replyTo);
		
		// return connection status
		Message m = Message.obtain(null, 1004);
		m.arg1 = 0;
		m.arg2 = this.tunerController.getState();
		return m;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#validateFrame(android.os.Message)
	 */
	@Override
	public synchronized Message validateFrame(Message message) 
	{
		// remove from list of pending clients
		this.clients.remove(message.replyTo);
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#checkChecksum(android.os.Message)
	 */
	@Override
	public Message checkChecksum(Message message) 
	{
		// build the message response
		Message m = Message.obtain(null, 1006);
		m.arg1 = 0;
					
		// get the current tuner information
		DeviceInfo info = this.tunerController.getDevice();
		
		// refresh the tuner information
		AirTunerInfo tunerInfo = this.controlInterface.getAirTunerInfo();
		if(tunerInfo == null)
		{
			// mark the response as invalid
			m.arg1 = -1;
		}
		else
		{
			// copy the info to the response
			info.SetFriendlyName(tunerInfo.getFriendlyName());
			info.SetModelName(tunerInfo.getModelName());
			info.SetModelNumber(tunerInfo.getModelNumber());
			info.SetMacAddress2GHz(tunerInfo.getMacAddress2GHz());
			info.SetMacAddress5GHz(tunerInfo.getMacAddress5GHz());
			info.SetMacAddressEther(tunerInfo.getMacAddressEther());
			VersionClass version = tunerInfo.getVersion();
			String fwVer = "";
			fwVer += version.getMajorVersion() + ".";
			fwVer += version.getMinorVersion() + ".";
			fwVer += version.getSubMinorVersion();
			info.SetVersion(fwVer);
			info.SetSerialNumber(tunerInfo.getSerialNumber());
			
			switch(tunerInfo.getStorageState())
			{
				case NOT_CONNECTED:
					info.SetStorageState(StrageState.NOT_CONNECTED);
					break; 
					
				case NOT_INITIALIZED:
					info.SetStorageState(StrageState.NOT_INITIALIZED);
					break;
									
	            case USEABLE:
	            	info.SetStorageState(StrageState.USEABLE);
	            	break;
	            	
	            // An unknown storage state leaves the previous value unchanged.
	            default:
	            	break;
			}
			
			info.SetStorageTotal(tunerInfo.getStorageTotal());
			info.SetStorageUsed(tunerInfo.getStorageUsed());
			info.SetStorageFree(tunerInfo.getStorageFree());
			info.SetStorageTotalByte(tunerInfo.getStorageTotalByte());
			info.SetStorageUsedByte(tunerInfo.getStorageUsedByte());
			info.SetStorageFreeByte(tunerInfo.getStorageFreeByte());
		}
		
		// copy the device information to the response
		m.getData().putParcelable("DeviceInfo", info);
		
		// return the device information
		return m;		
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#queueMessage(android.os.Message)
	 */
	@Override
	public Message queueMessage(Message message) 
	{
		// format the hdd
		int result = this.controlInterface.formatDrive();
		
		// build the reply
		Message reply = Message.obtain(null, 1017);
		reply.arg1 = result;
		
		// return the reply
		return reply;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#flushQueue(android.os.Message)
	 */
	@Override
	public Message flushQueue(Message message) 
	{
		// build the message response
		Message m = Message.obtain(null, 1025);
						
		// report whether there are contents
		m.arg1 = this.tunerController.getPlaylist().getCertOk() ? 1 : 0;
				
		// build the reply
		return m;		
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#pollMessage(android.os.Message)
	 */
	@Override
	public Message pollMessage(Message message) 
	{
		// build the reply message
		Message m = Message.obtain(null, 1007);
		m.arg1 = 1;
						
		// return the response
		return m;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#peekMessage(android.os.Message)
	 */
	@Override
	public Message peekMessage(Message message) 
	{
		// get the version string
		String version = null;
		PackageManager pm = this.context.getPackageManager();
		try 
		{
			PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);					
			version = packageInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		}		
		
		// get the tuner information
		AirTunerInfo tunerInfo = this.controlInterface.getAirTunerInfo(true);
		// This assumes a connected tuner. A null tunerInfo throws here.
		String modelName = tunerInfo.getModelName();
		modelName = InfoFiles.buildFileName(modelName, 0);
				
		String fwVer = "";
		VersionClass versionInfo = tunerInfo.getVersion();
		fwVer += versionInfo.getMajorVersion() + ".";
		fwVer += versionInfo.getMinorVersion() + ".";
		fwVer += versionInfo.getSubMinorVersion();
		
		// query the version information
		FirmwareInfoParser cm = new FirmwareInfoParser();			
		File url = InfoFiles.decryptFile(this.context, modelName);		
		cm.lookupFlags(url, fwVer, version);
		InfoFiles.deleteDecrypted(this.context, modelName);
								
		// check firmware update
		boolean update = false;
		String ufile = null;
		// "y" and "c" both count as an available firmware update. The raw flags are sent back as
		// well for the client to tell them apart.
		if("y".equals(cm.getFirmwareUpdate()) || "c".equals(cm.getFirmwareUpdate()))
		{
			update = true;
			ufile = cm.getUrl();
		}	
	
		// build the message response
		Message m = Message.obtain(null, 1010);
		m.arg1 = update ? 1 : 0;
		m.getData().putString("String", ufile);
		
		// add the update info data
		m.getData().putString("FWUpdateInfo", cm.getFirmwareUpdate());
		m.getData().putString("AppUpdateInfo", cm.getAppUpdate());
		
		// return
		return m;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#retryMessage(android.os.Message)
	 */
	@Override
	public Message retryMessage(Message message) 
	{
		// get the message parameters
		Bundle bd = message.getData();
		String furl = bd.getString("String");
		int update = message.arg1;
		
		// Update type 1 only starts the background firmware check. Any other value updates the
		// firmware right away and reports the result through message 1012.
		if(update == 1)
		{
			// start the firmware check
			boolean stat = FirmwareFiles.startFirmwareCheck(this.tunerController, 
						    								this.controlInterface,
						    								furl);
		}
		else
		{
			// update the tuner firmware
			int result = this.controlInterface.doUpdateAirTunerFirmware(furl);
			if(result != 0)
			{
				this.notifyClients(result, update);
			}
			else
			{
				this.notifyClients(0, update);
			}
		}
		
		// no reply required
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#cancelMessage(android.os.Message)
	 */
	@Override
	public Message cancelMessage(Message message) 
	{
		// access message data
		int result = -1;
		Bundle bd = message.getData();
		byte[] updateId = bd.getByteArray("UpdateID");
		// Without an UpdateID the reply carries -1 and no id.
		if(updateId != null)
		{
			result = this.controlInterface.triggerAirTunerFirmwareUpdate(updateId);			
		}
		
		// build the response
		Message reply = Message.obtain(null, 1031);
		reply.arg1 = result;
		
		// return the update id
		if(updateId != null)
		{
			reply.getData().putByteArray("UpdateID", updateId);
		}
				
		// return reply
		return reply;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#resolveAddress(android.os.Message)
	 */
	@Override
	public Message resolveAddress(Message message) 
	{
		// Download state 0 is reported when there is no control interface.
		int result = 0;
		
		if(this.controlInterface != null)
		{
			result = this.controlInterface.getAirTunerFirmwareDownloadState();
		}
		
		// return the status info
		Message reply = Message.obtain(null, 1032);
		reply.arg1 = result;
		return reply;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#lookupService(android.os.Message)
	 */
	@Override
	public Message lookupService(Message message) 
	{
		// stop the file server
		FirmwareFiles.stopFileServer();
		
		// stop the firmware update check
		FirmwareFiles.stopFirmwareCheck();
		
		// return reply
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#openSession(android.os.Message)
	 */
	@Override
	public Message openSession(Message message) 
	{
		// copy the firmware data file from the assets if required
        if(this.needsFirmwareCopy())
		{
			try 
			{
				// open the item as an asset resource
				InputStream fs = this.context.getResources().getAssets().open("data");
				
				// open the destination file
				File target = new File(FirmwareFiles.appDir, "data");
				// The copy replaces the installed data file with the asset. If the read or write
				// throws, the streams are left open and the file may be partial.
				OutputStream os = new FileOutputStream(target);
				
				// copy the file
				byte[] buffer = new byte[0x1000];
				int numbytes = 0;
				while(-1 != (numbytes = fs.read(buffer)))
				{
					// write to the file
					os.write(buffer, 0, numbytes);
				}
				
				// done
				fs.close();
				os.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		// return a null reply
		return null;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#closeSession(android.os.Message)
	 */
	@Override
	public Message closeSession(Message message) 
	{
		// retrieve the pairing key 
		Bundle bd = message.getData();
		// The key is kept only when authentication succeeds. The hex string built from it is not
		// used.
		byte[] pairKey = bd.getByteArray("byte[]");
		
		// authenticate the prompt pairing
		int result = this.controlInterface.requestPairingAuth(pairKey);
		
		// hold the current prompt pairing key
		if(result == 0)
		{
			// save the prompted pairing key			
			this.pairingKey = pairKey;
			
			String text = "";
			for(byte b : this.pairingKey)
			{
				text += String.format("%02X", b);
			}
		}
		
		// build the response message
		Message m = Message.obtain(null, 1013);
		m.arg1 = result;
			
		// return result
		return m;
	}

	/* (non-Javadoc)
	 * @see jp.quavirel.dbaccess.MessageProcessor#reportStatus(android.os.Message)
	 */
	@Override
	public Message reportStatus(Message message) 
	{
		// Data and browse ports are assigned only when ready and exactly two tunnels are returned.
		// The cache update runs in every case.
		if(this.tunerController.isReady())
		{
			// open both data channels
			ReturnValue rv = this.controlInterface.OpenDataPort(this.tunerController.getDevice().GetUpnpPort());
			TunnelInfo[] tunnelInfo = (TunnelInfo[]) rv.getObjectArray();
			if(0 == rv.getError())
			{
				if(tunnelInfo != null)
				{
					// check the tunnel count
					if(tunnelInfo.length == 2)
					{
						for(final TunnelInfo info : tunnelInfo)
						{
						}
						
						// assign the tunnels
						this.controlInterface.setDataPort(tunnelInfo[0].getPort());
						this.controlInterface.setBrowsePort(tunnelInfo[1].getPort());
					}
				}
			}
		}
		
		// perform background cache update
		this.controlInterface.doUpdateCache();
		
		// no reply message
		return null;
	}
}
