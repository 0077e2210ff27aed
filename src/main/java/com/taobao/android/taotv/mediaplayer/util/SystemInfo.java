/*
 * Reports device facts, taken from android.os.Build, /proc/cpuinfo and the cpu0 cpufreq sysfs
 * file. The CPU name, serial, features and core count are parsed from /proc/cpuinfo by whichever
 * getter runs first. That getter calls QerySystemInfo and then sets mHasQuery, so later calls
 * return the cached statics. The maximum frequency is cached separately in MaxCpuFreq by
 * GetCPUFreq. dump writes all these values to the debug log.
 */
package com.taobao.android.taotv.mediaplayer.util;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfo {

	// global value ============================================================
	private static boolean mHasQuery = false;
	/**
	 * Zero means the frequency has not been read yet.
	 */
	private static int MaxCpuFreq = 0;
	private static int MaxCpuNum = 1;
	private static String CPUName = "unknown";
	private static String CPUSerial = "unknown";
	/**
	 * This default stays in place when /proc/cpuinfo has no Features line or cannot be read.
	 */
	private static String CPUFeatures = "swp half thumb fastmult neon";
	
	// static interface ========================================================
	public static void dump(){
		Log.d("DEBUG", "Product Model: " + getProductModel() + "," + getSDKVersion() + "," + getOSVersion());
		Log.d("DEBUG", "CPU_ABI: " + android.os.Build.CPU_ABI);
		Log.d("DEBUG", "CPU_ABI2: " + android.os.Build.CPU_ABI2);		
		Log.d("DEBUG", "MANUFACTURER: " + android.os.Build.MANUFACTURER);
		Log.d("DEBUG", "BRAND: " + android.os.Build.BRAND);
		Log.d("DEBUG", "HARDWARE: " + getHW());
		Log.d("DEBUG", "TYPE: " + android.os.Build.TYPE);
		Log.d("DEBUG", "CPU FREQ: " + GetCPUFreq());
		Log.d("DEBUG", "CPU NUM: " + getCPUNum());
		Log.d("DEBUG", "CPUSerial: " + getCPUSerial());
		Log.d("DEBUG", "CPUFeatures: " + getCPUFeatures());
	}
	
	public static String getCPUFeatures(){
		if(mHasQuery==false){
			QerySystemInfo();
			mHasQuery = true;
		}
		return CPUFeatures;
	}
	
	public static String getCPUName(){
		if(mHasQuery==false){
			QerySystemInfo();
			mHasQuery = true;
		}
		return CPUName;
	}
	
	public static int getCPUNum(){
		if(mHasQuery==false){
			QerySystemInfo();
			mHasQuery = true;
		}
		// The count is 0 when no "processor" lines were found, so at least 1 is reported.
		return (SystemInfo.MaxCpuNum>0?SystemInfo.MaxCpuNum:1);
	}
	
	public static String getCPUSerial(){
		if(mHasQuery==false){
			QerySystemInfo();
			mHasQuery = true;
		}
		return CPUSerial;
	}
	
	public static String getHW(){
		return android.os.Build.HARDWARE;
	}
	
	public static boolean isAndroidV4(){
		// Looks only at the first character of the release, so "2.3" and "3.2" give false, and
		// "4.4" and "10" give true.
		char c = getOSVersion().charAt(0);
		return c!='2' && c!='3';
	}
	
	public static String getOSVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getProductModel(){
		return android.os.Build.MODEL;
	}
	
	public static String getSDKVersion(){
		return android.os.Build.VERSION.SDK;
	}
	
	/**
	 * An instance method, so it needs a SystemInfo object, unlike the static checks.
	 */
	public boolean isM3U8Supported(){
		return isAndroidV4();
	}
	
	public static int GetCPUFreq(){
		// A failed read caches 1 and is not retried. A file value of 0 would be read again on
		// every call.
		if(MaxCpuFreq == 0){
			MaxCpuFreq = getMaxCpuFreq();
		}
		return MaxCpuFreq;
	}
	
	public static boolean isARM(){
		return android.os.Build.CPU_ABI.contains("arm");
	}
	
	
	// IO operation ==========================================================
	private static void QeryCPUInfo(){
		
		FileReader fr = null;
		BufferedReader br = null;

		CPUName = "unknown";
		CPUSerial = "unknown";
		CPUFeatures = "swp half thumb fastmult neon";
		// The counter restarts at 0 so that each parse counts "processor" lines from scratch.
		MaxCpuNum = 0;

		try {
			/** parse /proc/cpuinfo:
			 *	cpu_num = count of "processor" entries
			 *	+= Processor
			 *	+= Features
			 *	+= Serial
			 **/	
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			
			// loop for read line, get content to CPUInfo
			String line = "";
			while((line = br.readLine())!=null){
				// Splits on whitespace-colon-whitespace with limit 2, so values that contain " : "
				// stay whole. For example, "Features\t: swp half" gives ["Features", "swp half"].
				// Lines without that pattern give one element and are skipped.
				String[] cpui = line.split("\\s:\\s", 2); //only split to 2 element
				if(cpui.length>=2){
					String item = cpui[0].trim();
					// Matching is case-sensitive. "Processor" carries the model name, while each
					// lowercase "processor" line counts one core.
					if(item.equals("Processor")){
						CPUName = cpui[1].trim();
					} else if(item.equals("processor")){
						MaxCpuNum += 1;
					} else if(item.equals("Serial")){
						CPUSerial = cpui[1].trim();;
					} else if(item.equals("Features")){
						CPUFeatures = cpui[1].trim();;
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * Public, but it only checks mHasQuery and never sets it. Calling it directly re-parses the
	 * file each time until a getter sets the flag.
	 */
	public static void QerySystemInfo(){
		if(mHasQuery == false){
			QeryCPUInfo();
		}
	}
	
	
	// linux interface ========================================================
	final static private String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static int getMaxCpuFreq(){
		// Stays 1 when the file is missing or reading fails. Non-numeric text throws
		// NumberFormatException, and an empty file makes text null; neither is caught here.
		int result = 1;
		FileReader fr = null;
		BufferedReader br = null;

	    try {
	        fr = new FileReader(kCpuInfoMaxFreqFilePath);
	        br = new BufferedReader(fr);
	        String text = br.readLine();
	        // The cpufreq file holds one integer line, conventionally in kHz.
	        result = Integer.parseInt(text.trim());
	    } catch (FileNotFoundException e) {
	    } catch (IOException e) {
	    } finally {
	        if (fr != null) {
	            try {
	                fr.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return result;

	}
	
	
}
