package jp.co.quavirel.AirTunerService;

/*
 * @var action : Stream Status Occurred or Cancel.
 * 
 * @var infoType : Stream Status Information Type.
 * 
 * @var mainCode : Stream Status Main Code.
 * 
 * @var codeList : Stream Status Information List.
 */
public class NotifyStreamStatus {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Retrieve action.
	 * 
	 * @param none.
	 * @return Action_T action.
	 * @see Action_T
	 */
	public Action_T getAction() {
		// action_, infoType_ and mainCode_ are null until their setters are called.
		return action_;
	}

	/**
	 * Retrieve codeList.
	 * 
	 * @param none.
	 * @return int[] codeList.
	 */
	public int[] getCodeList() {
		// Returns the stored array itself, so the caller and this object share it. It is null
		// until set.
		return codeList_;
	}

	/**
	 * Retrieve infoType.
	 * 
	 * @param none.
	 * @return InfoType_T infoType.
	 * @see InfoType_T
	 */
	public InfoType_T getInfoType() {
		return infoType_;
	}

	/**
	 * Retrieve mainCode.
	 * 
	 * @param none.
	 * @return MainCode_T mainCode.
	 * @see MainCode_T
	 */
	public MainCode_T getMainCode() {
		return mainCode_;
	}

	/**
	 * Setting action.
	 * 
	 * @param action
	 *            Action_T action.
	 * @return none.
	 * @see Action_T
	 */
	public void setAction(Action_T action) {
		action_ = action;
	}

	/**
	 * Setting codeList.
	 * 
	 * @param codeList
	 *            int[] codeList.
	 * @return none.
	 */
	public void setCodeList(int codeList[]) {
		// Keeps the caller's array reference without copying it.
		codeList_ = codeList;
	}

	/**
	 * Setting infoType.
	 * 
	 * @param infoType
	 *            InfoType_T infoType.
	 * @return none.
	 * @see InfoType_T
	 */
	public void setInfoType(InfoType_T infoType) {
		infoType_ = infoType;
	}

	/**
	 * Setting mainCode.
	 * 
	 * @param mainCode
	 *            MainCode_T mainCode.
	 * @return none.
	 * @see MainCode_T
	 */
	public void setMainCode(MainCode_T mainCode) {
		mainCode_ = mainCode;
	}

	// =========================================
	// Private Variables
	// =========================================
	private Action_T action_;
	private InfoType_T infoType_;
	private MainCode_T mainCode_;
	private int codeList_[];

	/*
	 * @var OCCURRED : Occurred stream status.
	 * 
	 * @var CANCELED : Canceled stream status.
	 */
	public enum Action_T {
		OCCURRED, CANCELED
	}

	/*
	 * @var PLAYBACK_QUALITY_CHANGED : Playback Quality Changed.
	 * 
	 * @var VIDEO_ASPECTRATIO_CHANGED : Video Aspectratio Changed.
	 * 
	 * @var AUDIO_CODINGMODE_CHANGED : Audio Codingmode Changed.
	 * 
	 * @var VIDEO_DISPLAY_REGION_CHANGED : Video Display Region Changed.
	 * 
	 * @var FIRST_FRAME_DISPLAYED : First Frame Displayed.
	 * 
	 * @var END_OF_STREAM : End Of Stream.
	 * 
	 * @var FIRST_AUDIO_RENDERED : First Audio Rendered.
	 */
	public enum InfoType_T {
		/**
		 * Constants are ordered differently from the comment above. Code that relies on ordinal()
		 * must follow this declaration order.
		 */
		FIRST_FRAME_DISPLAYED, VIDEO_DISPLAY_REGION_CHANGED, AUDIO_CODINGMODE_CHANGED, VIDEO_ASPECTRATIO_CHANGED, PLAYBACK_QUALITY_CHANGED, END_OF_STREAM, FIRST_AUDIO_RENDERED
	}

	/*
	 * @var AUDIO_CODINGMODE_Unknown : Audio Codingmode Unknown.
	 * 
	 * @var AUDIO_CODINGMODE_C : Audio Codingmode C.
	 * 
	 * @var AUDIO_CODINGMODE_LR : Audio Codingmode LR.
	 * 
	 * @var AUDIO_CODINGMODE_LRC : Audio Codingmode LRC.
	 * 
	 * @var AUDIO_CODINGMODE_LRCMs : Audio Codingmode LRCMs.
	 * 
	 * @var AUDIO_CODINGMODE_LRCLsRs : Audio Codingmode LRCLsRs.
	 * 
	 * @var AUDIO_CODINGMODE_LRCLFELsRs : Audio Codingmode LRCLFELsRs.
	 * 
	 * @var AUDIO_CODINGMODE_DualMono : Audio Codingmode DualMono.
	 * 
	 * @var AUDIO_CODINGMODE_LRMs : Audio Codingmode LRMs.
	 * 
	 * @var AUDIO_CODINGMODE_LRLsRs : Audio Codingmode LRLsRs.
	 * 
	 * @var VIDEO_ASPECTRATIO_4x3 : Video Aspectratio 4x3.
	 * 
	 * @var VIDEO_ASPECTRATIO_16x9 : Video Aspectratio 16x9.
	 * 
	 * @var PLAYBACK_QUALITY_GOOD : Playback Quality Good.
	 * 
	 * @var PLAYBACK_QUALITY_BAD1 : Playback Quality Bad1.
	 * 
	 * @var PLAYBACK_QUALITY_BAD2 : Playback Quality Bad2.
	 * 
	 * @var PLAYBACK_QUALITY_BAD3 : Playback Quality Bad3.
	 * 
	 * @var PLAYBACK_QUALITY_BAD4 : Playback Quality Bad4.
	 */
	public enum MainCode_T {
		/**
		 * One enum covers audio coding mode, aspect ratio and playback quality codes. Which group
		 * applies depends on infoType_, and nothing here checks that they match. The trailing
		 * comma is legal Java. Append new constants at the end to keep existing ordinals.
		 */
		AUDIO_CODINGMODE_Unknown, AUDIO_CODINGMODE_C, AUDIO_CODINGMODE_LR, AUDIO_CODINGMODE_LRC, AUDIO_CODINGMODE_LRCMs, AUDIO_CODINGMODE_LRCLsRs, AUDIO_CODINGMODE_LRCLFELsRs, AUDIO_CODINGMODE_DualMono, AUDIO_CODINGMODE_LRMs, AUDIO_CODINGMODE_LRLsRs, VIDEO_ASPECTRATIO_4x3, VIDEO_ASPECTRATIO_16x9, PLAYBACK_QUALITY_GOOD, PLAYBACK_QUALITY_BAD1, PLAYBACK_QUALITY_BAD2, PLAYBACK_QUALITY_BAD3, PLAYBACK_QUALITY_BAD4,
	}
}
