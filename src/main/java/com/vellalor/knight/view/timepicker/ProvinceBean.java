package com.vellalor.knight.view.timepicker;

/**
 * An entry of the day wheel: its name ("今天"/"明天") is what the wheel shows; description is its
 * yyyy-MM-dd date.
 */
public class ProvinceBean {
    private long id;
    private String name;
    private String description;

    public ProvinceBean(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
