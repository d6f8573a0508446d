// Stand-in for the MMC pay SDK (not to be had; billing is not rebuilt): a pay screen's result.
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayIntentParams implements Parcelable {
    public String orderId;
    public String productid;
    public String serverid;
    public String serviceContent;

    public PayIntentParams() {
    }

    protected PayIntentParams(Parcel in) {
        orderId = in.readString();
        productid = in.readString();
        serverid = in.readString();
        serviceContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(productid);
        dest.writeString(serverid);
        dest.writeString(serviceContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}
