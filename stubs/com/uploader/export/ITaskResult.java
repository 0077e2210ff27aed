/* Stand-in for the file uploader SDK (not served by any registry): what a finished upload gives. */
package com.uploader.export;

public interface ITaskResult {
    /** Where the uploaded file can be fetched. */
    String getFileUrl();
}
