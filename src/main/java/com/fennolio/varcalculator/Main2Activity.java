/*
 * Shows the screen size in dp, the density with its dpi and two resource strings, computed as
 * MainActivity's DisplaySizes does. Tapping the text starts MainActivity through a new task stack,
 * with transition animations suppressed.
 */
package com.fennolio.varcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main2 );

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float xdpi = metrics.density;

        TextView t = findViewById(R.id.textView2);
        t.setText("width: " + Math.round(width/xdpi) + "dp");
        t.append(" height: " + Math.round(height/xdpi) + "dp");
        // Density times 160 gives dpi, e.g. 2.0 gives 320.
        t.append("\nxdpi: " + xdpi + " xdpi - " + xdpi*160 + "dpi");
        t.append("\nres: " + getResources().getString(R.string.res)  );
        t.append("\ndevice: " + getResources().getString(R.string.device));

        t.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {


                // Called around the launch so neither side of the switch animates.
                overridePendingTransition(0, 0);
                TaskStackBuilder.create(getBaseContext())
                        .addNextIntent(new Intent(getApplicationContext(), MainActivity.class))
                        .startActivities();
                overridePendingTransition(0, 0);

            }
        } );

    }


}
