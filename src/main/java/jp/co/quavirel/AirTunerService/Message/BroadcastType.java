/*
 * Maps the three broadcast kinds TR, BS and CS to the ints 0 to 2 for transport, and converts both
 * ways to BroadcastTypeT.
 */
package jp.co.quavirel.AirTunerService.Message;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;

public enum BroadcastType {
	TR(0),
	BS(1),
	CS(2),
	;

	private int mValue;

	private BroadcastType(int value){
		this.mValue = value;
	}

	/**
	 * Unknown ints fall back to TR, so fromValue(5) returns TR.
	 */
	public static BroadcastType fromValue(int value){
		BroadcastType type = TR;
		for(BroadcastType t: BroadcastType.values()){
			if(t.toValue() == value){
				type = t;
			}
		}
		return type;
	}

	/**
	 * Unlike fromValue, returns null for any input outside the three handled constants, including
	 * null.
	 */
	public static BroadcastType fromBroadcastTypeT(BroadcastTypeT type){
		BroadcastType result = null;

		if(type == BroadcastTypeT.BROADCAST_TYPE_TR){
			result = TR;
		} else if(type == BroadcastTypeT.BROADCAST_TYPE_BS){
			result = BS;
		} else if(type == BroadcastTypeT.BROADCAST_TYPE_CS){
			result = CS;
		}

		return result;
	}

	public int toValue(){
		return this.mValue;
	}

	public BroadcastTypeT toBroadcastTypeT(){
		BroadcastTypeT result = null;
		if(mValue == 0){
			result = BroadcastTypeT.BROADCAST_TYPE_TR;
		} else if(mValue == 1){
			result = BroadcastTypeT.BROADCAST_TYPE_BS;
		} else if(mValue == 2){
			result = BroadcastTypeT.BROADCAST_TYPE_CS;
		}
		return result;
	}
}
