/*
 * Collects device details from Android system services, Build constants, external storage and
 * /proc/meminfo into a string map, and can serialize that map as JSON. getInfo fills the map
 * section by section, each in its own try block, so an exception in one section drops only that
 * section's entries. The private helpers turn a packed IPv4 int into dotted text, a telephony
 * network type into a 2G/3G label, and the meminfo total into megabytes. getInfoJson calls
 * getInfo, renames the keys for the JSON output and writes an empty string for every key getInfo
 * left out.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneInfoUtil
{
    // 手机品牌
    public static final String MODEL          = "model";

    // 系统版本
    public static final String VERSION        = "version";

    // 运营商
    public static final String OPERATOR_NAME  = "operator";

    // cpu 类型
    public static final String CPU            = "cpu";

    // imei
    public static final String DEVICE_ID      = "deviceid";

    // sd 最大内存
    public static final String SD_MAX_MEMORY  = "sdmaxmemory";

    // ram 内存
    public static final String RAM            = "ram";

    //分辨率
    public static final String METRICS        = "metrics";

    //手机号码
    public static final String PHONE_NUMBER   = "phonemum";

    //mac 地址
    public static final String MAC            = "mac";

    //ip
    public static final String IP             = "ip";

    //网络类型
    private static final String NETWORK_1X_RTT = "2G";
    /**
     * Several network types share the same label, so these values are not unique, and
     * mapNetworkTypeToName only reads them; NETWORK_UNKNOWN being empty makes the operator entry
     * end in a bare space.
     */
    private static final String NETWORK_CDMA = "2G";    // Either IS95A or IS95B
    private static final String NETWORK_EDGE = "2G";    // 2.75G   EDGE
    private static final String NETWORK_EVDO_0 = "3G";  // 3G EV-DO rev. 0
    private static final String NETWORK_EVDO_A = "3G";  // 3G EV-DO rev. A
    private static final String NETWORK_GPRS = "2G";    // 2.5G   GPRS
    private static final String NETWORK_HSDPA = "3G";   // 3G   HSDPA
    private static final String NETWORK_HSPA = "3G";    // 3G   HSPA
    private static final String NETWORK_HSUPA = "3G";   // 3G   HSUPA
    private static final String NETWORK_IDEN = "2G";    // 2G   iDen
    private static final String NETWORK_UMTS = "3G";    // 3G   UMTS
    private static final String NETWORK_UNKNOWN = "";    // Unknown

    /**
     * Builds a fresh map on each call, so no state is shared between calls. An entry whose lookup
     * throws is absent, while a system call that returns null stores a null value, which HashMap
     * allows.
     */
    public static Map<String, String> getInfo(Activity act)
    {
        Map<String, String> map = new HashMap<String, String>();

        // 手机品牌
        map.put(MODEL, android.os.Build.MODEL);

        // 系统版本
        map.put(VERSION, android.os.Build.VERSION.RELEASE);

        // cpu 类型
        map.put(CPU, android.os.Build.CPU_ABI);

        // imei
        try
        {
            // The device id and line number share one try block, so an exception from getDeviceId
            // also skips PHONE_NUMBER.
            TelephonyManager telMgr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);

            String strImeiString = telMgr.getDeviceId();
            map.put(DEVICE_ID, strImeiString);

            String strPhoneNumber = telMgr.getLine1Number();
            map.put(PHONE_NUMBER, strPhoneNumber);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // mac
        try
        {
            WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            map.put(MAC, macAddress);

            // The packed int comes from WifiInfo and is turned into dotted text by intToIp.
            int ip = wifiInfo.getIpAddress();
            String strIP = intToIp(ip);
            map.put(IP, strIP);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // SD 最大内存
        try
        {
            String sdState = android.os.Environment.getExternalStorageState();

            // Only a mounted card is measured; otherwise SD_MAX_MEMORY is simply absent.
            if (sdState.equals(android.os.Environment.MEDIA_MOUNTED))
            {
                File pathFile = android.os.Environment.getExternalStorageDirectory();

                android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());

                long nTotalBlocks = statfs.getBlockCount();
                long nBlocSize = statfs.getBlockSize();

                // Both factors are long, so the product does not overflow int; dividing by 1024
                // twice gives whole megabytes, e.g. 1,000,000 blocks of 4096 bytes is
                // 4,096,000,000 bytes, which truncates to 3906 MB.
                long nSDTotalSize = nTotalBlocks * nBlocSize / 1024 / 1024;

                map.put(SD_MAX_MEMORY, "" + nSDTotalSize);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // ram 内存
        long ram = getTotalMemory(act);
        // getTotalMemory returns 0 on any read or parse failure, so 0 means unknown and the key is
        // left out.
        if(ram != 0)
        {
            map.put(RAM, "" + ram);
        }

        //分辨率
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Stored as width*height in pixels, e.g. 1080*1920.
            String strMetrics = dm.widthPixels + "*" + dm.heightPixels;
            map.put(METRICS, strMetrics);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //运营商
        try
        {
            TelephonyManager telMgr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);

            // A second TelephonyManager lookup in its own try block, so a failure here does not
            // affect the device id entries and vice versa.
            String networkName = mapNetworkTypeToName(telMgr.getNetworkType());

            String strOperatorName = "未知";
            String IMSI = telMgr.getSubscriberId();
            // IMSI prefixes 46000 and 46002, then 46001, then 46003 select the three carrier
            // labels; any other prefix keeps the default label, and an exception, such as one from
            // a missing IMSI, leaves OPERATOR_NAME out of the map.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
            {
                //中国移动
                strOperatorName = "移动";

            } else if (IMSI.startsWith("46001"))
            {
                //中国联通
                strOperatorName = "联通";
            } else if (IMSI.startsWith("46003"))
            {
                //中国电信
                strOperatorName = "电信";
            }

            // The value is the carrier label, a space and the network label; for unlisted network
            // types the label is empty and the value ends in the space.
            map.put(OPERATOR_NAME,  strOperatorName + " " + networkName);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Returns an empty string for a null activity or if building the JSON throws. Otherwise all
     * eleven keys are present, with an empty string standing for any value getInfo did not produce
     * or stored as null.
     */
    public static String getInfoJson(Activity act) {
    	String strInfo = "";
    	if( null == act ) {
    		return strInfo;
    	}
        Map<String, String> map = getInfo(act);

        JSONObject mjson = new JSONObject();
        
        try {
        	
        	String model=map.get(MODEL);
        	mjson.put("model", model == null ? "" : model);
			
			
			String version=map.get(VERSION);
        	mjson.put("systemVersion", version == null ? "" : version);
			
			String operator=map.get(OPERATOR_NAME);
        	mjson.put("merchant", operator == null ? "" : operator);
			
			String cpu=map.get(CPU);
        	mjson.put("cpu", cpu == null ? "" : cpu);
			
			String imei=map.get(DEVICE_ID);
        	mjson.put("deviceId", imei == null ? "" : imei);
			
        	String sdmaxmemory = map.get( SD_MAX_MEMORY );
        	mjson.put("storage", sdmaxmemory == null ? "" : sdmaxmemory);
        	
        	String ram = map.get( RAM );
        	mjson.put("ram", ram == null ? "" : ram);
        	
        	String metrics = map.get( METRICS );
        	mjson.put("metrics", metrics == null ? "" : metrics);
        	
        	String phoneNum = map.get( PHONE_NUMBER );
        	mjson.put("phoneNumber", phoneNum == null ? "" : phoneNum);
        	
        	String mac = map.get( MAC );
        	mjson.put("mac", mac == null ? "" : mac);
        	
        	String ip = map.get( IP );
        	mjson.put("ipAddress", ip == null ? "" : ip);
        	strInfo = mjson.toString();
			
		} catch (Exception e) {
			strInfo = "";
		}
		return strInfo;
	}

    /**
     * Reads the least significant byte first, so 0x0100A8C0 becomes 192.168.0.1. Shift binds
     * tighter than &, so the last term is (i >> 24) & 0xFF, and the mask drops the sign bits an
     * arithmetic shift copies in for negative values.
     */
    private static String intToIp(int i)
    {
        String strIP = "";
        try
        {
        strIP = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24& 0xFF);
        }catch(Exception e)
        {
           e.printStackTrace(); 
        }
        return strIP;
    }

    /**
     * Only the eleven listed types get a label; NETWORK_TYPE_UNKNOWN and every other value fall to
     * the default and return an empty string.
     */
    private static String mapNetworkTypeToName(int nType)
    {
        String strType = "";
        switch (nType)
        {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strType = NETWORK_CDMA;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strType = NETWORK_EDGE;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strType = NETWORK_EVDO_0;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strType = NETWORK_EVDO_A;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strType = NETWORK_GPRS;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strType = NETWORK_HSDPA;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strType = NETWORK_HSPA;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strType = NETWORK_HSUPA;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strType = NETWORK_UMTS;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strType = NETWORK_1X_RTT;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                strType = NETWORK_IDEN;
                break;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                strType = NETWORK_UNKNOWN;
                break;
        }

        return strType;
    }

    /**
     * Parses the first line of /proc/meminfo, whose second whitespace-separated field is the total
     * in kB. For example, MemTotal: 2048000 kB gives 2048000 / 1024 = 2000 MB. Any failure returns
     * 0, and the activity argument is not read.
     */
    private static long getTotalMemory(Activity act)
    {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        long totalMemory = 0;
        try
        {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            totalMemory = Integer.parseInt(firstLine.split("\\s+")[1]) / 1024;

            reader.close();
        } catch (Exception e)
        {
        }

        return totalMemory;
    }
}
