/*
 * Drives the check-record screens from the demo login. It opens the record list from the route
 * tab, follows a row into its details and then into the rating form. Each step awaits the stub
 * server's answers on the main looper before asserting. The tests also edit or read the server's
 * lists directly to set up a case or check what was stored.
 */
package com.example.zz.ekeeper;

import static com.example.zz.ekeeper.RouteTest.routeTab;
import static com.example.zz.ekeeper.RouteTest.rows;
import static com.example.zz.ekeeper.RouteTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import stubserver.Model;

/** Job 5: the check records, a record's details with its five tabs, and rating it. */
public class RecordTest extends ScreenTest {

    @Test
    public void readARecordAndRateIt() {
        Activity records = records(loginDemo());
        // rows waits until the adapter holds exactly two rows and lays the list out, so getChildAt
        // returns real row views.
        ListView list = rows(records, R.id.record_list, 2);
        // texts collects visible non-empty TextViews in layout order, so this pins both the labels
        // and their order in the first row.
        assertEquals("[检修员：, 王师傅, 工号：, JS0023, 检修时间：, 2018-06-15, 异常]", texts(list.getChildAt(0)).toString());
        assertTrue(texts(list.getChildAt(1)).contains("正常"));

        tapRow(list, 0);
        Activity details = next(records);
        // The details arrive asynchronously, and the date appearing shows the page is filled
        // before the result view is read.
        await(() -> text(details, R.id.check_date).equals("2018-06-15"));
        TextView result = details.findViewById(R.id.actual_result_one);
        assertEquals("空调回路漏电保护动作迟缓，建议更换", result.getText().toString());
        // The colour is compared as the int that Color.parseColor returns, so the view must use
        // exactly this value.
        assertEquals(Color.parseColor("#c72424"), result.getCurrentTextColor());
        AdapterView<?> tabs = details.findViewById(R.id.record_horizontal_list_view);
        String[] remarks = {"正品", "空调回路漏电保护动作迟缓，建议更换", "电箱环境良好", "厨房回路端子松动，已紧固", "已更换指示灯"};
        String[] scenes = {"正品真伪", "阻燃、耐火", "低烟无卤无毒", "原料优", "漏电检测"};
        // The loop runs from the last tab to the first, so each tap visibly changes the remark. It
        // also leaves tab 0 selected for the underline checks below.
        for (int tab = 4; tab >= 0; tab--) {
            tapRow(tabs, tab);
            assertEquals(remarks[tab], result.getText().toString());
            assertEquals(scenes[tab], text(details, R.id.scene_result_one));
        }
        // Only the selected tab shows its underline, and after the loop that is tab 0.
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.moudle_tab_line).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).findViewById(R.id.moudle_tab_line).getVisibility());

        click(details, R.id.write_comment);
        Activity comment = next(details);
        click(comment, R.id.first_stars_five);
        click(comment, R.id.second_stars_four);
        click(comment, R.id.third_stars_three);
        click(comment, R.id.eighth_stars_two);
        click(comment, R.id.level_three);
        click(comment, R.id.submit_comment);
        awaitToast("发布成功！");
        assertTrue(comment.isFinishing());
        // Index 2 relies on the seeded comment list already holding two entries, so this rating is
        // appended third.
        Model.Comment kept = server.comments.get(2);
        // Categories never clicked stay 0, and the eighth row's two stars land in answer.
        assertEquals("{dressEvaluation=5, serviceEvaluation=4, productDetection=3, wiringDetection=0, qualityDetection=0, "
                + "instrumentPut=0, cleaning=0, answer=2, entiretyEvaluation=中}", kept.ratings.toString());
    }

    @Test
    public void noRecordsShowTheNoDataText() {
        // Removing every record with the demo phone empties the list, so the no-data view must
        // replace it.
        server.checkRecords.removeIf(r -> r.mobile.equals("13800000000"));
        Activity records = records(loginDemo());
        await(() -> records.findViewById(R.id.record_no_data_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.record_list).getVisibility());
    }

    @Test
    public void aRatingTheServerRefusesShowsItsMessage() {
        Activity records = records(loginDemo());
        tapRow(rows(records, R.id.record_list, 2), 1);
        Activity details = next(records);
        await(() -> text(details, R.id.check_date).equals("2018-05-20"));
        // The record is removed after its details loaded but before the rating is sent, so the
        // refusal message comes from the server.
        server.checkRecords.removeIf(r -> r.id == 1);
        click(details, R.id.write_comment);
        Activity comment = next(details);
        // No stars are clicked, and the form still sends the rating.
        click(comment, R.id.submit_comment);
        awaitToast("检修记录不存在");
        assertTrue(server.comments.isEmpty());
    }

    private Activity records(Activity main) {
        // The first module on the route tab starts the record list screen, which next then opens.
        click(routeTab(main), R.id.route_moudel_one_layout);
        return next(main);
    }
}
