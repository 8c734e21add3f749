/*
 * Holds process-wide static settings and device checks: the app mode and update method as mutable
 * statics, a fixed model type, and queries of Build, installed packages and free storage. Several
 * answers derive from appMode, so setAppMode changes usesSpecialMode, getFwandRootUrl,
 * getAppUpdatingMethod and getPlatformIndex at once. getAppUpdatingMethod computes a method value
 * from the installed agent package and the device identity. updateMethod only stores what a caller
 * sets, and nothing here links the two.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jp.quavirel.stationtv.common.log.AppLog;

public class DeviceConfig {
        
        /**
         * Returns true unconditionally, as isAvailable also does.
         */
        static public boolean isEnabled()           
        {
            return true;
        }
        static public boolean usesSpecialMode()
        {
            // True for app modes 2 and 4, so true for the default mode 2.
            return ((getAppMode() == 4) || (getAppMode() == 2));
        }
        static public boolean isAvailable() {
            return true;
        }
        static public void setAppMode(int aAppMode)
        {
            appMode = aAppMode;
        }
        
        /**
         * Defaults to 2 until setAppMode is called.
         */
        private static int appMode = 2;
        public static int getAppMode() {return appMode;}
        /**
         * No code in this class assigns the private modelType, so this stays false.
         */
        public static boolean isModelOne() {return modelType == 1;}
        // モデルチェック
        public static boolean isSupportedModel(String aModelName) 
        {
            boolean ret;
            
            // With modelType fixed at 2, only the two names of the second branch match. A null
            // name throws NullPointerException.
            if(modelType == 1)
                ret = (aModelName.compareTo("PIX-BR320") == 0) || (aModelName.compareTo("PIX-BR321") == 0) || (aModelName.compareTo("PIX-BR310L") == 0);
            else if(modelType == 2)
                ret = (aModelName.compareTo("POE-BR100-YB1") == 0) || (aModelName.compareTo("POE-BR100-YB5") == 0);
            else if(modelType == 0)
                ret = (aModelName.compareTo("PIX-BR320") == 0) || 
                        (aModelName.compareTo("PIX-BR321") == 0) || 
                        (aModelName.compareTo("POE-BR100-YB1") == 0) || 
                        (aModelName.compareTo("POE-BR100-YB5") == 0);
            else
                ret = false;
            return ret;
        }
        
        private static int modelType = 2;
        
        /**
         * @param context
         * @return (アプリのモード別の文字列を返す)
         */
        public static String getFwandRootUrl(Context context)
        {
            String url = null;
            
            // Only mode 2 has a URL resource, and every other mode returns null, so callers must
            // handle null.
            switch(appMode) {
            case 2:
                url = context.getString(R.string.fwand_root_url_ybb);
                break;
            default:
                break;
            }
            
            return url;
        }
        
        /**
         * updateMethod defaults to 0; DeviceInfoProvider treats 0 as off and switches on 1 and 2.
         */
        private static int updateMethod = 0;
        public static int getUpdateMethod() {return updateMethod;}
        public static void setUpdateMethod(int aUpdateMethod)
        {
            updateMethod = aUpdateMethod;
        }
        // アプリの更新方法を判定する
        public static int getAppUpdatingMethod(Context aContext)
        {
            int result = 0;
            
            // Outside mode 2 the result is always 0. In mode 2 it is 1 when the agent package is
            // installed, else 2 for one specific brand and model (compared case-insensitively),
            // else 0.
            if(DeviceConfig.getAppMode() == 2) {
                result = isMdmAgentInstalled(aContext) ? 1 : 0;
                if (result == 0) {
                    String deviceModel = android.os.Build.MODEL;
                    if (((Build.BRAND.equalsIgnoreCase("TOSHIBA"))) && (deviceModel.equalsIgnoreCase("A204")))
                        result = 2;
                }
            }
            else {
                result = 0;
            }
            AppLog.debug("StationTV", "AppUpdatingMethod is " + result);
            return result;
        }
        
        private static boolean isMdmAgentInstalled(Context aContext)
        {
            boolean ret = false;
            
            // A null context, package manager or package list yields false. The scan stops at the
            // first package whose name equals the agent package.
            if(aContext != null) {
                PackageManager packageManager = aContext.getPackageManager();
                if(packageManager != null) {
                    List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
                    if(list != null) {
                        Iterator<ApplicationInfo> it = list.iterator();
                        while(it.hasNext()) {
                            ApplicationInfo ai = it.next();
                            if(ai.packageName != null && ai.packageName.equals("jp.softbank.ybb.mdm.agent")) {
                                ret = true;
                                AppLog.debug("StationTV", "YBB mdm Agent installed.");
                                break;
                            }
                        }
                    }
                }
            }
            
            return ret;
        }
        
        public static boolean isHpSlate21()
        {
            String brand = Build.BRAND;
            String model = Build.MODEL;

            // Brand and model are compared case-sensitively here, unlike in getAppUpdatingMethod.
            return brand.equals("hp") && model.equals("Slate 21");
        }
        public static boolean isLandscapeDevice()
        {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            boolean is = false;
            // Same brand and model test as isHpSlate21, plus a debug log when it matches.
            if (brand.equals("hp") && model.equals("Slate 21")){
                is = true;
                AppLog.debug("StationTV", "isDeviceLandscape " + is);
            }
            return is;
        }
        
        public static boolean isLollipopMr1OrLater()
        {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
        }
        
        /**
         * Both action getters return fixed strings regardless of appMode.
         */
        public static String getUpnpSearchAction()
        {
            String action = "ACTION_GET_UPNPDEVICESEARCHSERVICE_MESSENGER_YBB";
            
            return action;
        }
        public static String getAirtunerServiceAction()
        {
            String action = "ACTION_GET_AIRTUNER_SERVICE_MESSENGER_YBB";
            
            return action;
        }
        public static boolean launchMdmAgent(Activity aActivity) {
            boolean ret = false; 
            if(aActivity != null) {
                PackageManager packageManager = aActivity.getPackageManager();
                if(packageManager != null) {
                    // A null launch intent means the package is absent or has no launcher
                    // activity. It is logged and false is returned.
                    Intent intent = packageManager.getLaunchIntentForPackage("jp.softbank.ybb.mdm.agent");
                    if(intent == null) {
                        AppLog.error("StationTV", "getLaunchIntentForPackage is null.");
                    }
                    else {
                        // Any exception from startActivity is logged and reported as false instead
                        // of propagating.
                        try {
                            aActivity.startActivity(intent);
                            ret = true;
                        }
                        catch(Exception e) {
                            AppLog.error("StationTV", "failed to launch YBB mdm Agent.");
                        }
                    }
                }
            }
            return ret;
        }
        
        // 100MB
        public static boolean hasEnoughFreeSpace(Context aContext) {
            File filesDir = aContext.getFilesDir();
            // The threshold is 100,000,000 bytes (decimal). A null files directory counts as not
            // enough, while a null context throws.
            return filesDir != null && (filesDir.getFreeSpace() >= 100000000L);
        }
        public static int getPlatformIndex() {
            // Mode 2 maps to index 0, and every other mode maps to 1.
            return (DeviceConfig.getAppMode() == 2) ? 0 : 1;
        }
}
