/*
 * These tests cover the power use charts on QuantityDetailsActivity. They cover the week, day and
 * month periods, stepping back and forward with no step past the current period, and the bar
 * counts of 7, 24 and 30. They also cover the totals, the branch tabs and a reply that comes late
 * for another tab. Expected labels are built from LocalDate.now() with the screen's own date
 * patterns. tapForChart waits for a new BarData object rather than only a count, because steps
 * within one period keep the same count. The last test checks that every PowerCountActivity tile
 * leads to the details screen.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.zz.ekeeper.ui.PowerCountActivity;
import com.example.zz.ekeeper.ui.QuantityDetailsActivity;
import com.example.zz.ekeeper.view.HorizontalListView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Power use: QuantityDetailsActivity from the home screen, and PowerCountActivity started by an intent. */
public class PowerTest extends ScreenTest {

    /**
     * These patterns match the display_time text: a day by DAY, a month by MONTH, and a week as
     * two DAY dates joined by a dash.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

    private Activity openDetails() {
        Activity main = loginDemo();
        // The screen needs the default box code, so the test waits for EK201800001 before tapping
        // the power tile.
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        click(main, R.id.moudel_power);
        return next(main);
    }

    /** Taps a view and waits for the chart's new data with that many bars. */
    private static void tapForChart(Activity screen, int id, int bars) {
        BarChart chart = (BarChart) screen.findViewById(R.id.quantity_bar_chart);
        // The old data object is kept so the wait can tell a new reply from the chart already
        // drawn, for example when stepping from one week of 7 bars to another.
        BarData before = chart.getData();
        click(screen, id);
        await(() -> chart.getData() != before && bars(chart) == bars);
    }

    private static int bars(BarChart chart) {
        // This returns -1 before any data is set, so a wait on a count stays false until the chart
        // is filled. Only the first data set is counted.
        return chart.getData() == null ? -1 : chart.getData().getDataSets().get(0).getEntryCount();
    }

    private static String week(LocalDate monday) {
        // A week runs from Monday to the Sunday six days later.
        return monday.format(DAY) + "-" + monday.plusDays(6).format(DAY);
    }

    @Test
    public void weekDayAndMonthGoBackAndForwardUpToToday() {
        LocalDate today = LocalDate.now();
        // with(MONDAY) moves to the Monday of the same ISO week, which is backward even when today
        // is a Sunday.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        Activity screen = openDetails();
        BarChart chart = (BarChart) screen.findViewById(R.id.quantity_bar_chart);
        await(() -> bars(chart) == 7);
        assertEquals(week(monday), text(screen, R.id.display_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.total_power_layout).getVisibility());

        // Stepping forward from the current period only shows a toast and loads no chart, so a
        // plain click is used here.
        click(screen, R.id.display_time_right);
        awaitToast("已是当周数据！");
        tapForChart(screen, R.id.display_time_left, 7);
        assertEquals(week(monday.minusWeeks(1)), text(screen, R.id.display_time));
        tapForChart(screen, R.id.display_time_right, 7);
        assertEquals(week(monday), text(screen, R.id.display_time));

        tapForChart(screen, R.id.today_txt, 24);
        assertEquals(today.format(DAY), text(screen, R.id.display_time));
        // The total row is shown for a week but hidden for a day.
        assertEquals(View.GONE, screen.findViewById(R.id.total_power_layout).getVisibility());
        click(screen, R.id.display_time_right);
        awaitToast("已是当日数据！");
        tapForChart(screen, R.id.display_time_left, 24);
        assertEquals(today.minusDays(1).format(DAY), text(screen, R.id.display_time));
        tapForChart(screen, R.id.display_time_right, 24);
        assertEquals(today.format(DAY), text(screen, R.id.display_time));

        // The month view is expected to have 30 bars whatever the month's length.
        tapForChart(screen, R.id.month_txt, 30);
        assertEquals(today.format(MONTH), text(screen, R.id.display_time));
        click(screen, R.id.display_time_right);
        awaitToast("已是当月数据！");
        tapForChart(screen, R.id.display_time_left, 30);
        assertEquals(today.minusMonths(1).format(MONTH), text(screen, R.id.display_time));
        tapForChart(screen, R.id.display_time_right, 30);
        assertEquals(today.format(MONTH), text(screen, R.id.display_time));

        // Going back to the week tab returns to the current week, not the last week stepped to.
        tapForChart(screen, R.id.week_txt, 7);
        assertEquals(week(monday), text(screen, R.id.display_time));
    }

