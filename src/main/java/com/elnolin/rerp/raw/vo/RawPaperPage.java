/*
 * Holds one page of RawPaper records with the total page count and the index of the page shown, as
 * a bean with a no-argument constructor and accessors.
 */
package com.elnolin.rerp.raw.vo;

import com.elnolin.raw.bo.RawPaper;

public class RawPaperPage {

    private int pageCount;
    private RawPaper[] records;
    private int showPage;

    public RawPaperPage() {
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public RawPaper[] getRecords() {
        return records;
    }

    /**
     * The array is stored and returned as given, not copied.
     */
    public void setRecords(RawPaper[] records) {
        this.records = records;
    }

    public int getShowPage() {
        return showPage;
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }
}
