/*
 * Connects client messages to the two playback controls, control and moveControl, and turns stream
 * status callbacks into client messages. The constructor registers this object as the stream
 * status callback on both controls, so events from either arrive in onStreamStatus. That method
 * maps each info type to a message and sends a copy to every channel of clients. Each setter reads
 * its input from arg1 or from a Parcelable in the data Bundle. It applies the same setting to
 * control and then to moveControl, keeps VideoOutputInfo or CaptionInfo where relevant, and
 * returns null.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import jp.co.quavirel.AirTunerService.FontType;
import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList;
import jp.co.quavirel.AirTunerService.Message.CaptionInfo;
import jp.co.quavirel.AirTunerService.Message.VideoOutputInfo;
import jp.co.quavirel.AirTunerService.NotifyStreamStatus;
import jp.co.quavirel.AirTunerService.StreamStatusCallback;
import jp.co.quavirel.AirTunerService.StreamStatusListener;

/**
 * 画面出力・出力ステータス取得系コマンドの処理は本クラスに集約 
 */
public class PlaybackCallbackHandler implements StreamStatusListener, StreamStatusCallback {
	private ControlInterface control = null;
	private ControlInterfaceMoveContents moveControl = null;
	private Context context = null;
	/**
	 * Supplies the list of client Messengers that onStreamStatus broadcasts to.
	 */
	private TunerController clients = null;
	/** 出力情報保持 */
	private VideoOutputInfo videoOutputInfo = null;
	/** 字幕出力情報保持 */
	private CaptionInfo captionInfo = null;
	
	/**
	 * Both controls must be non-null, because the constructor calls setNotifyStreamStatusCallback
	 * on each of them.
	 */
	public PlaybackCallbackHandler(ControlInterface control
				, Context context
				, TunerController clients
				, ControlInterfaceMoveContents moveControl) {
		// 再生制御
		this.control = control;
		
		// 本体再生制御
		this.moveControl = moveControl;

		this.context = context;
		this.clients = clients;
		this.control.setNotifyStreamStatusCallback(this); 
		this.moveControl.setNotifyStreamStatusCallback(this);
	}
	
	// 引数は使用しない
	public Message ignoreMessage(Message message) { 
		// 何もしない
		int type = message.arg1;
		
		// The arg1 value read above is discarded, and null is returned.
		message = null;
		
		return message; 
	}
	
	public void clearVideoInfo() {
		// Drops the stored VideoOutputInfo. The next setVideoOutputPosition call stores a new one.
		videoOutputInfo = null;
	}
	
