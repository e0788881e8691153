/*
 * Measures the screen once and turns it into pixel sizes for the calculator layout, kept in static
 * fields that the static getters hand to other classes. getUnits reads the display metrics, then
 * calls calcWidthResolution for button and grid widths and calcHeightResolution for toolbar,
 * button and grid heights, and lastly derives the grid counts and an offset from the ad height.
 * Until getUnits runs, the getters return the fields' defaults. Both calc methods also compare the
 * measured dp size with resource integers to set isValidResolution.
 */
package com.fennolio.varcalculator;

import android.util.DisplayMetrics;
import android.view.Display;

class DisplaySizes {

    /**
     * Static, so all instances and callers share one set of values, written only by getUnits and
     * its helpers; sizes are in pixels unless named Dp.
     */
    private static int widthPixels, heightPixels, adHeight;
    private static int radText, editText, toolBarHeight, result;
    private static int button1height, button2height,textButton1height, textButton2height;
    private static int button1width, button2width,width,height,pageSize;
    private static int spanCount,spanCountWidth,recyclerView_height,heightDp,widthDp;
    private static float xdpi;
    /**
     * Starts true and stays true until getUnits has compared both dimensions.
     */
    private static boolean isValidResolution = true;
    private static String log;
    private static int addNewPosition,content1_padding;
    private static int pixels,spinnerWidth,spinnerHeight,spinnerTextSize;
    /**
     * Supplies the window manager and resources that every measurement reads.
     */
    private MainActivity mainActivity;

