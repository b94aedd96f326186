// Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib): turns the update URL's response into an Update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {
    <T extends Update> T parse(String httpResponse);
}
