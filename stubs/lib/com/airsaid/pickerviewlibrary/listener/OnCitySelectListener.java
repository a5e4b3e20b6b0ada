// Stand-in for PickerView's OnCitySelectListener: told the chosen place, joined and as province, city and area.
package com.airsaid.pickerviewlibrary.listener;

public interface OnCitySelectListener {
    /** The whole place in one string, e.g. 广东省广州市天河区. */
    void onCitySelect(String cityName);

    void onCitySelect(String prov, String city, String area);
}
