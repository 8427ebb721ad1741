package com.obrotix.mobilecontrol.entity;

/**
 * One search-history record (RecordHistory.data) shown as a chip in RadioFlowLayoutextends.
 * select and enable are view state kept on the record; a record starts unselected and enabled.
 */
public class RadioEntity {

    public String searchCharacters;
    private boolean select = false;
    private boolean enable = true;

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getEnable() {
        return enable;
    }
}
