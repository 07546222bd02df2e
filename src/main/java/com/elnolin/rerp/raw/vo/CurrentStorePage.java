/*
 * Holds one page of CurrentStore records with the total page count and the index of the page
 * shown, as a bean with a no-argument constructor and accessors.
 */
package com.elnolin.rerp.raw.vo;

import com.elnolin.raw.procedure.CurrentStore;

public class CurrentStorePage {

    private int pageCount;
    private CurrentStore[] records;
    private int showPage;

    public CurrentStorePage() {
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public CurrentStore[] getRecords() {
        return records;
    }

    /**
     * The array is stored and returned as given, not copied.
     */
    public void setRecords(CurrentStore[] records) {
        this.records = records;
    }

    public int getShowPage() {
        return showPage;
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }
}
