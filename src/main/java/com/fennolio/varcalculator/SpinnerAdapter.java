/*
 * Supplies the views of a spinner whose entries are the strings in ids. The type passed to the
 * constructor picks the styling: white text with layout sizes from DisplaySizes for KEY_TYPE, or
 * black 16-size text for RESULT_TYPE. getView and getDropDownView both pass the row's TextView
 * through setAttr, so the closed spinner and its open list look the same.
 */
package com.fennolio.varcalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class SpinnerAdapter extends BaseAdapter {
	final static int KEY_TYPE = 0;
	final static int RESULT_TYPE = 1;
	/**
	 * MONITOR_TYPE has no case in setAttr, so its rows keep the text and style of the inflated
	 * layout.
	 */
	final static int MONITOR_TYPE = 2;
	private String[] ids;
	private LayoutInflater layoutInflater;
	private Activity activity;
	private int spinnerType;
	SpinnerAdapter(int spinnerType, String[] ids, Activity activity) {
		this.ids = ids;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.spinnerType = spinnerType;
		this.activity = activity;
	}
	public int getCount() {
		return ids.length;
	}
	/**
	 * Returns the position rather than the string; a caller that needs the text has to index ids
	 * itself.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Sets the text, colour, font and size of one row for the current spinner type; both view
	 * methods call it on every bind, including for recycled views.
	 */
	private void setAttr(TextView tv, int position){
		switch (spinnerType){
			case KEY_TYPE:
				tv.setText(ids[position]);
				tv.setTextColor(Color.WHITE);
				tv.setLayoutParams(new LinearLayout.LayoutParams(DisplaySizes.getSpinnerWidth(), DisplaySizes.getSpinnerHeight()));
				tv.setTypeface(FontCache.getTypeface(activity,"fonts/urw-palladio-l-bold.ttf"));
				tv.setTextSize(DisplaySizes.getSpinnerTextSize());
				break;
			case RESULT_TYPE:
				tv.setText(ids[position]);
				tv.setTextColor(Color.BLACK);
				tv.setTypeface(FontCache.getTypeface(activity,"fonts/leaguegothic_regular.otf"));
				tv.setTextSize(16);
				break;
			default:
				break;
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused as it is, and only a missing one is inflated, without a
		// parent.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.spinner, null);
		}
		final TextView tv = view.findViewById(R.id.textSpinner);
		setAttr(tv, position);
		return view;
	}
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter's getDropDownView builds its view through getView, so each drop-down row is
		// styled by setAttr twice.
		View view = super.getDropDownView(position, convertView, parent);
		final TextView tv = view.findViewById(R.id.textSpinner);
		setAttr(tv, position);
		return view;
	}
}
