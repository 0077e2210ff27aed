/* Part of the TLog stand-in (the TLog SDK is not served by any registry): the outcome of a log
 * file upload. */
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onSucessed(String filePath, String fileUrl);

    void onError(String code, String subcode, String info);
}
