/*
 * Holds the calculator's shared state in static fields, so every activity in the process reads and
 * writes the same values. On each onCreate it first restores the data list and then the saved
 * session fields, each only when SaveInfo reports that it exists. It then reloads the user
 * settings unconditionally. Callers such as data() and size() read the static dataList and
 * dataListPosition directly.
 */
package com.fennolio.varcalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity{

    /**
     * Only vibrator starts true here; degrees gets Java's default of false until onCreate reloads
     * it.
     */
    public static boolean degrees,vibrator = true;
    static boolean save;
    static boolean deleteAll,isExpanded[];
    public static boolean disableMonitors,screenOn,instantResult;
    public static int duration;
    static String mainExp = " \u21bc",mainMathDisplay = "\u21bc",Exp = "0 ";
    public static String decimalFormat;
    static float xdpi = 0F;
    public static int pixels;
    static boolean addPageInStart;

    public static int dataListPosition,pages,INDEX;
    static double fx;
    public static ArrayList <Data> dataList = new ArrayList<>();
    /**
     * Returns the entry at dataListPosition; the position must lie inside dataList, or get throws
     * IndexOutOfBoundsException.
     */
    public static Data data ()
    {
        return dataList.get(dataListPosition);
    }
    static int size ()
    {
        return dataList.size();
    }
    SavedClass aClass = new SavedClass() ;
    final char[] alf = {'y','z','w','v','a','b','c','d','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u'};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no list is stored, the existing static list is kept and addPageInStart is set to
        // record that nothing was restored.
        if (SaveInfo.isDataListExist(getApplicationContext())) {
            dataList = SaveInfo.restoreDataList(getApplicationContext());
        } else {
            addPageInStart = true;
        }
        // Each session field is copied out of the restored SavedClass; without stored data the
        // fields keep their current values.
        if (SaveInfo.isDataExist(getApplicationContext())) {
            aClass = SaveInfo.restoreData(getApplicationContext());
            dataListPosition = aClass.getDataListPosition();
            fx = aClass.getFx();
            mainExp = aClass.getMainExp();
            mainMathDisplay = aClass.getMainMathDisplay();
            pages = aClass.getPages();
            INDEX = aClass.getINDEX();
            Exp = aClass.getExp();
            xdpi = aClass.getXdpi();
            pixels = aClass.getPixels();
        }
        degrees = SaveInfo.applyUnit(BaseActivity.this);
        decimalFormat = SaveInfo.applyNumberFormat(BaseActivity.this);
        disableMonitors = SaveInfo.applyDisableMonitors(BaseActivity.this);
        // The flag is stored inverted: save is true exactly when applySaving returns false.
        save = !SaveInfo.applySaving(BaseActivity.this);
        screenOn = SaveInfo.applyScreenOn(BaseActivity.this);
        duration = SaveInfo.applyDuration(BaseActivity.this);
        instantResult = SaveInfo.applyInstantResult(BaseActivity.this);
    }

    /**
     * Colour choice constants, numbered consecutively from 0 to 13.
     */
    static final int Indigo = 0;
    static final int Teal = 1;
    static final int Brown = 2;
    static final int DeepPurple = 3;
    static final int BlueGrey = 4;
    static final int Green = 5;
    static final int Blue = 6;
    static final int Pink = 7;
    static final int Purple = 8;
    static final int Cyan = 9;
    static final int LightBlue = 10;
    static final int LightGreen = 11;
    static final int Red = 12;
    static final int Grey = 13;
}
