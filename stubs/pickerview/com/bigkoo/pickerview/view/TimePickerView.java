// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: Android's date picker
// dialog for the year, month and day fields, then its time picker dialog for hour and minute, starting
// from now; the picked moment goes to OnTimeSelectListener.onTimeSelect(date, null).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The library shows its own wheel picker, but this stub shows the system date dialog and then the
 * system time dialog, one after the other.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Integer submitColor;
    private final Integer cancelColor;
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Integer submitColor, Integer cancelColor) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    public void show() {
        // No seconds field is ever offered here. With type[5] set, the current second stays as it
        // is, where the library shows a seconds wheel to pick from.
        if (!type[5]) calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (type[0] || type[1] || type[2]) {
            showDate();
        } else if (type[3] || type[4]) {
            showTime();
        } else {
            deliver();
        }
    }

    private void showDate() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (type[3] || type[4]) {
                    showTime();
                } else {
                    deliver();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        colour(dialog);
    }

    private void showTime() {
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                deliver();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
        colour(dialog);
    }

    private void colour(AlertDialog dialog) {
        dialog.show();
        if (submitColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        if (cancelColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }

    private void deliver() {
        if (listener != null) listener.onTimeSelect(calendar.getTime(), null);
    }
}
