/* Stand-in for the file uploader SDK (not served by any registry): what the uploader needs from the
 * app. */
package com.uploader.export;

public interface IUploaderDependency {
    IUploaderEnvironment getEnvironment();
}
