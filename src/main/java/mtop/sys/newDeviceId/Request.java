/*
 * Holds request parameters for the "mtop.sys.newDeviceId" API, version "4.0", as private fields
 * with getters and setters. The accessors for the extraN fields are named getCN and setCN with the
 * same digit, so getC3 reads extra3 and setC3 writes it. A property name taken from the accessors
 * will therefore differ from the field name.
 */
package mtop.sys.newDeviceId;

import java.io.Serializable;

public class Request implements Serializable {

    /**
     * api name
     */
    public static final String API_NAME = "mtop.sys.newDeviceId";

    /**
     * api version
     */
    public static final String version = "4.0";

    /**
     * need ecode
     */
    public static final boolean NEED_ECODE = false;

    /**
     * Each string stays null until it is set.
     */
    private String extra0;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private String extra6;
    private String device_global_id;
    /**
     * This field is false until setNew_device is called; its getter is named getNew_device rather
     * than isNew_device.
     */
    private boolean new_device;

    public String getC0() {
        return this.extra0;
    }
    public String getC1() {
        return this.extra1;
    }
    public String getC2() {
        return this.extra2;
    }
    public String getC3() {
        return this.extra3;
    }
    public String getC4() {
        return this.extra4;
    }
    public String getC5() {
        return this.extra5;
    }
    public String getC6() {
        return this.extra6;
    }
    public String getDevice_global_id() {
        return this.device_global_id;
    }
    public boolean getNew_device() {
        return this.new_device;
    }


    public void setC0(String s) {
        this.extra0=s;
    }
    public void setC1(String s) {
        this.extra1=s;
    }
    public void setC2(String s) {
        this.extra2=s;
    }
    public void setC3(String s) {
        this.extra3=s;
    }
    public void setC4(String s) {
        this.extra4=s;
    }
    public void setC5(String s) {
        this.extra5=s;
    }
    public void setC6(String s) {
        this.extra6=s;
    }
    public void setDevice_global_id(String s) {
        this.device_global_id=s;
    }
    public void setNew_device(boolean s) {
        this.new_device=s;
    }

}
