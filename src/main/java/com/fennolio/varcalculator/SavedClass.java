/*
 * Holds one snapshot of app state as plain fields with getters and setters. SaveInfo.saveData
 * writes the whole snapshot as Gson JSON, and restoreData rebuilds it. The class has a no-argument
 * constructor, so field initializers run on restore: mainMathDisplay and mainExp keep their
 * starting values when the JSON lacks those keys. Other unset fields stay at Java defaults, 0 or
 * null.
 */
package com.fennolio.varcalculator;

class SavedClass {
    private String appVersion, exp;
    private int pixels, INDEX, pages, dataListPosition;
    private float xdpi;
    private double fx;
    private String mainMathDisplay = "\u21bc", mainExp = "\u2299\u21bc";

    String getAppVersion() {
        return appVersion;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    int getPixels() {
        return pixels;
    }

    void setPixels(int pixels) {
        this.pixels = pixels;
    }

    float getXdpi() {
        return xdpi;
    }

    void setXdpi(float xdpi) {
        this.xdpi = xdpi;
    }

    String getExp() {
        return exp;
    }

    void setExp(String exp) {
        this.exp = exp;
    }

    int getINDEX() {
        return INDEX;
    }

    void setINDEX(int INDEX) {
        this.INDEX = INDEX;
    }

    int getPages() {
        return pages;
    }

    void setPages(int pages) {
        this.pages = pages;
    }

    int getDataListPosition() {
        return dataListPosition;
    }

    void setDataListPosition(int dataListPosition) {
        this.dataListPosition = dataListPosition;
    }

    double getFx() {
        return fx;
    }

    void setFx(double fx) {
        this.fx = fx;
    }

    String getMainMathDisplay() {
        return mainMathDisplay;
    }

    void setMainMathDisplay(String mainMathDisplay) {
        this.mainMathDisplay = mainMathDisplay;
    }

    String getMainExp() {
        return mainExp;
    }

    void setMainExp(String mainExp) {
        this.mainExp = mainExp;
    }
}
