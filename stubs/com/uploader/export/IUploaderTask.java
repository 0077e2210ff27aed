/* Stand-in for the file uploader SDK (not served by any registry): one file to upload. getMetaInfo's
 * "filedir" names the folder the file goes to. */
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
