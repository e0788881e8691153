/*
 * Holds one entry of the calculator's data list: its layout size, numeric value and expression,
 * text styling, and many int, String and boolean slots that other classes read and write. Most
 * members are plain accessors that store or return a field unchanged. setWidth and setHeight also
 * derive the item size through DisplaySizes, and setValue keeps the stored value finite.
 * BaseActivity keeps these objects in its static dataList and refills that list from SaveInfo.
 */
package com.fennolio.varcalculator;

import android.graphics.Color;

class Data {
    /**
     * Raw sizes; itemWidth and itemHeight are derived from them and have no setters of their own.
     */
    private int width,height;
    private int itemWidth,itemHeight;
    private int position;

    private int Var1,Var2,Var3,Var4,Var5;
    /**
     * e3, e4, e33 and e44 start at -1, while every other int field starts at Java's default of 0.
     */
    private int Equals,e3 = -1,e4 = -1,e33 = -1,e44 = -1;

    private int TheNumber,And,InResult,InVariable,Equals2,TheNumber2;

    /**
     * isNumeric starts true; the other flags start false.
     */
    private boolean data,isNumeric = true,editTextMode,root,checkBox,space,error,empty;

    private double value;
    /**
     * field, exp, monitorName and varExp start non-null, while id and id1 to id5 and e1, e2 and e5
     * start null until their setters run.
     */
    private String id,field = "",exp = "0",id1,id2,id3,id4,id5,e1,e2,e5,monitorName = "Monitor :",varExp = "↼";

    // default font
    private String txFont = "fonts/droidsans.ttf";
    private float txSize = 17;
    // Black Color
    private int txColor = 0xFF000000;
    /**
     * Kept separately from txColor, so setTxColor and setTextColor must both be called to keep the
     * name and the int in step.
     */
    private String textColor = "Black";
    private String textBackground = "50";
    /**
     * Color.parseColor turns the #RRGGBB string into an opaque ARGB int once for each new
     * instance.
     */
    private int txBackground = Color.parseColor("#E1F5FE");

    private int pos1,pos2,pos3,pos4,pos5;
    private boolean b1,b2,b3,startRun;
    /**
     * txBackgroundSelection0 and txBackgroundSelection1 start at 6 and 1; the other selection
     * indexes start at 0.
     */
    private int choice,txColorSelection0,txColorSelection1,txBackgroundSelection0 = 6,txBackgroundSelection1 = 1,txFontSelection;

    /**
     * Like the other pos, id and e accessors, this stores any value as given, with no range check,
     * so negative positions are kept.
     */
    int getPos3() {
        return pos3;
    }

    void setPos3(int pos3) {
        this.pos3 = pos3;
    }

    int getPos4() {
        return pos4;
    }

    void setPos4(int pos4) {
        this.pos4 = pos4;
    }

    String getId5() {
        return id5;
    }

    void setId5(String id5) {
        this.id5 = id5;
    }

    int getPos5() {
        return pos5;
    }

    void setPos5(int pos5) {
        this.pos5 = pos5;
    }

    /**
     * Returns -1 until setE33 runs, as does getE44 below.
     */
    int getE33() {
        return e33;
    }

    void setE33(int e33) {
        this.e33 = e33;
    }

    int getE44() {
        return e44;
    }

    void setE44(int e44) {
        this.e44 = e44;
    }

    /**
     * Returns "Monitor :" until a caller sets another title.
     */
    String getMonitorName() {
        return monitorName;
    }

    void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * Nothing in this class sets empty itself; it changes only through setEmpty.
     */
    boolean isEmpty() {
        return empty;
    }

    void setEmpty(boolean empty) {
        this.empty = empty;
    }

    int getTxFontSelection() {
        return txFontSelection;
    }

    void setTxFontSelection(int txFontSelection) {
        this.txFontSelection = txFontSelection;
    }

    int getTxColorSelection0() {
        return txColorSelection0;
    }

    void setTxColorSelection0(int txColorSelection0) {
        this.txColorSelection0 = txColorSelection0;
    }


