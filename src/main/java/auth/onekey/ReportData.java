/*
 * Plain holder for the device fields of one report record; platform starts as "2" and the other
 * fields stay null until assigned.
 */
package auth.onekey;

public class ReportData {

    public String brand;

    public String imei;

    public String imsi;

    public String mac;

    public String model;

    public String oaid;

    public String platform;

    public String signature;

    public ReportData() {
        this.platform = "2";
    }
}
