/*
 * Runs on its own thread and posts each file in a directory that passes a prefix/suffix filter to
 * an HTTP endpoint, one POST per file. It then reports overall success to an optional callback.
 * Each request body is a JSON envelope: a header naming the device, user id and message id, then
 * the file contents streamed through StreamEncoder, then a closing footer. uploadFile returns the
 * HTTP status, or 0 or 1 for local problems, and uploadDirectory uses that status to delete,
 * continue or stop.
 */
package com.torsazo.fitness.service;

import android.text.TextUtils;

import lib.common.base.app.util.AppHolder;
import lib.common.base.util.log.Log2;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.StreamEncoder;
import com.torsazo.fitness.notification.PrefixSuffixFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RawDataUploader extends Thread {

  public interface UploadCallback {
    void onUploadComplete(boolean success);
  }

  /**
   * Closes the string value and the three objects opened by buildPayloadHeader.
   */
  private static final byte[] JSON_FOOTER = "\"}}}".getBytes();

  /**
   * A single 4096-byte read buffer shared by every file in a run.
   */
  private byte[] buffer;
  private String userId;
  private String deviceId;
  private String directory;
  private String filterPrefix;
  private String filterSuffix;
  /**
   * The same encoder is reused for each file, with begin and finish called around each one.
   */
  private StreamEncoder payloadWriter;
  private UploadCallback callback;

  RawDataUploader(String directory, String wwid, String deviceId,
                  String filterPrefix, String filterSuffix,
                  UploadCallback callback) {
    this.callback = callback;
    this.payloadWriter = new StreamEncoder();
    this.buffer = new byte[4096];
    this.directory = directory;
    this.filterPrefix = filterPrefix;
    this.filterSuffix = filterSuffix;
    this.userId = wwid;
    this.deviceId = deviceId;
  }

  /**
   * A file that uploads successfully is deleted. A 401, 500 or 501 stops the run and returns
   * false. Other results, including 0 and 1 from uploadFile, mark failure but continue with the
   * next file. A missing directory returns true; one that cannot be listed returns false.
   */
  private boolean uploadDirectory() {
    File dir = new File(directory);
    boolean status = true;
    if (dir.exists()) {
      File[] files = dir.listFiles(new PrefixSuffixFilter(filterPrefix, filterSuffix));
      if (files == null) {
        return false;
      }
      for (File file : files) {
        int result = uploadFile(file);
        if (HttpURLConnection.HTTP_OK != result) {
          if (HttpURLConnection.HTTP_UNAUTHORIZED == result ||
              HttpURLConnection.HTTP_NOT_IMPLEMENTED == result) {
            return false;
          }
          if (HttpURLConnection.HTTP_INTERNAL_ERROR == result) {
            Log2.warn("RawDataUploader", "Please check if server is running.");
            return false;
          }
          status = false;
        } else if (!file.delete()) {
          Log2.error("RawDataUploader", "Delete uploaded file failed.");
        }
      }
    } else {
      Log2.error("RawDataUploader", "Directory is null.");
    }
    return status;
  }

  @Override
  public void run() {
    // The callback runs on this uploader thread, not on the thread that created it.
    boolean status = uploadDirectory();
    if (callback != null) {
      callback.onUploadComplete(status);
    }
  }

  /**
   * Cuts at the last dot: "a.b.c" gives "a.b" and ".log" gives "". A name with no dot, or an empty
   * or null name, is returned unchanged.
   */
  private String stripExtension(String file) {
    if (!TextUtils.isEmpty(file)) {
      int pos = file.lastIndexOf('.');
      if (pos > -1 && pos < file.length())
        return file.substring(0, pos);
    }
    return file;
  }

  /**
   * Leaves the string value under "files" open, so the encoded file bytes become its content until
   * JSON_FOOTER closes it.
   */
  private String buildPayloadHeader(String timestamp, String fileName) {
    return "{\"file\":{\"type\":\"sensordata\"" +
        ",\"deviceId\":\"" + deviceId +
        "\",\"wwid\":\"" + userId +
        "\",\"msgId\":\"" + timestamp +
        "\",\"files\":{\"" + fileName + "\":\"";
  }

  private int uploadFile(File file) {
    // The 0 returned here counts as an ordinary failure in uploadDirectory; the run continues.
    if (!file.exists() || file.isDirectory()) {
      Log2.error("RawDataUploader", "File does not exist or it is a directory.");
      return 0;
    }
    HttpURLConnection conn = null;
    int respondCode = 0;
    StringBuilder msg = new StringBuilder();
    try {
      // The endpoint comes from FitnessSettings, which is called with a fixed URL argument.
      String requestUrl = FitnessSettings.getInstance(AppHolder.getContext())
          .getRawDataUploadUrl("https://feedbackhub.example/rest/oss-proxies/sensordata/files");
      URL url = new URL(requestUrl);
      conn = (HttpURLConnection) url.openConnection();
      conn.setReadTimeout(10 * 1000);
      conn.setConnectTimeout(10 * 1000);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("connection", "keep-alive");
      conn.setRequestProperty("Content-Type", "application/json");
      OutputStream out = conn.getOutputStream();
      FileInputStream fileIn = new FileInputStream(file);
      Log2.debug("RawDataUploader", "Begin to upload file: " + file.getName());
      String fileName = file.getName();
      // msgId is the file name without its extension, while the key inside "files" is the full
      // name.
      String strBuffer = buildPayloadHeader(stripExtension(fileName), fileName);
      Log2.debug("RawDataUploader", "Json parameter string: " + strBuffer);
      // The header is encoded with the platform default charset by getBytes().
      out.write(strBuffer.getBytes());
      out.flush();
      payloadWriter.begin(out);
      int byteread;
      while ((byteread = fileIn.read(buffer)) != -1) {
        payloadWriter.write(buffer, 0, byteread);
      }
      // The encoder is finished before the footer is written, so all of its output comes before
      // the JSON is closed.
      payloadWriter.finish();
      out.flush();
      out.write(JSON_FOOTER);
      out.flush();
      fileIn.close();
      out.close();
      // A non-200 status is only logged here; it is returned so that uploadDirectory can classify
      // it.
      respondCode = conn.getResponseCode();
      if (HttpURLConnection.HTTP_OK != respondCode) {
        Log2.error("RawDataUploader", "Failed to upload file with response code: " + respondCode);
      }
      msg.append("Respond code: ").append(respondCode).append(";");
    } catch (Exception e) {
      Log2.error("RawDataUploader", e.getMessage(), e);
      return 1;
    } finally {
      if (conn != null) conn.disconnect();
      Log2.info("RawDataUploader", msg.toString());
    }
    return respondCode;
  }
}
