package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import stubserver.Model;

/** Job 4: device management (Mine, DeviceManageActivity). */
public class DeviceManageTest extends ScreenTest {

    /** The box names the list shows, top to bottom. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(texts(list.getChildAt(i)).get(0));
        }
        return names;
    }

    /** Taps the button (default or delete) of the row that shows the name. */
    private static void tapRow(Activity manage, String name, int button) {
        ListView list = manage.findViewById(R.id.sidesliplistview);
        View row = list.getChildAt(names(list).indexOf(name));
        row.findViewById(button).performClick();
        idle();
    }

    @Test
    public void listAddDefaultAndDelete() {
        Activity main = loginDemo();
        click(main, R.id.id_tab_four);
        click(main, R.id.box_manage_layout);
        Activity manage = next(main);
        ListView list = manage.findViewById(R.id.sidesliplistview);
        await(() -> names(list).equals(Collections.singletonList("我家电箱")));
        // a box added from here shows in the list on return
        click(manage, R.id.add_device);
        Activity add = next(manage);
        click(add, R.id.add_input);
        Activity input = next(add);
        type(input, R.id.input_electric_code, "EK201800003");
        click(input, R.id.electric_add_submit);
        Activity info = awaitNext(input);
        click(info, R.id.electric_info_submit);
        Activity finish = next(info);
        type(finish, R.id.default_electric_name, "书房电箱");
        click(finish, R.id.finish_add_submit);
        await(() -> names(list).equals(Arrays.asList("我家电箱", "书房电箱")));
        Model.User demo = server.user("13800000000");
        // default: the server's default changes and the list puts it first
        tapRow(manage, "书房电箱", R.id.txtv_default);
        await(() -> names(list).equals(Arrays.asList("书房电箱", "我家电箱")));
        assertEquals(Integer.valueOf(3), demo.defaultBoxId);
        // delete: gone from the server and the list
        tapRow(manage, "我家电箱", R.id.txtv_delete);
        await(() -> names(list).equals(Collections.singletonList("书房电箱")));
        assertEquals(Collections.singletonMap(3, "书房电箱"), demo.boxNames);
    }
}
