/*
 * Collects the inputs for an order: prices, a start time, duration, distance, type codes, two
 * optional nested car beans, and a string map of request parameters. The constructor seeds that
 * map from UrlUtils.getRequestParams(). After that, put adds a pair only when its value is
 * non-empty, and remove drops a key. writeToParcel and the Parcel constructor walk the same
 * sequence: scalars, then the two nested beans, then the map as a count followed by key and value
 * pairs.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solrebex.zfb.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDto implements Parcelable{
    private int type;
    private double allprice;//总花费
    private double leftprice;//还需支付的

    private String releaseid;

    private double dingprice;//预付款
    private String  time;//开始用车时间
    private int usetime;//用车时长
    private int usedistance;//行驶里程
    private int usetype;
    private int othernumber;

    private SignCarDetailBean carDetailBean;//签约车构造参数
    private MultiCarDetailBean multiCarDetailBean;//承包车构造参数

    /**
     * No getter exposes this map here. It is filled by the constructor, changed only through put
     * and remove, and rebuilt as a HashMap when read from a Parcel.
     */
    private Map<String, String> params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAllprice() {
        return allprice;
    }

    public void setAllprice(double allprice) {
        this.allprice = allprice;
    }

    public double getLeftprice() {
        return leftprice;
    }

    public void setLeftprice(double leftprice) {
        this.leftprice = leftprice;
    }

    public double getDingprice() {
        return dingprice;
    }

    public void setDingprice(double dingprice) {
        this.dingprice = dingprice;
    }

    public String getReleaseid() {
        return releaseid;
    }

    public void setReleaseid(String releaseid) {
        this.releaseid = releaseid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUsetime() {
        return usetime;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }

    public int getUsedistance() {
        return usedistance;
    }

    public void setUsedistance(int usedistance) {
        this.usedistance = usedistance;
    }

    public int getUsetype() {
        return usetype;
    }

    public void setUsetype(int usetype) {
        this.usetype = usetype;
    }

    public int getOthernumber() {
        return othernumber;
    }

    public void setOthernumber(int othernumber) {
        this.othernumber = othernumber;
    }

    public SignCarDetailBean getCarDetailBean() {
        return carDetailBean;
    }

    public void setCarDetailBean(SignCarDetailBean carDetailBean) {
        this.carDetailBean = carDetailBean;
    }

    public MultiCarDetailBean getMultiCarDetailBean() {
        return multiCarDetailBean;
    }

    public void setMultiCarDetailBean(MultiCarDetailBean multiCarDetailBean) {
        this.multiCarDetailBean = multiCarDetailBean;
    }

    public OrderDto() {
        params = UrlUtils.getRequestParams();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so such a value is ignored and any earlier
     * value stays. For example, put("a","1") followed by put("a","") leaves a=1.
     */
    public void put(String key, String value) {
        if(!TextUtils.isEmpty(value)){
            params.put(key, value);
        }
    }

    /**
     * The value argument is never consulted: the key is removed whatever it maps to, and a missing
     * key does nothing.
     */
    public void remove(String key, String value) {
        if(params.containsKey(key)){
            params.remove(key);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalars are written in an order different from their declaration, from releaseid first
        // to dingprice last. The constructor reads them in exactly this order.
        dest.writeString(this.releaseid);
        dest.writeString(this.time);
        dest.writeInt(this.usetime);
        dest.writeInt(this.usedistance);
        dest.writeInt(this.usetype);
        dest.writeInt(this.othernumber);
        dest.writeDouble(this.allprice);
        dest.writeDouble(this.leftprice);
        dest.writeInt(this.type);
        dest.writeDouble(this.dingprice);
        // writeParcelable records the class name before the data and accepts null, so either
        // nested bean may be absent. The reader passes each class's loader so the framework can
        // find its CREATOR.
        dest.writeParcelable(this.carDetailBean, flags);
        dest.writeParcelable(this.multiCarDetailBean, flags);

        // Written as the size, then key and value for each entry: {a=1, b=2} becomes 2, "a", "1",
        // "b", "2". Entry order follows the map's iteration and does not matter to the reader.
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected OrderDto(Parcel in) {
        this.releaseid = in.readString();
        this.time = in.readString();
        this.usetime = in.readInt();
        this.usedistance = in.readInt();
        this.usetype = in.readInt();
        this.othernumber = in.readInt();
        this.allprice = in.readDouble();
        this.leftprice = in.readDouble();
        this.type = in.readInt();
        this.dingprice = in.readDouble();
        this.carDetailBean = in.readParcelable(SignCarDetailBean.class.getClassLoader());
        this.multiCarDetailBean = in.readParcelable(MultiCarDetailBean.class.getClassLoader());

        int size = in.readInt();
        // The restored map is always a new HashMap presized to the count, whatever map type the
        // constructor first received.
        params = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            params.put(key, value);
        }
    }

    public static final Creator<OrderDto> CREATOR = new Creator<OrderDto>() {
        @Override
        public OrderDto createFromParcel(Parcel source) {
            return new OrderDto(source);
        }

        @Override
        public OrderDto[] newArray(int size) {
            return new OrderDto[size];
        }
    };
}
