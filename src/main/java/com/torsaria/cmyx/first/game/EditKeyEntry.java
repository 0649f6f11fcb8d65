/*
 * Holds an integer id together with a group position and a child position, with getters and
 * setters that return the same instance so several fields can be set in one chained expression.
 */
package com.torsaria.cmyx.first.game;

public class EditKeyEntry {
    private int id;
    /**
     * Group and child positions are package-visible, so classes in this package can read or write
     * them without the accessors.
     */
    int groupPosition;
    int childPosition;

    public EditKeyEntry() {
    }

    public EditKeyEntry(int id, int groupPosition, int childPosition) {
        this.id = id;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public int getId() {
        return id;
    }

    public EditKeyEntry setId(int id) {
        this.id = id;
        return this;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public EditKeyEntry setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
        return this;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public EditKeyEntry setChildPosition(int childPosition) {
        this.childPosition = childPosition;
        return this;
    }
}