    DisplaySizes(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    static int getWidthDp() {
        return widthDp;
    }

    static boolean isValidResolution() {
        return isValidResolution;
    }

    static int getHeightDp() {
        return heightDp;
    }

    static int getSpinnerTextSize() {
        // Turns the pixel text size back into dp, e.g. 42 px at density 3 gives 14.
        return Math.round(spinnerTextSize/xdpi);
    }

    static int getRecyclerView_height(){
        return recyclerView_height;
    }

    void getUnits() {

         /* get real resolution */
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        xdpi = metrics.density;
        // Pixels divided by density give dp, e.g. 1080 px at density 3 gives 360 dp.
        widthDp = Math.round(widthPixels / xdpi);
        heightDp = Math.round(heightPixels / xdpi);
        content1_padding = (int)mainActivity.getResources().getDimension(R.dimen.content1_padding);
        // Must run after xdpi is set, because spinnerWidth uses it.
        calcWidthResolution();
        /* ViewPager width */
        int pagerWidth = widthPixels - 2 * content1_padding;
        // Columns are about 90 dp wide, capped at four, e.g. a 1032 px pager at density 3 gives
        // round(1032/270) = 4.
        spanCountWidth = Math.round(pagerWidth / (90 * xdpi));
        if (spanCountWidth > 4) spanCountWidth = 4;
        // Integer division truncates before Math.round, so 1032/4 gives a column width of 258.
        width = Math.round(pagerWidth / spanCountWidth);


        // adHeight is in pixels here because calcHeightResolution subtracts it from heightPixels;
        // it is only turned into dp afterwards.
        adHeight = Math.round(mainActivity.getResources().getDimension(R.dimen.ad_height));
        calcHeightResolution();

        // Rows are about 50 dp tall; xdpi is a float, so this division is not truncated, e.g.
        // 600/150 = 4.
        spanCount = Math.round(recyclerView_height / (50 * xdpi));


        height = Math.round(recyclerView_height / spanCount);
        // Items on one page: columns times rows.
        pageSize = spanCountWidth * spanCount;

        adHeight = Math.round(adHeight/xdpi);
        // Adds 80% of the ad height to itself, giving 1.8 times it, e.g. 50 dp gives 90 dp, which
        // is 270 px at density 3.
        double Height = adHeight + (adHeight - 0.2*adHeight);
        addNewPosition = (int)Math.round((Height)*xdpi);

        spinnerTextSize = (int) mainActivity.getResources().getDimension(R.dimen.button_textSize);
    }

    private boolean isValidWidthPixels(){

        // True only when the dp width equals the width integer in the resources.
        return mainActivity.getResources().getInteger(R.integer.width) == widthDp;

    }

    private boolean isValidHeightPixels(){

        return mainActivity.getResources().getInteger(R.integer.height) == heightDp;

    }

    private void calcWidthResolution() {

        // calculate widths for buttons precisely, fill empty pixels left also
        float button_padding = mainActivity.getResources().getDimension(R.dimen.button_padding);
        // Splits the width inside the side padding into six or five equal buttons, e.g. 1080 px
        // with 30 px padding gives 170 and 204.
        button1width = Math.round((widthPixels - 2f * button_padding) / 6f);
        button2width = Math.round((widthPixels - 2f * button_padding) / 5f);
        // The spinner is 6 dp narrower than a five-column button.
        spinnerWidth = button2width-Math.round(6*xdpi);
        // Sets the flag outright; calcHeightResolution then ANDs into it, so this method must run
        // first.
        isValidResolution = isValidWidthPixels();

    }

    private void calcHeightResolution() {

        // Height left for the layout once the ad is taken away.
        int size = heightPixels - adHeight;

        // Main Toolbar
        toolBarHeight = Math.round(size * 17f / 100);
        // The toolbar's inner height without padding on both sides; the three text rows below
        // share 97.2% of it.
        int toolBarHeight_ = Math.round(toolBarHeight - 2 * mainActivity.getResources().getDimension(R.dimen.content1_padding));
        radText = Math.round(toolBarHeight_ * 29f / 100);
        editText = Math.round(toolBarHeight_ * 36.2f/ 100);
        result = Math.round(toolBarHeight_ * 32f / 100);

        // Buttons
        textButton1height = Math.round(size * 3.56f/100);
        button1height = Math.round(size * 8.10f/100);

        textButton2height = Math.round(size * 3.39f/100);
        button2height = Math.round(size * 8.31f/100);

        // RecyclerView

        recyclerView_height = (button1height+textButton1height)*3 - (int)mainActivity.getResources().getDimension(R.dimen.recyclerView_padding);

        spinnerHeight = button2height;
        // Stays true only if both width and height match.
        isValidResolution = isValidResolution && isValidHeightPixels();
    }

    static int getSpinnerHeight() {
        return spinnerHeight;
    }

    static int getSpinnerWidth() {
        return spinnerWidth;
    }

    static int getRadText() {
        return radText;
    }

    static int getEditText() {
        return editText;
    }

    static int getResult() {
        return result;
    }

    static int getToolBarHeight() {
        return toolBarHeight;
    }

    static int getButton1height() {
        return button1height;
    }

    static int getButton2height() {
        return button2height;
    }

    static int getTextButton1height() {
        return textButton1height;
    }

    static int getTextButton2height() {
        return textButton2height;
    }

    static int getButton1width() {
        return button1width;
    }

    static int getButton2width() {
        return button2width;
    }

    static int getWidth() {
        return width;
    }

    static int getHeight() {
        return height;
    }

    static String getLog() {
        return log;
    }

    static int getSpanCount() {
        return spanCount;
    }

    static int getPageSize() {
        return pageSize;
    }

    static int getAddNewPosition() {
        return addNewPosition;
    }

    /**
     * Width of an item covering span columns.
     */
    static int getItemWidth(int span) {
        return width * span;
    }

    static int getItemHeight(int span){
        return height * span;
    }

    static int getPixels() {
        return pixels;
    }

    static float getXdpi() {
        return xdpi;
    }

    static int getSpanCountWidth() {
        return spanCountWidth;
    }

    /**
     * Resets the pixel and density fields of BaseActivity and sets its deleteAll flag.
     */
    private void remove() {
        BaseActivity.xdpi = 0;
        BaseActivity.pixels = 0;
        BaseActivity.deleteAll = true;
    }
}
