/*
 * Holds one dashboard card as a title plus six numbered value/label pairs, each a String mapped to
 * a camelCase JSON key. Pairs match by suffix: value with valueName, value1 with valueName1, and
 * so on up to value5 with valueName5. Any slot may be null, so a card with fewer figures leaves
 * its unused pairs null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

public class DashBoardCardModel {
    @SerializedName("title")
    private String title;
    @SerializedName("value")
    private String value;
    /**
     * valueName belongs to value only by naming. Nothing in the class ties the two together, so
     * setting one without the other leaves a half-filled pair.
     */
    @SerializedName("valueName")
    private String valueName;
    /**
     * Numbered keys start at value1 after the unsuffixed value. The six slots are therefore value
     * and value1 through value5, not value1 through value6.
     */
    @SerializedName("value1")
    private String value1;
    @SerializedName("valueName1")
    private String valueName1;
    @SerializedName("value2")
    private String value2;
    @SerializedName("valueName2")
    private String valueName2;
    @SerializedName("value3")
    private String value3;
    @SerializedName("valueName3")
    private String valueName3;
    @SerializedName("value4")
    private String value4;
    @SerializedName("valueName4")
    private String valueName4;
    @SerializedName("value5")
    private String value5;
    @SerializedName("valueName5")
    private String valueName5;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The figure is text. When Gson fills it, a JSON number such as 7 arrives as "7", so any
     * arithmetic on it needs parsing first.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValueName1() {
        return valueName1;
    }

    public void setValueName1(String valueName1) {
        this.valueName1 = valueName1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValueName2() {
        return valueName2;
    }

    public void setValueName2(String valueName2) {
        this.valueName2 = valueName2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValueName3() {
        return valueName3;
    }

    public void setValueName3(String valueName3) {
        this.valueName3 = valueName3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValueName4() {
        return valueName4;
    }

    public void setValueName4(String valueName4) {
        this.valueName4 = valueName4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValueName5() {
        return valueName5;
    }

    public void setValueName5(String valueName5) {
        this.valueName5 = valueName5;
    }
}
