/*
 * Reports on the device's network and opens network controls. getNetworktype sorts
 * ConnectivityManager's active network into the string constants, isWifiState(Context) builds on
 * it, and isWifiState(String) tests a type string the caller already holds. Other methods turn
 * Wi-Fi on, flip mobile data through reflection, or open system settings screens. No state is
 * kept; each call looks up system services from the Context it is given.
 */
package com.ralbelio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Network Util
 * 网络工具类
 *
 */
public class NetworkUtil {

    /**
     * Apart from these, getNetworktype can also return the literal "null" or an empty string.
     */
    public static final String TYPE_NET_WIFI = "WIFI";
    public static final String TYPE_NET_2G = "2G";
    public static final String TYPE_NET_3G = "3G";
    public static final String TYPE_NET_4G = "4G";
    public static final String TYPE_NET_5G = "5G";

    private NetworkUtil() {
    }

    /**
     *判断当前网络是否为wifi
     */
    public static final boolean isWifiState(@NonNull Context paramContext) {
        String str = getNetworktype(paramContext);
        // Both "null" and "" fail the equals test, so having no network or a non-Wi-Fi network
        // gives false.
        return (str != null) && (str.equals(TYPE_NET_WIFI));
    }

    /**
     *判断当前网络是否为wifi
     */
    public static final boolean isWifiState(String state) {
        // Lets a caller reuse a type string already fetched from getNetworktype; a null argument
        // gives false.
        return (state != null) && (state.equals(TYPE_NET_WIFI));
    }

    /**
     *检查连接状态
     */
    public static final boolean isConnected(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and isConnected is false
        // while a network is still connecting.
        return (localNetworkInfo != null) && (localNetworkInfo.isConnected());
    }

    /**
     *获取网络类型
     */
    public static final String getNetworktype(Context paramContext) {
        // The empty string survives for an active network of any other type, such as ethernet, or
        // for a mobile subtype not listed below.
        String str = "";
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // No active network yields the string "null", not a null reference, so callers must
        // compare against that text.
        if (localNetworkInfo == null) //不可访问
            str = "null";
        else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)//Wifi
            str = TYPE_NET_WIFI;
        else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are grouped by generation; for example NETWORK_TYPE_HSPAP lands in
            // the 3G group and NETWORK_TYPE_LTE gives "4G".
            int i = localNetworkInfo.getSubtype();
            if ((i == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (i == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (i == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (i == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (i == TelephonyManager.NETWORK_TYPE_IDEN)
                    || (i == TelephonyManager.NETWORK_TYPE_GSM))//2g
                str = TYPE_NET_2G;
            else if ((i == TelephonyManager.NETWORK_TYPE_UMTS)
                    || (i == TelephonyManager.NETWORK_TYPE_HSDPA)
                    || (i == TelephonyManager.NETWORK_TYPE_HSUPA)
                    || (i == TelephonyManager.NETWORK_TYPE_HSPA)
                    || (i == TelephonyManager.NETWORK_TYPE_HSPAP)
                    || (i == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    || (i == TelephonyManager.NETWORK_TYPE_EVDO_A)
                    || (i == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    || (i == TelephonyManager.NETWORK_TYPE_EHRPD)
                    || (i == TelephonyManager.NETWORK_TYPE_TD_SCDMA))//3g
                str = TYPE_NET_3G;
            else if (i == TelephonyManager.NETWORK_TYPE_LTE)//4g
                str = TYPE_NET_4G;
            else if (i == TelephonyManager.NETWORK_TYPE_NR)//5g
                str = TYPE_NET_5G;
        }
        return str;
    }

    /**
     * 启动手机的Wifi
     *
     * @param paramContext Context
     */
    @RequiresPermission(allOf = {android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.CHANGE_WIFI_STATE})
    public static final void openWifi(@NonNull Context paramContext) {
        WifiManager localWifiManager = (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
        // setWifiEnabled is only called when Wi-Fi is off, so calling this when it is already on
        // does nothing.
        if (!localWifiManager.isWifiEnabled()) {
            localWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 切换移动数据网络的开关状态
     *
     * @param paramContext Context
     */
    public static final void openMobileData(Context paramContext) {
        // Toggles rather than opens: it reads the current mobile data state and sets the opposite,
        // so two calls in a row restore the first state. Methods are found by name on the runtime
        // class, and any failure is caught and printed, leaving the state unchanged.
        Object localObject;
        // From Lollipop on, the getDataEnabled and setDataEnabled pair is looked up on the
        // telephony service; on older releases the pair is looked up on ConnectivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localObject = paramContext.getSystemService(Context.TELEPHONY_SERVICE);
            Class[] paramTypes = new Class[]{boolean.class};
            try {
                Method getDataEnabled = localObject.getClass().getMethod("getDataEnabled");
                Method setDataEnabled = localObject.getClass().getMethod("setDataEnabled", paramTypes);
                // The cast unboxes the reflective result; a null result would throw, and the catch
                // block below handles it.
                if ((boolean) getDataEnabled.invoke(localObject))
                    setDataEnabled.invoke(localObject, false);
                else
                    setDataEnabled.invoke(localObject, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // localObject is reused to hold the parameter type array, which is cast back where
            // setMobileDataEnabled is looked up.
            localObject = new Class[]{boolean.class};
            ConnectivityManager localConnectivityManager =
                    (ConnectivityManager) paramContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Method getMobileDataEnabled = localConnectivityManager.getClass()
                        .getMethod("getMobileDataEnabled");
                Method setMobileDataEnabled = localConnectivityManager.getClass()
                        .getMethod("setMobileDataEnabled", (Class[]) localObject);
                if (((Boolean) getMobileDataEnabled.invoke(localConnectivityManager)))
                    setMobileDataEnabled.invoke(localConnectivityManager, false);
                else
                    setMobileDataEnabled.invoke(localConnectivityManager, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final void gotoWifiSetting(@NonNull Activity context,int requestCode) {
        // The request code comes back in the Activity's onActivityResult when the Wi-Fi settings
        // screen closes.
        context.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),requestCode);
    }

    public static final void gotoNetWorkSetting(@NonNull Context context) {
        // Opens the wireless settings screen with no result expected.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
