/*
 * Checks whether the device qualifies to run the app. Two native checks come from a library loaded
 * when the class initializes, and the app mode picks one of them. A separate check parses
 * /proc/cpuinfo and compares five CPU fields with fixed strings.
 */
package jp.quavirel.stationtv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;

public class UtilityInterface {
	static {
		// Runs once when the class initializes. If the library cannot be found, loading fails with
		// UnsatisfiedLinkError before either method runs.
		System.loadLibrary("stationtv_at_px_utility");
	}
	
	private static native boolean FunctionNt();
	private static native boolean FunctionForYBBNt(int ver);
	
	public static boolean isSupportedDevice() {
		// App mode 2 calls the native variant with argument 1, and every other mode calls the
		// plain native check.
		if ( DeviceConfig.getAppMode() == 2 ) {
			return FunctionForYBBNt( 1 );
		}
		else {
			return FunctionNt();
		}
	}
	
	/**
	 * /proc/cpuinfo の内容が特定のARM CPU (implementer 0x41, part 0xc09) と一致するかを調べます。
	 */
	public static boolean isTargetCpu() {
		
		String cpuinfoPath = "/proc/cpuinfo";
		String cpuArch = null;
		String cpuPart = null;
		String cpuVar = null;
		String cpuImplProc = null;
		String cpuImplProcRef = null;
		String ret_line = null;
		
		File datfile = new File(cpuinfoPath);
		// A missing file leaves every field null, so the result is false.
		if ( datfile.exists() ) {
			try {
				BufferedReader br = new BufferedReader(new FileReader( new File(cpuinfoPath) ) );
				if ( br != null ) {
				
					// Each value starts two characters after the colon, assuming ": " separates
					// key and value. If a field repeats, as it can once per core, the last
					// occurrence wins.
					while ( (ret_line = br.readLine()) != null ) {
				
						if ( ret_line.startsWith("CPU implementer") ) {
							int strIndex = ret_line.indexOf(":");
							cpuImplProc = ret_line.substring(strIndex + 2);
						}
						else if ( ret_line.startsWith("CPU architecture") ) {
							int strIndex = ret_line.indexOf(":");
							cpuArch = ret_line.substring(strIndex + 2);
						}
						else if ( ret_line.startsWith("CPU variant") ) {
							int strIndex = ret_line.indexOf(":");
							cpuVar = ret_line.substring(strIndex + 2);
						}
						else if ( ret_line.startsWith("CPU part") ) {
							int strIndex = ret_line.indexOf(":");
							cpuPart = ret_line.substring(strIndex + 2);
						}
						else if ( ret_line.startsWith("CPU revision") ) {
							int strIndex = ret_line.indexOf(":");
							cpuImplProcRef = ret_line.substring(strIndex + 2);
						}
					}
				
					br.close();
				}
			} catch (Exception e) {
				;
			}
		}
		
		// All five fields must equal their expected strings exactly, so any difference in letter
		// case or spacing makes the result false.
		return (
		 cpuImplProc != null && cpuImplProc.equals("0x41")
      && cpuArch != null && cpuArch.equals("7")
      && cpuVar != null && cpuVar.equals("0x2")
      && cpuPart != null && cpuPart.equals("0xc09")
      && cpuImplProcRef != null && cpuImplProcRef.equals("9"));
	}
}
