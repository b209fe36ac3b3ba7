/*
 * Carries a picture's on-screen rectangle between Android components as a Parcelable of four ints.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Place and size, in pixels, of the picture that was tapped to open the photo viewer; the
 * viewer animates from it.
 */
public class Position implements Parcelable {
    public int left;
    public int top;
    public int width;
    public int height;

    public Position() {
    }

    /**
     * Reads in the exact order writeToParcel writes: left, top, width, height; changing one side
     * alone shifts values, e.g. a written left of 40 would come back as top.
     */
    protected Position(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Android looks this public static field up by the name CREATOR when rebuilding a Position
     * from a Parcel.
     */
    public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
