/* Stand-in for the security scan SDK's record of one installed app (not in the tree, not served
 * by any registry): the fields AppVirusDBHelper stores and reads back. */
package com.ali.money.shield.mssdk.bean;

public class AppVirusScanInfo {
    public String appName;
    public String pkgName;
    public String sourceDir;
    public int verCode;
    public String verName;
    public long firstInstallTime;
    public long latestUpdateTime;
    public String fileMD5String;
    public String sigMD5String;
    public String fileSHA1String;
    public long fileSize;
    public boolean isVirus;
    public int virusType;
    public int virusLevel;
    public String virusName;
    public String genuinePkgName;
    public String virusDesc;
    public long checkTime;
    public boolean isCtu;
}
