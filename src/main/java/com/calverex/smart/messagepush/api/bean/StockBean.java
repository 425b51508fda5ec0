/*
 * One stock as the device shows it: symbol, name, opening and current price. Parcelable, so a
 * device's request can carry a list of them in a Bundle.
 */
package com.calverex.smart.messagepush.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StockBean implements Parcelable {
    public String symbol;
    public String name;
    public Double openingPrice;
    public Double currentPrice;

    public StockBean() {
    }

    protected StockBean(Parcel in) {
        symbol = in.readString();
        name = in.readString();
        openingPrice = (Double) in.readValue(Double.class.getClassLoader());
        currentPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeValue(openingPrice);
        dest.writeValue(currentPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StockBean> CREATOR = new Creator<StockBean>() {
        @Override
        public StockBean createFromParcel(Parcel in) {
            return new StockBean(in);
        }

        @Override
        public StockBean[] newArray(int size) {
            return new StockBean[size];
        }
    };
}
