/*
 * Shows the app's saved preferences and writes them back when the user leaves. onCreate loads the
 * current values from the static fields of BaseActivity into a seek bar, a unit spinner, a digits
 * field and four switches, and wires two text links, one for rating and one for wiping all data.
 * Nothing is stored while the controls change. Only onBackPressed applies the changes through
 * applyChanges, which writes each value with SaveInfo, reloads the BaseActivity fields from it and
 * brings MainActivity forward. The seek bar listener and applyChanges share Progress, the chosen
 * vibration length in milliseconds.
 */
package com.fennolio.varcalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

public class Settings extends AppCompatActivity{
	SeekBar seekBar;
	EditText digitsField;
	Spinner unitSpinner;
	Vibrator vibrator;
	/**
	 * Vibration length in ms as the seek bar last reported it, or the stored length if the bar was
	 * never moved; applyChanges saves this value.
	 */
	int Progress;
	Switch screenOnSwitch, disableMonitorsSwitch, savingSwitch, instantResultSwitch;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		final TextView durationText = findViewById(R.id.textView0);
		// The label shows the stored length at first, and the seek bar listener updates it
		// afterwards.
		String duration = String.valueOf(BaseActivity.duration) + " ms";
		durationText.setText(duration);
		seekBar = findViewById(R.id.seekBar);
			// The seek bar works in steps of 10 ms
			seekBar.setProgress(BaseActivity.duration / 10);
			Progress = BaseActivity.duration;
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
					// The seek bar counts in steps of 10 ms, so progress 5 means 50 ms. Every
					// change to a length above 0 vibrates once for it as a preview.
					Progress = progressValue * 10;
					String duration = String.valueOf(Progress) + " ms";
					durationText.setText(duration);
					// A length of 0 skips the preview, because VibrationEffect.createOneShot
					// rejects a duration that is not positive.
					if (Progress == 0) return;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// The second argument is the amplitude on the platform's 1 to 255 scale,
						// so the preview is a weak buzz.
						vibrator.vibrate(VibrationEffect.createOneShot(Progress, 10));
					} else {
						vibrator.vibrate(Progress);
					}
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			unitSpinner = findViewById(R.id.spinner3);
			ArrayAdapter<String> localAdapter = new ArrayAdapter<>(Settings.this, R.layout.monitor_spinner, getResources().getStringArray(R.array.pref_unit));
			localAdapter.setDropDownViewResource(R.layout.monitor_spinner);
			unitSpinner.setAdapter(localAdapter);
			// Position 0 of the unit list stands for degrees being false and position 1 for true;
			// applyChanges reads the position back with the same mapping.
			if (!BaseActivity.degrees) {
				unitSpinner.setSelection(0);
			}else {
				unitSpinner.setSelection(1);
			}
			digitsField = findViewById(R.id.editText);
			// The field shows the length of the stored format string minus 5, so a 14-character
			// format shows as 9.
			digitsField.setText( String.valueOf((BaseActivity.decimalFormat.length()-5)));
            screenOnSwitch = findViewById(R.id.switch0);
			screenOnSwitch.setChecked(BaseActivity.screenOn);
			disableMonitorsSwitch = findViewById(R.id.switch4);
			savingSwitch = findViewById(R.id.switch5);
			disableMonitorsSwitch.setChecked(BaseActivity.disableMonitors);
			// The saving switch shows the inverse of BaseActivity.save; applyChanges inverts it
			// again when it reloads save, so the two stay consistent.
			savingSwitch.setChecked(!BaseActivity.save);
			instantResultSwitch= findViewById(R.id.switch6);
			instantResultSwitch.setChecked(BaseActivity.instantResult);
		TextView txReturn = findViewById(R.id.textView11);
		TextView rating = findViewById(R.id.textView12);
		rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayStore.openAppRating(getApplicationContext());
			}
		});
		txReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
				builder.setMessage("Do you want to delete everything!!!")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								SaveInfo.removerAll(getApplicationContext());
								// The flag is set after the stored data is removed and before
								// MainActivity is started again, so that start can see it.
								BaseActivity.deleteAll = true;
								// Called before and after starting the new stack so that neither
								// this screen nor MainActivity animates.
								Settings.this.overridePendingTransition(0, 0);
								TaskStackBuilder.create(getBaseContext())
										.addNextIntent(new Intent(getBaseContext(), MainActivity.class))
										.startActivities();
								Settings.this.overridePendingTransition(0, 0);
								Settings.this.finish();
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Any entry longer than two characters, such as "100", is replaced by "16" and the screen
		// stays open, so the user has to press back a second time to save.
		if(digitsField.getText().length()>2){
			digitsField.setText("16");
		}else{
			applyChanges();
			super.onBackPressed();
		}
	}

	/**
	 * Saves every control through SaveInfo, then updates BaseActivity so that the running app uses
	 * the new settings without reloading them.
	 */
	private void applyChanges(){
		if(unitSpinner.getSelectedItemPosition() == 0) {
			SaveInfo.setUnit(Settings.this,false);
		}else {
			SaveInfo.setUnit(Settings.this,true);
		}
		String digits = digitsField.getText().toString();
		// An empty field saves 9 digits, and any number outside 1 to 16, such as 0 or 20, saves
		// 16.
		if(digits.isEmpty()){
			SaveInfo.setNumberFormat(Settings.this,9);
		}else {
			int digit = Integer.parseInt(digits);
			if (digit < 1 || digit > 16) {
				SaveInfo.setNumberFormat(Settings.this, 16);
			} else {
				SaveInfo.setNumberFormat(Settings.this, digit);
			}
		}
		SaveInfo.setDisableMonitors(Settings.this,disableMonitorsSwitch.isChecked());
		SaveInfo.setSaving(Settings.this,savingSwitch.isChecked());
		SaveInfo.setScreenOn(Settings.this,screenOnSwitch.isChecked());
		SaveInfo.setInstantResult(Settings.this,instantResultSwitch.isChecked());
		BaseActivity.instantResult = instantResultSwitch.isChecked();
		BaseActivity.screenOn = screenOnSwitch.isChecked();
		SaveInfo.setDuration(Settings.this,Progress);
		BaseActivity.duration = Progress;
		// These four values are read back through SaveInfo rather than copied from the controls,
		// so BaseActivity holds exactly what was stored.
		BaseActivity.degrees = SaveInfo.applyUnit(Settings.this);
		BaseActivity.decimalFormat = SaveInfo.applyNumberFormat(Settings.this);
		BaseActivity.disableMonitors = SaveInfo.applyDisableMonitors(Settings.this);
		BaseActivity.save = !SaveInfo.applySaving(Settings.this);
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and removes the activities above
		// it, so this screen does not stay on the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
