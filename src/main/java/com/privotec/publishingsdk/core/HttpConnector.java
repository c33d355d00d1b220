/*
 * Runs HTTP requests for the SDK: a JSON POST that returns status and body, downloads streamed
 * into a file with progress and cancellation, and downloads read into a string, optionally with an
 * extra issuer check on the HTTPS chain. URLs that are not absolute get mDomain prefixed. Every
 * request writes its results into the instance's fields (response code, status, length, byte
 * count, current connection), which the getters then read. While downloadToFile streams,
 * mConnection holds the open connection and another thread may call cancel, whose volatile flag
 * the read loop checks before each chunk. downloadToFile clears mConnection in its finally block,
 * so getHeader sees that connection only while the call is running.
 */
package com.privotec.publishingsdk.core;

import android.os.StatFs;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * All request state lives in instance fields, so two requests run on one instance overwrite each
 * other's status, counters and connection.
 */
public class HttpConnector implements Connector {
    private static final String TAG = HttpConnector.class.getSimpleName();
    /**
     * Prefix joined directly in front of a relative URL, with no separator added.
     */
    private String mDomain;

    /**
     * Changed only by downloadToFile: Ready after a 304 or a finished 200 download, Failed on a
     * non-200 status or an exception; left unchanged when a download is cancelled or refused for
     * lack of space.
     */
    private ConnectorStatus mStatus = ConnectorStatus.NotInitialized;
    /**
     * Taken from the Content-Length header of a 200 response in downloadToFile; HttpURLConnection
     * reports -1 when the length is unknown.
     */
    private int mContentLength;
    /**
     * Bytes written to the file so far; each download resets it to 0, and the string download
     * never adds to it.
     */
    private int mTotal;
    /**
     * Set to true when the space check fails; in the catch block it becomes whether the exception
     * was an IOException; a successful download leaves the previous value.
     */
    private boolean mHadIOException = false;
    private Map<String, List<String>> mResponseHeaders;
    /**
     * Volatile so that a thread calling cancel or isDownloadingToFile sees the connection
     * published by the downloading thread.
     */
    private volatile HttpURLConnection mConnection = null;
    private volatile boolean mIsCancelled = false;
    /**
     * Stays 500 until a download method records a real status; postData never updates it.
     */
    private int mResponseCode;

    public HttpConnector(String domain) {
        mDomain = domain;
        mResponseCode = 500;
    }

    /**
     * Returns the status code and the body lines joined without line separators, or null on any
     * exception; the one timeout applies to both connecting and reading.
     */
    public Pair<Integer, String> postData(String urlParam, String dataParam, int timeoutMillis) {
        Pair<Integer, String> result;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlParam);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("content-type", "application/json");
            // The length is counted in UTF-8 bytes, matching the bytes written below.
            byte[] postBytes = dataParam.getBytes("UTF-8");
            connection.setRequestProperty("content-length",
                    Integer.toString(postBytes.length));
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setUseCaches(false);
            // Required before getOutputStream, otherwise HttpURLConnection refuses to send a
            // request body.
            connection.setDoOutput(true);

            //Send request
            connection.connect();
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(postBytes);
            wr.flush();
            wr.close();

            // For a status of 400 or above getInputStream throws, which the outer catch turns into
            // a null result rather than a pair.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));

            String inputLine;
            StringBuffer response = new StringBuffer();
            // A read failure here is only printed, so whatever part of the body was read is still
            // returned with the status code.
            try {
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println(response.toString());

            int responseCode = connection.getResponseCode();
            result = new Pair<>(responseCode, response.toString());

        } catch (MalformedURLException e) {
            Log.e(TAG, "postData MalformedURLException: " + e.getMessage());
            result = null;
        } catch (Exception e) {
            Log.e(TAG, "postData IOException: " + e.getMessage());
            result = null;
        }

