// Stand-in for the MMC web-browser SDK (not to be had): what a web page is opened with.
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

public class WebIntentParams implements Parcelable {
    public String mUrl;
    public String mTitle;
    public String mChannel;
    public String mAppSpell;
    public String mProductId;
    public String mOnlinePayVersion;
    public String nwVersion;
    public boolean isgm;
    public int payVersion;
    public String bussinessId;
    public String userId;
    public String ruleId;

    public WebIntentParams() {
    }

    protected WebIntentParams(Parcel in) {
        mUrl = in.readString();
        mTitle = in.readString();
        mChannel = in.readString();
        mAppSpell = in.readString();
        mProductId = in.readString();
        mOnlinePayVersion = in.readString();
        nwVersion = in.readString();
        isgm = in.readInt() != 0;
        payVersion = in.readInt();
        bussinessId = in.readString();
        userId = in.readString();
        ruleId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mChannel);
        dest.writeString(mAppSpell);
        dest.writeString(mProductId);
        dest.writeString(mOnlinePayVersion);
        dest.writeString(nwVersion);
        dest.writeInt(isgm ? 1 : 0);
        dest.writeInt(payVersion);
        dest.writeString(bussinessId);
        dest.writeString(userId);
        dest.writeString(ruleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };
}