    int getTxBackgroundSelection0() {
        return txBackgroundSelection0;
    }
    void setTxBackgroundSelection0(int txBackgroundSelection0) {
        this.txBackgroundSelection0 = txBackgroundSelection0;
    }


    int getTxColorSelection1() {
        return txColorSelection1;
    }

    void setTxColorSelection1(int txColorSelection1) {
        this.txColorSelection1 = txColorSelection1;
    }


    int getTxBackgroundSelection1() {
        return txBackgroundSelection1;
    }

    void setTxBackgroundSelection1(int txBackgroundSelection1) {
        this.txBackgroundSelection1 = txBackgroundSelection1;
    }

    /**
     * Starts as "0", so a new entry shows zero before any expression is set.
     */
    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextBackground() {
        return textBackground;
    }

    public void setTextBackground(String textBackground) {
        this.textBackground = textBackground;
    }

    /**
     * Starts as "↼" until a caller sets another expression.
     */
    String getVarExp() {
        return varExp;
    }
    void setVarExp(String varExp) {
        this.varExp = varExp;
    }
    /**
     * Returns the font path string as stored, starting with the droidsans asset path.
     */
    String getTxFont() {
        return txFont;
    }
    void setTxFont(String txFont) {
        this.txFont = txFont;
    }
    float getTxSize() {
        return txSize;
    }
    void setTxSize(float txSize) {
        this.txSize = txSize;
    }
    int getTxColor() {
        return txColor;
    }
    void setTxColor(int txColor) {
        this.txColor = txColor;
    }
    int getTxBackground() {
        return txBackground;
    }
    void setTxBackground(int txBackground) {
        this.txBackground = txBackground;
    }
    boolean isError() {
        return error;
    }
    void setError(boolean error) {
        this.error = error;
    }

    boolean isEditTextMode() {
        return editTextMode;
    }
    void setEditTextMode(boolean editTextMode) {
        this.editTextMode = editTextMode;
    }

    /**
     * Derived size that changes only through setWidth, so it is 0 before the first call.
     */
    int getItemWidth() {
        return itemWidth;
    }

