/*
 * Carries the state of a car search filter: three option lists (cars, car classes and colors) and
 * one chosen index per list, passed between Android components as a Parcelable. Each list element
 * is one of three nested Parcelable types, and each carries its own select flag. Selection is
 * therefore held both as indices on the outer object and as per-item flags, and this class does
 * nothing to keep the two in sync. writeToParcel writes the three indices and then the three
 * lists, and the Parcel constructor reads them back in that order.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchFilterBean implements Parcelable{
    /**
     * Each index starts at -1, which no list position can equal, until a setter stores a choice.
     * The setters accept any int without checking it against the list size.
     */
    private int carselect = -1;
    private int typeselect = -1;
    private int colorselect = -1;

    /**
     * The lists start out null. For a null list, writeTypedList writes a count of -1, which
     * createTypedArrayList turns back into null rather than an empty list.
     */
    private List<HotcarBean> hotcar;
    private List<CarclassBean> carclass;
    private List<CarcolorBean> carcolor;

    public int getCarselect() {
        return carselect;
    }

    public void setCarselect(int carselect) {
        this.carselect = carselect;
    }

    public int getTypeselect() {
        return typeselect;
    }

    public void setTypeselect(int typeselect) {
        this.typeselect = typeselect;
    }

    public int getColorselect() {
        return colorselect;
    }

    public void setColorselect(int colorselect) {
        this.colorselect = colorselect;
    }

    public List<HotcarBean> getHotcar() {
        return hotcar;
    }

    public void setHotcar(List<HotcarBean> hotcar) {
        this.hotcar = hotcar;
    }

    public List<CarclassBean> getCarclass() {
        return carclass;
    }

    public void setCarclass(List<CarclassBean> carclass) {
        this.carclass = carclass;
    }

    public List<CarcolorBean> getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(List<CarcolorBean> carcolor) {
        this.carcolor = carcolor;
    }

    public SearchFilterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is three ints, then hotcar, carclass and carcolor. Swapping two lists
        // here without changing the reader would hand one list's bytes to another type's CREATOR.
        dest.writeInt(this.carselect);
        dest.writeInt(this.typeselect);
        dest.writeInt(this.colorselect);
        dest.writeTypedList(hotcar);
        dest.writeTypedList(carclass);
        dest.writeTypedList(carcolor);
    }

    protected SearchFilterBean(Parcel in) {
        this.carselect = in.readInt();
        this.typeselect = in.readInt();
        this.colorselect = in.readInt();
        // Each call builds a new ArrayList whose elements come from that element type's CREATOR.
        // After a round trip the lists and items are always fresh objects, not the sender's
        // instances.
        hotcar = in.createTypedArrayList(HotcarBean.CREATOR);
        carclass = in.createTypedArrayList(CarclassBean.CREATOR);
        carcolor = in.createTypedArrayList(CarcolorBean.CREATOR);
    }

    /**
     * Looked up by name when a SearchFilterBean is unparcelled. The nested types have their own
     * CREATORs, which the constructor uses for the lists.
     */
    public static final Creator<SearchFilterBean> CREATOR = new Creator<SearchFilterBean>() {
        @Override
        public SearchFilterBean createFromParcel(Parcel source) {
            return new SearchFilterBean(source);
        }

        @Override
        public SearchFilterBean[] newArray(int size) {
            return new SearchFilterBean[size];
        }
    };

    /**
     * One car option: a display string, an id, and ishot, which is kept as a String rather than a
     * boolean. select is the item's own checked flag.
     */
    public static class HotcarBean implements Parcelable {

        private String car;
        private String carid;
        private String ishot;
        private boolean select;

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getCarid() {
            return carid;
        }

        public void setCarid(String carid) {
            this.carid = carid;
        }

        public String getIshot() {
            return ishot;
        }

        public void setIshot(String ishot) {
            this.ishot = ishot;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.car);
            dest.writeString(this.carid);
            dest.writeString(this.ishot);
            // A boolean is sent as a single byte, 1 or 0. The reader treats any nonzero byte as
            // true.
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        public HotcarBean() {
        }

        protected HotcarBean(Parcel in) {
            this.car = in.readString();
            this.carid = in.readString();
            this.ishot = in.readString();
            this.select = in.readByte() != 0;
        }

        public static final Creator<HotcarBean> CREATOR = new Creator<HotcarBean>() {
            @Override
            public HotcarBean createFromParcel(Parcel source) {
                return new HotcarBean(source);
            }

            @Override
            public HotcarBean[] newArray(int size) {
                return new HotcarBean[size];
            }
        };
    }

    /**
     * A car class option made of a name and a select flag, parcelled as a string followed by a
     * byte.
     */
    public static class CarclassBean implements Parcelable {

        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        public CarclassBean() {
        }

        protected CarclassBean(Parcel in) {
            this.name = in.readString();
            this.select = in.readByte() != 0;
        }

        public static final Creator<CarclassBean> CREATOR = new Creator<CarclassBean>() {
            @Override
            public CarclassBean createFromParcel(Parcel source) {
                return new CarclassBean(source);
            }

            @Override
            public CarclassBean[] newArray(int size) {
                return new CarclassBean[size];
            }
        };
    }

    /**
     * A color option: a color string, a code string and a select flag, parcelled in that order,
     * with the flag sent as one byte.
     */
    public static class CarcolorBean implements Parcelable {

        private String color;
        private String code;
        private boolean select;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.color);
            dest.writeString(this.code);
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        public CarcolorBean() {
        }

        protected CarcolorBean(Parcel in) {
            this.color = in.readString();
            this.code = in.readString();
            this.select = in.readByte() != 0;
        }

        public static final Creator<CarcolorBean> CREATOR = new Creator<CarcolorBean>() {
            @Override
            public CarcolorBean createFromParcel(Parcel source) {
                return new CarcolorBean(source);
            }

            @Override
            public CarcolorBean[] newArray(int size) {
                return new CarcolorBean[size];
            }
        };
    }
}
