package com.zalrevio.homepage.city.select.model;

/**
 * The row opened under an expandable city: the city's districts as small cells, with the pointer
 * under the column of the city that opened it. It spans the grid's width, as separators do.
 */
public class CitySelectGridItem extends CitySelectItem {

    private int column;

    public CitySelectGridItem() {
        super(TYPE_SEPARATOR, null);
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }
}
