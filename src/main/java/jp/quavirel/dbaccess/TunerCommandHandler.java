/*
 * Turns tuner requests into reply Messages by querying the ControlInterface and packing the
 * results into arg1, arg2 or Parcelable extras. Each reply builder uses its own what code, from
 * 3000 to 3011. The picture-level request instead forwards a long array to the device held by the
 * TunerController and sends no reply.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import jp.co.quavirel.AirTunerService.BCasInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList;
import jp.co.quavirel.AirTunerService.Message.TunerInfo;
import jp.co.quavirel.AirTunerService.SoftCasInfo;
import jp.co.quavirel.AirTunerService.TsRmpMakerIdInfo;

public class TunerCommandHandler {

    private ControlInterface controlInterface = null;
    private Context context =null;
    private TunerController tunerHolder = null;

	public TunerCommandHandler( ControlInterface ci, Context context, TunerController t )
	{
		controlInterface = ci;
		this.context = context;
		tunerHolder = t;
	}
	
    /**
     * B-CAS info wins if present. Otherwise soft-CAS info is tried, and if both are null the reply
     * has what 3000, arg1 0 and no extra.
     */
    public Message buildCasInfoMessage(Message msg)
    {
		Message retMsg = Message.obtain(null, 3000 );

		AirTunerServiceMessageList.Tuner.CasType cas_type = AirTunerServiceMessageList.Tuner.CasType.BCAS;
		BCasInfo bcas = controlInterface.getBCasInfo();
		if( bcas == null ){
			SoftCasInfo scas = controlInterface.getSoftCasInfo();
			if( scas != null ){
				retMsg.arg1 = AirTunerServiceMessageList.Tuner.CasType.SOFTCAS.toValue();
				jp.co.quavirel.AirTunerService.Message.SoftCasInfo dst_scas = 
						new jp.co.quavirel.AirTunerService.Message.SoftCasInfo();
				
				dst_scas.SetOriginalRmpMakerId( scas.getOriginalRmpMakerId() );
				if( scas.getTsRmpMakerIdInfos()!=null ){
					// Each TS entry is copied by maker id, TS name and TS id; a null list leaves
					// only the original maker id.
					for( TsRmpMakerIdInfo tsinfo : scas.getTsRmpMakerIdInfos() ){
						dst_scas.SetTsRmpMakerId( tsinfo.getMakerId(), tsinfo.getTsName(), tsinfo.getTsId() );
					}
				}
				
				retMsg.getData().putParcelable( "SoftCasInfo", dst_scas );
			}
		}
		else{
			
			retMsg.arg1 = cas_type.toValue();
			// The version is sent as its decimal string, so a null version from getVerison would
			// fail here.
			Byte ver = bcas.getVerison();
			jp.co.quavirel.AirTunerService.Message.BCasInfo cas =
				new jp.co.quavirel.AirTunerService.Message.BCasInfo(
					bcas.getCasSystemId(),
					bcas.getIdString(),
					bcas.getMakerType(),
					ver.toString()
				);

			retMsg.getData().putParcelable( "BCasInfo", cas );
		}
		return retMsg;
    }

    public Message getCasStatus( Message msg )
    {
    	return null;
    }

    public Message getSecondaryCasStatus( Message msg )
    {
    	return null;
    }
    
    public Message buildTunerInfoMessage(Message msg)
	{
		Message retMsg = Message.obtain( null, 3004 );

		retMsg.arg1=0;	// TODO:ret_value is static value
		int signalRefe =  controlInterface.getAnntenaIntensity();

		// Only the last field carries data, the antenna intensity; all the others are zero.
		TunerInfo ti = new TunerInfo( '\0', 0, 0, 0, 0, 0, signalRefe );

		retMsg.getData().putParcelable( "TunerInfo", ti );

		return retMsg;
	}

	public Message handleSetParentalPin(Message msg)
	{
		int ret = controlInterface.setParentalPin(msg.arg1);

		Message retMsg = Message.obtain( null, 3007 );
		
		retMsg.arg1 = ret;

		return retMsg;

	}

	public Message handleGetParentalPin(Message msg)
	{
		int ret = controlInterface.getParentalPin();

		Message retMsg = Message.obtain( null, 3008 );

		// Any value of -1 or above counts as success. For example, -1 gives arg1 0 and arg2 -1,
		// while -2 gives arg1 -1 and arg2 -2.
		if( ret >= -1 )
    	{
    		retMsg.arg1 = 0;
    	}
    	else
    	{
    		retMsg.arg1 = -1;
    	}

    	retMsg.arg2 = ret;

		return retMsg;
	}

	public Message handleClearParentalPin(Message msg)
	{
		int ret = controlInterface.clearParentalPin();

		Message retMsg = Message.obtain( null, 3009 );
		retMsg.arg1 = ret;

		return retMsg;
	}

	public Message handleSetParentalAge(Message msg)
	{
		int ret = controlInterface.setParentalAge( msg.arg1 );

		Message retMsg = Message.obtain( null, 3010 );
		retMsg.arg1 = ret;

		return retMsg;
	}

	public Message handleGetParentalAge(Message msg)
	{
		int ret = controlInterface.getParentalAge();

		Message retMsg = Message.obtain( null, 3011 );
		// Same mapping as handleGetParentalPin: arg1 is 0 for -1 or above, else -1, and the raw
		// value goes in arg2.
		if( ret >= -1 )
    	{
    		retMsg.arg1 = 0;
    	}
    	else
    	{    		
    		retMsg.arg1 = -1;    		
    	}

    	retMsg.arg2 = ret;

		return retMsg;
	}

	public Message handleSetPictLevelRange(Message msg)
	{	
		Bundle bundle = msg.getData();
		// The request must carry the array under the key "long[]"; a missing key gives null, and
		// the loop below then fails.
		long[] dir_level = bundle.getLongArray( "long[]" );

		for( long level : dir_level ) {
		}
		
		tunerHolder.getDevice().SetPictLevelRange( dir_level );
		return null;
	}
}
