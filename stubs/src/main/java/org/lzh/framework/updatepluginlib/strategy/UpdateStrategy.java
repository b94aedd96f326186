// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): how a found update is offered.
package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    /** Whether to ask before downloading the update. */
    boolean isShowUpdateDialog(Update update);

    /** Whether to install right after the download instead of showing the install dialog. */
    boolean isAutoInstall();

    /** Whether to show the download's progress. */
    boolean isShowDownloadDialog();
}
