package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;

/**
 * The paging toolbar of the paged grids.
 */
public class TalendPagingToolBar extends PagingToolBar {

    /**
     * pageSize is the number of rows shown per page.
     */
    public TalendPagingToolBar(int pageSize) {
        super(pageSize);
    }
}