        return result;
    }

    @Override
    public boolean startDownload(String url, String outFolderName) {
        String downloadedFileName = url.substring(url.lastIndexOf('/') + 1);
        if (downloadedFileName.contains("?")) {
            downloadedFileName = downloadedFileName.substring(0, downloadedFileName.indexOf("?"));
        }
        return downloadToFile(url, outFolderName + "/" + downloadedFileName);
    }

    public boolean startDownload(String url, String outFolderName, Map<String, String> headers) {
        // Unlike the two-argument overload, the query is not stripped here, so "a.zip?v=2" becomes
        // the file name.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        return downloadToFile(url, outFolderName + "/" + fileName, headers);
    }

    public boolean downloadToFile(String url, String filePath) {
        return downloadToFile(url, filePath, null);
    }

    public boolean downloadToFile(String url, String filePath, Map<String, String> headers) {
        boolean result;
        OutputStream output = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        // Clears any earlier cancel so that it cannot stop this new download.
        mIsCancelled = false;

        try {
            String urlWithDomain = url;
            // Any URL not beginning with "http" counts as relative: "/files/a.zip" becomes mDomain
            // + "/files/a.zip".
            if (url.indexOf("http") != 0) {
                ServiceManager.instance().getLogger().log("HttpConnector","Url does not start with http - url: " + url, 1);
                urlWithDomain = mDomain + url;
            }
            URL urlObj = new URL(urlWithDomain);
            connection = (HttpURLConnection) urlObj.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.connect();
            mResponseCode = connection.getResponseCode();
            // A 304 answers a conditional request, so success is reported without touching the
            // file on disk.
            if (mResponseCode == 304) {
                result = true;
                Log.d(TAG, "resource wasn't modified, no need to download");
                mConnection = connection;
                mStatus = ConnectorStatus.Ready;
            } else if (mResponseCode != 200) {
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                Log.e(TAG, "startDownload: Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                mStatus = ConnectorStatus.Failed;
                result = false;
            } else {
                mContentLength = connection.getContentLength();
                // check if we have enough space
                if (mContentLength > 0) {
                    StatFs stat = new StatFs(new File(filePath).getParent());

                    // Multiplies the filesystem's block size by its total block count, in long to
                    // avoid int overflow: 4096 × 1,000,000 blocks gives 4,096,000,000 bytes.
                    long available = (long) stat.getBlockSize() * (long) stat.getBlockCount();
                    // Refused for space: no file is created and mStatus keeps its previous value.
                    if (available < mContentLength) {
                        mHadIOException = true;
                        result = false;
                    } else {
                        // Published before streaming so that isDownloadingToFile is true and
                        // cancel can take effect during the loop.
                        mConnection = connection;
                        inputStream = connection.getInputStream();
                        output = new FileOutputStream(filePath);
                        byte[] buffer = new byte[4096];
                        int len = 0;
                        mTotal = 0;
                        result = true;
                        // Cancellation is checked once per chunk of up to 4096 bytes; when it is
                        // seen, the streams are closed, the partial file is deleted and the result
                        // becomes false.
                        while ((len = inputStream.read(buffer)) != -1) {
                            if (mIsCancelled) {
                                result = false;
                                if (output != null) {
                                    output.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                File file = new File(filePath);
                                file.delete();
                                break;
                            }
                            mTotal += len;
                            output.write(buffer, 0, len);
                        }
                        // Ready is set only if the loop finished without a cancel.
                        if (result) {
                            mStatus = ConnectorStatus.Ready;
                        }
                    }
                } else {
                    // Same streaming loop as above, used when the length is 0 or unknown.
                    mConnection = connection;
                    inputStream = connection.getInputStream();
                    output = new FileOutputStream(filePath);
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    mTotal = 0;
                    result = true;
                    while ((len = inputStream.read(buffer)) != -1) {
                        if (mIsCancelled) {
                            result = false;
                            if (output != null) {
                                output.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            File file = new File(filePath);
                            file.delete();
                            break;
                        }
                        mTotal += len;
                        output.write(buffer, 0, len);
                    }
                    if (result) {
                        mStatus = ConnectorStatus.Ready;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed file open or write, ends in Failed and false.
            result = false;
            e.printStackTrace();
            Log.e(TAG, "startDownload: " + e.getMessage());
            mStatus = ConnectorStatus.Failed;
            mHadIOException = e instanceof IOException;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            // After this, isDownloadingToFile returns false and cancel has no effect.
            mConnection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * The status from the most recent download call of either kind.
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Reads from the connection currently held in mConnection; null when none is held.
     */
    public String getHeader(String key) {
        String result;
        if (mConnection == null) {
            result = null;
        } else {
            result = mConnection.getHeaderField(key);
        }
        return result;
    }

    public String startDownload(String url) {
        return startDownload(url, (Map<String, String>) null);
    }


    public String startDownload(String url, boolean assumeAmazon) {
        return startDownload(url, null, assumeAmazon);
    }

    public String startDownload(String url, Map<String, String> headers) {
        return startDownload(url, headers, false);
    }

    /**
     * Returns the body as a string, or null for a 304, any other non-200 status, or an exception;
     * mStatus is never changed here.
     */
    public String startDownload(String url, Map<String, String> headers, boolean assumeAmazon) {
        String ret = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            String urlWithDomain = url;
            boolean sureAmazon = assumeAmazon;
            // A relative URL is prefixed with mDomain and always skips the extra issuer check,
            // whatever the flag says.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                urlWithDomain = mDomain + url;
                sureAmazon = false;
            }
            URL urlObj = new URL(urlWithDomain);
            if (sureAmazon) {
                connection = (HttpsURLConnection) urlObj.openConnection();

                // platform trust manager used to validate the certificate chain
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore gives the platform's default trust anchors.
                tmf.init((KeyStore) null);
                final X509TrustManager platformTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

                // trust manager that additionally requires an amazon issuer in the chain
                TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] certs,
                            String authType)
                            throws java.security.cert.CertificateException {
                    }

                    // The chain must first pass the platform check, which throws if it fails; then
                    // at least one certificate's lowercased issuer name must contain the
                    // substring, or a CertificateException rejects the handshake.
                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] certs,
                            String authType)
                            throws java.security.cert.CertificateException {
                        platformTrustManager.checkServerTrusted(certs, authType);
                        boolean containsAmazon = false;
                        for (X509Certificate cert : certs) {
                            if (cert.getIssuerDN().getName().toLowerCase().contains("amazon")) {
                                containsAmazon = true;
                            }
                        }
                        if (!containsAmazon) {
                            throw new CertificateException();
                        }
                    }
                }
                };
                // Activate the new trust manager
                SSLContext sc = SSLContext.getInstance("SSL");
                // Only trust managers are supplied; no client key managers are set.
                sc.init(null, trustAllCerts, new SecureRandom());
                ((HttpsURLConnection) connection)
                        .setSSLSocketFactory(sc.getSocketFactory());
            } else {
                connection = (HttpURLConnection) urlObj.openConnection();
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.connect();
            mResponseCode = connection.getResponseCode();
            if (mResponseCode == 304) {
                Log.d(TAG, "resource wasn't modified, no need to download");
                // This method's finally block does not clear mConnection, so it still holds this
                // connection after the method returns.
                mConnection = connection;
                ret = null;
            } else if (connection.getResponseCode() != 200) {
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                Log.e(TAG, "startDownload: Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                ret = null;
            } else {
                mConnection = connection;
                inputStream = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len = 0;
                mTotal = 0;
                // mTotal is not updated in this loop.
                while ((len = inputStream.read(buffer)) != -1) {
                    // The bytes are collected and decoded once with the platform charset, so a
                    // multi-byte character split across two 4096-byte reads stays whole.
                    body.write(buffer, 0, len);
                }

                // Decoded with the platform's default charset.
                ret = body.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startDownload: " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ret;
    }

    @Override
    public ConnectorStatus getStatus() {
        return mStatus;
    }

    /*
     * Returns the download size in percentages and -1 if the download size is unknown
     */
    @Override
    public int getDownloadPercentage() {
        // Double arithmetic avoids int overflow of 100 * mTotal: 2048 of 8192 bytes gives 25; only
        // a length of exactly 0 returns -1.
        int ret;
        if (mContentLength == 0) {
            ret = -1;
        } else {
            ret = (int) (100.0 * mTotal / mContentLength);
        }
        return ret;
    }

    public boolean hadIOException() {
        return mHadIOException;
    }

    /**
     * True from the point downloadToFile publishes its connection until its finally block, and
     * also after the string download, which leaves mConnection set.
     */
    public boolean isDownloadingToFile() {
        return mConnection != null;
    }

	/**
	 * Returns false if a cancel is already pending or nothing is held; otherwise it sets the flag,
	 * and the read loop stops at its next chunk.
	 */
	public boolean cancel() {
		boolean result;
		if (mIsCancelled == true || !isDownloadingToFile()) {
			result = false;
		} else {
			mIsCancelled = true;
			result = true;
		}
		return result;
	}
	
	/**
	 * Stays true after a cancel until the next downloadToFile call resets it.
	 */
	public boolean isCancelled() {
		return mIsCancelled;
	}
}
