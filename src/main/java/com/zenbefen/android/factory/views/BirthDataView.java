/*
 * Builds a white vertical panel in code: a centred title, a row of three NumberPickers for year,
 * month and day, and a confirm button. The pickers store indices starting at 0 and only display
 * shifted labels. So setTime takes indices, and the listener receives indices as strings, not the
 * numbers shown. Nothing is reported until the confirm button is pressed with a listener set.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

import java.util.Calendar;

/**
 * 选择出生日期：年、月、日三列显示日期，确定后回调三列的序号（年从 1930 年起，月、日从 0 起）
 */
public class BirthDataView extends LinearLayout {

    public interface OnDateSelectListener {
        /**
         * Each argument is a picker index as text: for example, year "0" is shown as 1930 and
         * month "0" is shown as 1.
         */
        void onDateSelect(String year, String month, String day);

        void goFinish();
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnDateSelectListener listener;

    public BirthDataView(Activity activity, String title) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        addView(titleView);
        LinearLayout pickers = new LinearLayout(activity);
        pickers.setGravity(Gravity.CENTER);
        // Year indices run from 0 to the current year minus 1930, so the last entry displayed is
        // always the current year.
        year = picker(activity, pickers, Calendar.getInstance().get(Calendar.YEAR) - 1930, 1930);
        month = picker(activity, pickers, 11, 1);
        // The day column always has 31 entries, labelled 1 to 31, whatever month is selected.
        day = picker(activity, pickers, 30, 1);
        addView(pickers);
        Button ok = new Button(activity);
        ok.setText(R.string.usercenter_harvest_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener the click is ignored, and this class never calls goFinish
                    // itself.
                    listener.onDateSelect(String.valueOf(year.getValue()), String.valueOf(month.getValue()), String.valueOf(day.getValue()));
                }
            }
        });
        addView(ok);
    }

    /**
     * 序号 0..max，显示 first 起的数
     */
    private static NumberPicker picker(Activity activity, LinearLayout parent, int max, int first) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // max is the highest index, not a count: the month picker passes 11 to get twelve entries.
        picker.setMaxValue(max);
        // There is one label per index, with label[i] = first + i; for months, first 1 and max 11
        // give "1" through "12".
        String[] shown = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            shown[i] = String.valueOf(first + i);
        }
        picker.setDisplayedValues(shown);
        parent.addView(picker);
        return picker;
    }

    /**
     * 序号超出范围时取最近的一端
     */
    public void setTime(int yearIndex, int monthIndex, int dayIndex) {
        year.setValue(yearIndex);
        month.setValue(monthIndex);
        day.setValue(dayIndex);
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping lets a wheel move from its last entry back to its first, for example from month
        // 12 to month 1.
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}
