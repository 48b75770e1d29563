/*
 * Highlights a single calendar day in bold at 1.4 times the normal size. The day starts as today
 * and can be replaced with setDate. The calendar calls shouldDecorate for each day and applies
 * decorate only where it returns true.
 */
package com.evnelor.decorator;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Shows one day, today until setDate is called, in larger bold text.
 */
public class OneDayDecorator implements DayViewDecorator {

    private CalendarDay date;

    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check means a null day decorates nothing.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // 1.4f draws the day number at 140% of its normal size.
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    public void setDate(Date date) {
        // Changes only the stored day. Days already drawn keep their look until the calendar runs
        // its decorators again.
        this.date = CalendarDay.from(date);
    }
}