	@Override
	public void onStreamStatus(NotifyStreamStatus notify) {
		Message toSend = null;
		
		// Info types not listed below leave toSend null, so nothing is broadcast for them.
		switch(notify.getInfoType()) {
		case FIRST_FRAME_DISPLAYED:
			toSend = Message.obtain(null, 7010);
			break;
		case VIDEO_ASPECTRATIO_CHANGED:
			toSend = Message.obtain(null, 7011);
			// Every main code other than VIDEO_ASPECTRATIO_4x3 is reported as 16x9.
			if (notify.getMainCode() == NotifyStreamStatus.MainCode_T.VIDEO_ASPECTRATIO_4x3) {
				toSend.arg1 = AirTunerServiceMessageList.Output.AspectRatioType.ASPECT_RATIO_4x3.toValue();
			}
			else {
				toSend.arg1 = AirTunerServiceMessageList.Output.AspectRatioType.ASPECT_RATIO_16x9.toValue();
			}
			
			break;
		case PLAYBACK_QUALITY_CHANGED:
			toSend = Message.obtain(null, 7012);
			// GOOD and BAD1 to BAD3 map one to one. Every other main code is reported as BAD4.
			NotifyStreamStatus.MainCode_T code = notify.getMainCode();
			if (code == NotifyStreamStatus.MainCode_T.PLAYBACK_QUALITY_GOOD) {
				toSend.arg1 = AirTunerServiceMessageList.Output.PlaybackQualityType.GOOD.toValue();
			}
			else if (code == NotifyStreamStatus.MainCode_T.PLAYBACK_QUALITY_BAD1) {
				toSend.arg1 = AirTunerServiceMessageList.Output.PlaybackQualityType.BAD1.toValue();
			}
			else if (code == NotifyStreamStatus.MainCode_T.PLAYBACK_QUALITY_BAD2) {
				toSend.arg1 = AirTunerServiceMessageList.Output.PlaybackQualityType.BAD2.toValue();
			}
			else if (code == NotifyStreamStatus.MainCode_T.PLAYBACK_QUALITY_BAD3) {
				toSend.arg1 = AirTunerServiceMessageList.Output.PlaybackQualityType.BAD3.toValue();
			}
			else  { // PLAYBACK_QUALITY_BAD4 等
				toSend.arg1 = AirTunerServiceMessageList.Output.PlaybackQualityType.BAD4.toValue();
			}
			break;
		case END_OF_STREAM:
			toSend = Message.obtain(null, 10007);
			break;
		case FIRST_AUDIO_RENDERED:
			toSend = Message.obtain(null, 7013);
			break;
		}
		
		if (toSend != null) {
			// Each client receives its own copy of toSend, not the shared instance.
			List<Messenger> sendMessengerList = clients.getChannels();
			
			// クライアント管理リストにデータを送信する
			for (Messenger each : sendMessengerList) {
				try {
					// Every client gets its own copy of the message; a failed send is logged and the loop
					// carries on with the rest.
					each.send(Message.obtain(toSend));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * VideoOutput
	 */
	// 出力設定情報(VideoOutputInfo)を反映する
	public Message setVideoOutputPosition(Message message) { 
		Bundle b = message.getData();
		// The context class loader is set so the Bundle can unparcel the library's VideoOutputInfo
		// class. Reading the Parcelable before this step can fail to find the class.
		b.setClassLoader(context.getClassLoader());
		
		Object gotten = b.getParcelable("VideoOutputInfo");
		// The Bundle must hold a VideoOutputInfo under "VideoOutputInfo", because the calls below
		// read its fields directly.
		videoOutputInfo = (VideoOutputInfo)gotten;
		
		// The same surface, crops, rect and rotation go to control first and then to moveControl,
		// so both outputs are set the same way.
		control.setVideoOutputPosition(videoOutputInfo.GetOutputSurface(),
				videoOutputInfo.GetInputCrop(),
				videoOutputInfo.GetRect(),
				videoOutputInfo.GetOutputCrop(),
				videoOutputInfo.GetRotation());
		moveControl.setVideoOutputPosition(videoOutputInfo.GetOutputSurface(),
				videoOutputInfo.GetInputCrop(),
				videoOutputInfo.GetRect(),
				videoOutputInfo.GetOutputCrop(),
				videoOutputInfo.GetRotation());
		
		message = null;
		
		return message;
	}
	
	public void clearCaptionInfo() {
		captionInfo = null;
	}
	
	/**
	 * オーディオ設定
	 */
	// 引数：再生音声ES 
	public Message setAudioEs(Message message) { 
		// arg1 is the audio ES index and is passed unchanged to both controls.
		int gotten = message.arg1;
		control.setPlayEsIndexOnMultiAudioEs(gotten);
		moveControl.setPlayEsIndexOnMultiAudioEs(gotten);
		
		message = null;
		
		return message;
	}
	
	// 引数：再生モード（主／副／主＋副）
	public Message setDualMonoMode(Message message) {
		int gotten = message.arg1;
		
		AirTunerServiceMessageList.Output.AudioMultiplexType type
			= AirTunerServiceMessageList.Output.AudioMultiplexType.fromValue(gotten);
		
		// MAIN gives PLAY_LL and SUB gives PLAY_RR. Any other result of fromValue gives PLAY_LR on
		// both controls.
		if (type == AirTunerServiceMessageList.Output.AudioMultiplexType.MAIN) {
			// 主 
			control.setDualMonoMode(ControlInterface.DualMonoPlayMode_t.PLAY_LL);
			moveControl.setDualMonoMode(ControlInterfaceMoveContents.DualMonoPlayMode_t.PLAY_LL);
		}
		else if (type == AirTunerServiceMessageList.Output.AudioMultiplexType.SUB) {
			// 副 
			control.setDualMonoMode(ControlInterface.DualMonoPlayMode_t.PLAY_RR);
			moveControl.setDualMonoMode(ControlInterfaceMoveContents.DualMonoPlayMode_t.PLAY_RR);
		}
		else {
			// 主副
			control.setDualMonoMode(ControlInterface.DualMonoPlayMode_t.PLAY_LR);
			moveControl.setDualMonoMode(ControlInterfaceMoveContents.DualMonoPlayMode_t.PLAY_LR);
		}
		
		message = null;
		
		return message;
	}
	
	/**
	 * 字幕
	 */
	// フォント情報と出力設定情報(CaptionInfo)を反映する
	public Message setCaptionFont(Message message) { 
		Bundle b = message.getData();
		// Needed so the CaptionInfo Parcelable can be read from the Bundle.
		b.setClassLoader(context.getClassLoader());
		Object gotten = b.getParcelable("CaptionInfo");
		captionInfo = (CaptionInfo)gotten;
		
		// Font type 0 selects MARU_GOTHIC and 1 selects KAKU_GOTHIC, each with the given font
		// path. Any other value leaves the font as it was, but the position below is still
		// applied.
		if (captionInfo.GetFontType() == 0) {
			control.setFont(FontType.MARU_GOTHIC, captionInfo.GetFontPath());
			moveControl.setFont(FontType.MARU_GOTHIC, captionInfo.GetFontPath());
		}
		else if (captionInfo.GetFontType() == 1) {
			control.setFont(FontType.KAKU_GOTHIC, captionInfo.GetFontPath());
			moveControl.setFont(FontType.KAKU_GOTHIC, captionInfo.GetFontPath());
		}
		// control receives the full-seg subtitle position call, and moveControl receives its own
		// subtitle position call. Both get the same surface, rect, and layout converted by
		// toCaptionLayoutT.
		control.setFullsegSubtitleOutputPosition(
				captionInfo.GetOutputSurface(),
				captionInfo.GetRect(),
				captionInfo.GetCaptionLayout().toCaptionLayoutT());
		moveControl.setSubtitleOutputPosition(
				captionInfo.GetOutputSurface(),
				captionInfo.GetRect(),
				captionInfo.GetCaptionLayout().toCaptionLayoutT());
		
		message = null;
		return message; 
	}
	
	// 引数：字幕切替 
	public Message setSubtitleSetting(Message message) {
		int gotten = message.arg1;
		
		// arg1 is passed unchanged to both controls.
		control.setSubtitleSetting(gotten);
		moveControl.setSubtitleSetting(gotten);
		
		message = null;
		
		return message;
	}
	
	/**
	 * 文字スーパー
	 */
	// 引数：文字スーパー切替 
	public Message setTextSuperSetting(Message message) {
		int gotten = message.arg1;
		
		// arg1 is passed unchanged to both controls.
		control.setTextSuperSetting(gotten);
		moveControl.setTextSuperSetting(gotten);
		
		message = null;
		
		return message;
	}
	
	// フォント情報と出力設定情報(CaptionInfo)を反映する
	public Message setTextSuperPosition(Message message) {
		Bundle b = message.getData();
		b.setClassLoader(context.getClassLoader());
		Object gotten = b.getParcelable("CaptionInfo");
		// setCaptionFont writes this same captionInfo field, so the field holds whichever
		// CaptionInfo arrived last.
		captionInfo = (CaptionInfo)gotten;
		
		if (captionInfo.GetFontType() == 0) {
			control.setFont(FontType.MARU_GOTHIC, captionInfo.GetFontPath());
			moveControl.setFont(FontType.MARU_GOTHIC, captionInfo.GetFontPath());
		}
		else if (captionInfo.GetFontType() == 1) {
			control.setFont(FontType.KAKU_GOTHIC, captionInfo.GetFontPath());
			moveControl.setFont(FontType.KAKU_GOTHIC, captionInfo.GetFontPath());
		}
		
		// Uses the same font rule as setCaptionFont, but sets the text-super position: the
		// full-seg variant on control and the plain variant on moveControl.
		control.setFullsegTextSuperOutputPosition(
				captionInfo.GetOutputSurface(),
				captionInfo.GetRect(),
				captionInfo.GetCaptionLayout().toCaptionLayoutT());
		moveControl.setTextSuperOutputPosition(
				captionInfo.GetOutputSurface(),
				captionInfo.GetRect(),
				captionInfo.GetCaptionLayout().toCaptionLayoutT());
		
		message = null;
		return message; 
	}
}
