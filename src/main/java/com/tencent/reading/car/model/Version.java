/*
 * Holds a version number and the red-dot settings that decide whether a tip badge shows, and
 * carries them between Android components as a Parcelable. showTips combines three fields: nothing
 * shows unless hasRedDot is set, and then forceOperation chooses whether remind decides or the
 * badge is forced on or off. Only version, remind and forceOperation go through the Parcel, in
 * that fixed order.
 */
package com.tencent.reading.car.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息类
 */

public class Version implements Parcelable {

    private int version = 1; // 默认为1

    /**
     * Only FORCE_UNSHOW is public; the other two modes are private, so code outside this class
     * passes the raw ints 1 and 2 to setForceOperation.
     */
    public static final int FORCE_UNSHOW = 0; // 不显示小红点
    private static final int SHOW_BY_VERSION = 1; // 根据版本显示小红点
    private static final int FORCE_SHOW = 2; // 强制小红点
    /**
     * 为false时不显示小红点
     */
    private boolean hasRedDot = false;
    private boolean remind = false;

    /**
     * forceOperation == 0 红点不显示
     * forceOperation == 1 只根据版本显示红点：hasRedDot=true，
     * remind=true显示，remind=false不显示
     * forceOperation == 2 hasRedDot=true时显示
     */
    private int forceOperation = FORCE_UNSHOW;

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    /**
     * Used by CREATOR. Fields not read here, such as hasRedDot, keep their field defaults.
     */
    public Version(Parcel in) {
        this.version = in.readInt();

        // writeToParcel stores remind as a single int
        this.remind = in.readInt() != 0;

        this.forceOperation = in.readInt();
    }

    /**
     * version stays 1 and forceOperation stays FORCE_UNSHOW, so showTips returns false until
     * setForceOperation is called.
     */
    public Version(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Example: hasRedDot true, forceOperation 1 and remind false give false. Any forceOperation
     * outside 0 to 2 matches no case and also gives false.
     */
    public boolean showTips() {
        boolean showTips = false;
        if (hasRedDot) {
            switch (forceOperation) {
                case FORCE_UNSHOW:
                    showTips = false;
                    break;
                case SHOW_BY_VERSION:
                    showTips = remind;
                    break;
                case FORCE_SHOW:
                    showTips = true;
                    break;
            }
        }
        return showTips;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean getRemind() {
        return remind;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public boolean isRemind() {
        return remind;
    }

    public int getForceOperation() {
        return forceOperation;
    }

    public void setForceOperation(int forceOperation) {
        this.forceOperation = forceOperation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor, or the values land in
        // the wrong fields.
        dest.writeInt(version);
        dest.writeInt(remind ? 1 : 0);
        dest.writeInt(forceOperation);
    }
}