    /**
     * Derived size that changes only through setHeight, so it is 0 before the first call.
     */
    int getItemHeight() {
        return itemHeight;
    }
    boolean isData() {
        return data;
    }
    void setData(boolean data) {
        this.data = data;
    }
    /**
     * Starts true, unlike the other flags, so a new entry counts as numeric until
     * setNumeric(false) runs.
     */
    boolean isNumeric() {
        return isNumeric;
    }
    void setNumeric(boolean numeric) {
        isNumeric = numeric;
    }
    boolean isRoot() {
        return root;
    }
    void setRoot(boolean root) {
        this.root = root;
    }
    int getPosition() {
        return position;
    }
    void setPosition(int position) {
        this.position = position;
    }
    boolean isCheckBox() {
        return checkBox;
    }
    void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }
    int getChoice() {
        return choice;
    }
    void setChoice(int choice) {
        this.choice = choice;
    }
    boolean isSpace() {
        return space;
    }
    void setSpace(boolean space) {
        this.space = space;
    }
    int getWidth() {
        return width;
    }
    /**
     * Stores the raw width and recomputes itemWidth from it through DisplaySizes.getItemWidth, so
     * the two stay in step.
     */
    void setWidth(int width) {
        this.width = width;
        this.itemWidth = DisplaySizes.getItemWidth(width);
    }
    int getHeight() {
        return height;
    }
    /**
     * Stores the raw height and recomputes itemHeight through DisplaySizes.getItemHeight.
     */
    void setHeight(int height) {
        this.height = height;
        this.itemHeight = DisplaySizes.getItemHeight(height);
    }
    /**
     * Always finite, because setValue is the only assignment to value and a new instance starts at
     * 0.0.
     */
    double getValue() {
        return value;
    }
    void setValue(double value) {
        // The stored value is never NaN or infinite. NaN becomes 0, and an infinity becomes
        // Double.MAX_VALUE with its sign, so 1/0 stores about 1.797e308 and -1/0 about -1.797e308.
        if (Double.isNaN(value)) {
            this.value = 0.00;
        } else if (Double.isInfinite(value)) {
            this.value = Math.copySign(Double.MAX_VALUE, value);
        } else this.value = value;
    }
    String getField() {
        return field;
    }
    void setField(String field) {
        this.field = field;
    }
    String getId() {
        return id;
    }
    void setId(String id) {
        this.id = id;
    }
    int getTheNumber() {
        return TheNumber;
    }
    void setTheNumber(int theNumber) {
        TheNumber = theNumber;
    }
    int getAnd() {
        return And;
    }
    void setAnd(int and) {
        And = and;
    }
    int getInResult() {
        return InResult;
    }
    void setInResult(int inResult) {
        InResult = inResult;
    }
    int getInVariable() {
        return InVariable;
    }
    void setInVariable(int inVariable) {
        InVariable = inVariable;
    }
    int getEquals2() {
        return Equals2;
    }
    void setEquals2(int equals2) {
        Equals2 = equals2;
    }
    int getTheNumber2() {
        return TheNumber2;
    }
    void setTheNumber2(int theNumber2) {
        TheNumber2 = theNumber2;
    }
    int getPos1() {
        return pos1;
    }
    void setPos1(int pos1) {
        this.pos1 = pos1;
    }
    int getPos2() {
        return pos2;
    }
    void setPos2(int pos2) {
        this.pos2 = pos2;
    }
    /**
     * Returns null until setId1 runs, as do the other id and e string getters.
     */
    String getId1() {
        return id1;
    }
    void setId1(String id1) {
        this.id1 = id1;
    }
    String getId2() {
        return id2;
    }
    void setId2(String id2) {
        this.id2 = id2;
    }

    String getId3() {
        return id3;
    }
    void setId3(String id3) {
        this.id3 = id3;
    }

    String getId4() {
        return id4;
    }
    void setId4(String id4) {
        this.id4 = id4;
    }

    String getE1() {
        return e1;
    }
    void setE1(String e1) {
        this.e1 = e1;
    }
    String getE2() {
        return e2;
    }
    void setE2(String e2) {
        this.e2 = e2;
    }
    /**
     * Returns -1 until setE3 runs.
     */
    int getE3() {
        return e3;
    }
    void setE3(int e3) {
        this.e3 = e3;
    }
    /**
     * Returns -1 until setE4 runs.
     */
    int getE4() {
        return e4;
    }
    void setE4(int e4) {
        this.e4 = e4;
    }
    String getE5() {
        return e5;
    }
    void setE5(String e5) {
        this.e5 = e5;
    }
    boolean isB1() {
        return b1;
    }
    void setB1(boolean b1) {
        this.b1 = b1;
    }
    boolean isB2() {
        return b2;
    }
    void setB2(boolean b2) {
        this.b2 = b2;
    }
    boolean isB3() {
        return b3;
    }
    void setB3(boolean b3) {
        this.b3 = b3;
    }
    /**
     * Starts false and changes only through setStartRun.
     */
    boolean isStartRun() {
        return startRun;
    }
    void setStartRun(boolean startRun) {
        this.startRun = startRun;
    }
    /**
     * The matching setter, setEquals, comes at the end of the class.
     */
    int getEquals() {
        return Equals;
    }
    /**
     * Var1 to Var5 start at 0 and store any int given, without checks.
     */
    int getVar1() {
        return Var1;
    }
    void setVar1(int var1) {
        Var1 = var1;
    }
    int getVar2() {
        return Var2;
    }
    void setVar2(int var2) {
        Var2 = var2;
    }
    int getVar3() {
        return Var3;
    }
    void setVar3(int var3) {
        Var3 = var3;
    }
    int getVar4() {
        return Var4;
    }
    void setVar4(int var4) {
        Var4 = var4;
    }
    int getVar5() {
        return Var5;
    }
    void setVar5(int var5) {
        Var5 = var5;
    }
    void setEquals(int equals) {
        Equals = equals;
    }
}
