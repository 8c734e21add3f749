package jp.co.quavirel.AirTunerService;

/*
 * @var NetworkInterface_Retail : Network Setting In General Home, Etc.
 * 
 * @var NetworkInterface_YBB : Network Setting YBB.

 * @var NetworkInterface_Fj : Network Setting Fj.

 * @var NetworkInterface_BR310L : Network Setting BR310L.
 */
public enum NetworkInterfaceModeT {
	/**
	 * Order defines ordinal(). Reordering changes any ordinal-based mapping.
	 */
	NetworkInterface_Retail, NetworkInterface_YBB, NetworkInterface_Fj, NetworkInterface_BR310L
}