    /** The week's bars are the server's values, fractions kept; the day's hours are labelled from 00:00 in any zone. */
    @Test
    public void barsKeepFractionsAndHoursStartAtMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is set so the hour labels are checked in a fixed zone, and the finally block
        // restores it for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Activity screen = openDetails();
            BarChart chart = (BarChart) screen.findViewById(R.id.quantity_bar_chart);
            await(() -> bars(chart) == 7);
            float sum = 0;
            for (int i = 0; i < 7; i++) {
                sum += chart.getData().getDataSets().get(0).getEntryForIndex(i).getY();
            }
            // The total text ends with the unit 度, which is removed before parsing. The seven bar
            // values must add up to it within 0.01, so fractions are not cut off.
            assertEquals(Float.parseFloat(text(screen, R.id.total_ele).replace("度", "")), sum, 0.01);
            tapForChart(screen, R.id.today_txt, 24);
            // The formatter turns x value 0 into 00:00, so the first bar is midnight.
            assertEquals("00:00", chart.getXAxis().getValueFormatter().getFormattedValue(0, null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A tab tapped while an earlier reply is on its way shows its own chart, drawn once its reply comes. */
    @Test
    public void replyForAnotherTabIsNotDrawn() throws Exception {
        Activity screen = openDetails();
        BarChart chart = (BarChart) screen.findViewById(R.id.quantity_bar_chart);
        // the day tab before the box code has come: the first week is not loaded into the day
        screen.findViewById(R.id.today_txt).performClick();
        // electricCode is private and is set once the box code arrives, so it is read by
        // reflection.
        Field code = QuantityDetailsActivity.class.getDeclaredField("electricCode");
        code.setAccessible(true);
        await(() -> code.get(screen) != null);
        idle();
        // the week's reply is still on its way when the day tab is tapped
        screen.findViewById(R.id.week_txt).performClick();
        tapForChart(screen, R.id.today_txt, 24);
        LoginTest.settle();
        // After the late week reply has had a second to arrive, the chart still shows 24 bars, so
        // that reply was not drawn.
        assertEquals(24, bars(chart));
    }

    @Test
    public void branchTabShowsThatLinesWeek() {
        Activity screen = openDetails();
        BarChart chart = (BarChart) screen.findViewById(R.id.quantity_bar_chart);
        HorizontalListView tabs = (HorizontalListView) screen.findViewById(R.id.horizontal_list_view);
        // More than three tabs must exist before the fourth tab can be tapped.
        await(() -> bars(chart) == 7 && tabs.getChildCount() > 3);
        assertEquals("[总线]", texts(tabs.getChildAt(0)).toString());
        String mainTotal = text(screen, R.id.total_ele);

        // Switching to month first shows that choosing a branch resets the period to the current
        // week.
        tapForChart(screen, R.id.month_txt, 30);
        BarData before = chart.getData();
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        await(() -> chart.getData() != before && bars(chart) == 7);
        assertEquals("[厨房]", texts(tabs.getChildAt(3)).toString());
        // Only the selected tab shows its underline.
        assertEquals(View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.moudle_tab_line).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.moudle_tab_line).getVisibility());
        assertEquals(week(LocalDate.now().with(DayOfWeek.MONDAY)), text(screen, R.id.display_time));
        // The branch's total differs from the main line's total.
        assertNotEquals(mainTotal, text(screen, R.id.total_ele));
    }

    @Test
    public void powerCountTilesLeadToTheDetails() {
        loginDemo();
        // PowerCountActivity is started directly. It runs after loginDemo so a session is stored.
        Activity count = start(new Intent(RuntimeEnvironment.getApplication(), PowerCountActivity.class));
        for (int tile : new int[]{R.id.today_quantity_layout, R.id.yerterday_quantity_layout,
                R.id.now_month_quantity_layout, R.id.last_month_quantity_layout}) {
            // getNextStartedActivity consumes each intent, so every pass checks only the intent
            // its own tile started.
            click(count, tile);
            assertEquals(QuantityDetailsActivity.class.getName(),
                    shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        }
        // One tile is followed through to check that the details screen loads its week chart.
        click(count, R.id.today_quantity_layout);
        Activity details = next(count);
        BarChart chart = (BarChart) details.findViewById(R.id.quantity_bar_chart);
        await(() -> bars(chart) == 7);
    }
}
