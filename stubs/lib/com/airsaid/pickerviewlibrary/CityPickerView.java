// Stand-in for PickerView's CityPickerView: a dialog with province, city and area columns over a small built-in table.
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Building the dialog fills the province column, and each fill ends in setValue(0), which the
 * column override passes on. Filling provinces therefore refills the city column and then the area
 * column, always selecting the first entry. Submit reads the three selected names before
 * dismissing, so the listener gets the choice shown at the moment of the tap. Both listener
 * overloads are called, the joined string first.
 */
public class CityPickerView extends Dialog {
    // 每行: 省, 市, 该市的区
    private static final String[][] TABLE = {
            {"北京市", "北京市", "东城区", "朝阳区", "海淀区"},
            {"上海市", "上海市", "黄浦区", "徐汇区", "浦东新区"},
            {"广东省", "广州市", "天河区", "越秀区", "海珠区"},
            {"广东省", "深圳市", "福田区", "南山区", "宝安区"},
            {"浙江省", "杭州市", "上城区", "西湖区"},
            {"浙江省", "宁波市", "海曙区", "鄞州区"},
    };

    private final LinearLayout head;
    private final TextView cancel, title, submit;
    private final NumberPicker provPicker, cityPicker, areaPicker;
    private OnCitySelectListener listener;

    public CityPickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancel = headText(context, "取消");
        title = headText(context, "");
        title.setGravity(Gravity.CENTER);
        submit = headText(context, "确定");
        head = new LinearLayout(context);
        head.setBackgroundColor(Color.parseColor("#3F51B5"));
        head.addView(cancel);
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        head.addView(submit);

        LinearLayout columns = new LinearLayout(context);
        provPicker = column(context, columns);
        cityPicker = column(context, columns);
        areaPicker = column(context, columns);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(columns, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prov = selected(provPicker), city = selected(cityPicker), area = selected(areaPicker);
                dismiss();
                if (listener != null) {
                    listener.onCitySelect(prov + city + area);
                    listener.onCitySelect(prov, city, area);
                }
            }
        });

        List<String> provs = new ArrayList<>();
        for (String[] row : TABLE) {
            if (!provs.contains(row[0])) {
                provs.add(row[0]);
            }
        }
        fill(provPicker, provs); // 随之填好市和区
    }

    private TextView headText(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        return tv;
    }

    private NumberPicker column(Context context, LinearLayout parent) {
        // 手指滚动走 OnValueChangeListener, 代码里 setValue 也一样联动后面的列
        NumberPicker picker = new NumberPicker(context) {
            @Override
            public void setValue(int value) {
                super.setValue(value);
                columnChanged(this);
            }
        };
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                columnChanged(p);
            }
        });
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // 换省时重填市和区, 换市时重填区
    private void columnChanged(NumberPicker picker) {
        if (picker == provPicker) {
            fillCities();
        } else if (picker == cityPicker) {
            fillAreas();
        }
    }

    private static void fill(NumberPicker picker, List<String> values) {
        picker.setDisplayedValues(null); // 先清掉旧的, 否则缩短范围时会越界
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(0);
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private void fillCities() {
        List<String> cities = new ArrayList<>();
        for (String[] row : TABLE) {
            if (row[0].equals(selected(provPicker))) {
                cities.add(row[1]);
            }
        }
        fill(cityPicker, cities);
    }

    private void fillAreas() {
        for (String[] row : TABLE) {
            if (row[0].equals(selected(provPicker)) && row[1].equals(selected(cityPicker))) {
                fill(areaPicker, Arrays.asList(row).subList(2, row.length));
            }
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** In sp, for the three columns (Android 10 and later; older pickers keep their size). */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getContext().getResources().getDisplayMetrics());
            provPicker.setTextSize(px);
            cityPicker.setTextSize(px);
            areaPicker.setTextSize(px);
        }
    }

    public void setHeadBackgroundColor(int color) {
        head.setBackgroundColor(color);
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancel.setTextColor(color);
    }

    public void setCancelTextSize(float size) {
        cancel.setTextSize(size);
    }

    public void setSubmitText(String text) {
        submit.setText(text);
    }

    public void setSubmitTextColor(int color) {
        submit.setTextColor(color);
    }

    public void setSubmitTextSize(float size) {
        submit.setTextSize(size);
    }
}
