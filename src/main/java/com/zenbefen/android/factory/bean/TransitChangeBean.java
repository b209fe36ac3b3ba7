/*
 * Holds one transit plan as text fields, each with a getter and setter, so it can be kept as a
 * favourite and passed around as a Serializable. Nothing here checks or converts values:
 * distances, position and type stay text, and fields a plan does not use simply stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Transit plan of a transfer search; favourites are stored with FinalDb and found by
 * position, start and end.
 */
public class TransitChangeBean implements Serializable {
    /**
     * No accessor touches this key, so objects built in code keep the int default of 0.
     */
    private int id; // FinalDb primary key
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or renaming a field makes copies serialized earlier unreadable.
     */
    private String start;
    private String end;
    private String line_name;
    private String distance;
    /**
     * position is a String, not an int, so a caller storing a list index converts it first, e.g.
     * String.valueOf(2) gives "2".
     */
    private String position;
    private String type;
    /**
     * station1 and station2, line1 to line3 and distance1 to distance3 are independent fields; no
     * code here keeps their counts in step.
     */
    private String station1;
    private String station2;
    private String line1;
    private String line2;
    private String line3;
    private String distance1;
    private String distance2;
    private String distance3;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStation1() {
        return station1;
    }

    public void setStation1(String station1) {
        this.station1 = station1;
    }

    public String getStation2() {
        return station2;
    }

    public void setStation2(String station2) {
        this.station2 = station2;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getDistance1() {
        return distance1;
    }

    public void setDistance1(String distance1) {
        this.distance1 = distance1;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public String getDistance3() {
        return distance3;
    }

    public void setDistance3(String distance3) {
        this.distance3 = distance3;
    }
}
