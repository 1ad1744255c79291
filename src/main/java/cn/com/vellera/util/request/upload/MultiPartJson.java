/*
 * Collects keyed text parameters and files for upload, exposing each group as a key-indexed map.
 */
package cn.com.vellera.util.request.upload;

import java.io.File;
import java.util.Map;

public interface MultiPartJson {

    void addStringUpload(String key, String param);

    void addFileUpload(String key, File file);

    Map<String, String> getStringUploads();

    Map<String, File> getFileUploads();
}
