package com.torsaria.cmyx.result.event;

/** An entry of the options picker: its id, name and two more texts; the picker shows the name. */
public class ProvinceBean {

    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOthers() {
        return others;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
