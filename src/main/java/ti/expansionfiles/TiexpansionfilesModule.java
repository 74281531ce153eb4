/*
 * Lets Titanium JavaScript fetch, check and read APK expansion files. downloadXAPKs records main
 * and patch descriptors in xAPKS and runs initialize. If a recorded file is missing or has the
 * wrong size, initialize starts the downloader service, whose callbacks are re-fired as JavaScript
 * events. Otherwise it checks every zip entry's CRC on a background task that fires start,
 * progress and finish events. mInitDone gates the readers and listers, which take their main and
 * patch versions from getFileVersions.
 */
package ti.expansionfiles;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.CRC32;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name = "Expansionfiles", id = "ti.expansionfiles")
public class TiexpansionfilesModule extends KrollModule implements IDownloaderClient
{

      /**
       * Descriptors recorded by downloadXAPKs. Each call appends and nothing removes entries, so
       * repeated calls accumulate. Later entries of the same kind win in getFileVersions and
       * getDownloadedFilePaths.
       */
      private ArrayList<XAPKFile> xAPKS = null;

      /**
       * Client-side binding to the downloader service. startDownload replaces it, and
       * onServiceConnected hands its messenger to the service.
       */
      private IStub mDownloaderClientStub;
      /**
       * Null until onServiceConnected runs, so pauseDownload and resumeDownload need the service
       * to be connected first.
       */
      private IDownloaderService mRemoteService;
      /**
       * Last state reported by the service, starting at 0. It is used only to drop repeated
       * notifications of the same state.
       */
      private int mState;
      /**
       * Set at the end of initialize except on the path that starts a download. Until then every
       * file and listing method throws.
       */
      private boolean mInitDone = false;
      /**
       * Checked after each chunk read during validation. When it is true, the background task
       * stops at once and reports true.
       */
      private boolean mCancelValidation;

      /**
       * Weight of each new speed sample in the running average. With 0.005, a sample of 2000
       * bytes/ms against an average of 1000 moves the average to 1005.
       */
      private static final float SMOOTHING_FACTOR = 0.005f;

      // debug message
      private static final String TAG = "TiexpansionfilesModule";

      /**
       * Each STATE_* constant re-exports the matching IDownloaderClient code to JavaScript.
       * Scripts can then compare it with the state field of downloaderStateChanged events.
       */
      @Kroll.constant static final int STATE_IDLE = IDownloaderClient.STATE_IDLE;
      /**
       * Fetching URL: This state indicates that the service has started
       * fetching information about the expansion files.
       */
      @Kroll.constant static final int STATE_FETCHING_URL = IDownloaderClient.STATE_FETCHING_URL;
      /**
       * Connecting: This state indicates that the connection has been established
       * to the server.
       */
      @Kroll.constant static final int STATE_CONNECTING = IDownloaderClient.STATE_CONNECTING;
      /**
       * Downloading: This state indicates that the first byte of the download
       * has been received and the download is progressing.
       */
      @Kroll.constant static final int STATE_DOWNLOADING = IDownloaderClient.STATE_DOWNLOADING;
      /**
       * Completed: This state indicates that the download has completed.
       */
      @Kroll.constant static final int STATE_COMPLETED = IDownloaderClient.STATE_COMPLETED;
      /**
       * Paused by Request: This state indicates that the download was paused by
       * the application.
       */
      @Kroll.constant static final int STATE_PAUSED_BY_REQUEST = IDownloaderClient.STATE_PAUSED_BY_REQUEST;

      /**
       * The download is paused until the user allows downloading over a
       * cellular network.
       */
      @Kroll.constant static final int STATE_PAUSED_NEED_CELLULAR_PERMISSION =
          IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION;
      /**
       * This state indicates that the user has reached the maximum size for a
       * download that is allowable over a mobile connection.
       */
      @Kroll.constant static final int STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION =
          IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION;
      /**
       * This state indicates that the user has reached the maximum size for a
       * download that is allowable over a mobile connection and is not connected
       * to wifi.
       */
      @Kroll.constant static final int STATE_PAUSED_WIFI_DISABLED = IDownloaderClient.STATE_PAUSED_WIFI_DISABLED;
      /**
       * This state indicates that the Wi-Fi connection was lost while not on a
       * mobile network.
       */
      @Kroll.constant static final int STATE_PAUSED_NEED_WIFI = IDownloaderClient.STATE_PAUSED_NEED_WIFI;
      /**
       * This state indicates that the download is paused because the device
       * is roaming.
       */
      @Kroll.constant static final int STATE_PAUSED_ROAMING = IDownloaderClient.STATE_PAUSED_ROAMING;
      /**
       * This state indicates that the device is no longer able to connect to
       * the specific mobile data provider for the application.
       */
      @Kroll.constant static final int STATE_PAUSED_NETWORK_SETUP_FAILURE = IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE;
      /**
       * This state indicates that the download is paused because of network
       * problems.
       */
      @Kroll.constant static final int STATE_PAUSED_NETWORK_UNAVAILABLE =
          IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE;
      /**
       * This state indicates that the download is paused because of the SD card
       * being unavailable.
       */
      @Kroll.constant static final int STATE_PAUSED_SDCARD_UNAVAILABLE = IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE;
      /**
       * This download has failed because the app doesn't have permission.
       */
      @Kroll.constant static final int STATE_FAILED_UNLICENSED = IDownloaderClient.STATE_FAILED_UNLICENSED;
      /**
       * This download has failed when fetching URL because the main expansion
       * file doesn't exist.
       */
      @Kroll.constant static final int STATE_FAILED_FETCHING_URL = IDownloaderClient.STATE_FAILED_FETCHING_URL;
      /**
       * This download has failed because the SD card is full.
       */
      @Kroll.constant static final int STATE_FAILED_SDCARD_FULL = IDownloaderClient.STATE_FAILED_SDCARD_FULL;
      /**
       * This download has failed due to being canceled by the user.
       */
      @Kroll.constant static final int STATE_FAILED_CANCELED = IDownloaderClient.STATE_FAILED_CANCELED;
      /**
       * This download has failed.
       */
      @Kroll.constant static final int STATE_FAILED = IDownloaderClient.STATE_FAILED;

      /**
       * One expected expansion file: whether it is the main or the patch file, its version, and
       * the exact byte size used to judge whether it has been delivered.
       */
      private static class XAPKFile {
            public final boolean mIsMain;
            public final int mFileVersion;
            public final long mFileSize;

            XAPKFile(boolean isMain, int fileVersion, long fileSize) {
                  mIsMain = isMain;
                  mFileVersion = fileVersion;
                  mFileSize = fileSize;
            }
      }

	/**
	 * Starts with an empty descriptor list, so the delivery and validation loops see nothing to
	 * check until downloadXAPKs adds entries.
	 */
	public TiexpansionfilesModule()
	{
		super();

		xAPKS = new ArrayList<XAPKFile>();
	}

	/**
	 * Runs once when the application is created and only logs. All real setup waits for
	 * downloadXAPKs.
	 */
	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}

	/**
	 * The activity passed to the downloader Helpers, to the notification intent and to FileProxy.
	 * It falls back to the current activity when no root activity exists.
	 */
	Activity getRootActivity()
	{

		TiApplication tiApp = TiApplication.getInstance();
		return tiApp.getRootOrCurrentActivity();
	}

	Activity getCurrentActivity()
	{

		TiApplication tiApp = TiApplication.getInstance();
		return tiApp.getCurrentActivity();
	}

      /**
       * Returns false at the first file whose name, built from its kind and version, does not pass
       * Helpers.doesFileExist with the recorded size. An empty xAPKS returns true without checking
       * anything.
       */
      boolean expansionFilesDelivered(Activity activity) {
            boolean delivered = true;
            Log.d(TAG,"expansionFilesDelivered? checking files:");
            for (XAPKFile expansionFile : xAPKS) {
                  // The file name is derived from the package, the main or patch kind and the
                  // version, so a wrong version looks like a missing file.
                  String fileName = Helpers.getExpansionAPKFileName(activity, expansionFile.mIsMain, expansionFile.mFileVersion);
                  Log.d(TAG,"\tfile: " + fileName);
                  delivered = Helpers.doesFileExist(activity, fileName, expansionFile.mFileSize, false);
                  if (!delivered)
                        return delivered;
            }
            return delivered;
      }

      /**
       * Verifies on a worker thread each recorded file that exists with its expected size. It
       * recomputes each entry's CRC32 and compares it with the value stored in the zip directory.
       * The callbacks fire validateAPKStarted, validateAPKProgress and validateAPKFinished on the
       * UI thread.
       */
      void validateXAPKZipFiles()
      {
            // Parameters are unused, progress is reported as DownloadProgressInfo, and the Boolean
            // result is true when every checked entry matched.
            AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

                  @Override
                  protected void onPreExecute()
                  {
                        Log.d(TAG,"validateAPKStarted");
                        fireEvent("validateAPKStarted", null);
                        super.onPreExecute();
                  }

                  @Override
                  protected Boolean doInBackground(Object... params)
                  {
                        // The validation reads the same files that initialize checked, resolved
                        // against the root activity.
                        Activity thisActivity = getRootActivity();
                        for (XAPKFile expansionFile : xAPKS) {
                              String fileName = Helpers.getExpansionAPKFileName(thisActivity, expansionFile.mIsMain, expansionFile.mFileVersion);
                              if (!Helpers.doesFileExist(thisActivity, fileName, expansionFile.mFileSize, false))
                                    return false;

                              // Turns the bare expansion file name into the full path of the file
                              // on storage before the zip is opened.
                              fileName = Helpers.generateSaveFileName(thisActivity, fileName);
                              ZipResourceFile zrf;
                              // Each entry is read through this 256 KiB buffer. A 600000-byte
                              // entry is read as 262144, 262144 and then 75712 bytes.
                              byte[] buf = new byte[1024 * 256];
                              try {
                                    zrf = new ZipResourceFile(fileName);
                                    ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
                                    /**
                                     * First calculate the total compressed length
                                     */
                                    long totalCompressedLength = 0;
                                    // The compressed sizes of all entries are summed once so
                                    // progress events can report a fixed overall total.
                                    for (ZipResourceFile.ZipEntryRO entry : entries) {
                                          totalCompressedLength += entry.mCompressedLength;
                                    }
                                    float averageVerifySpeed = 0;
                                    long totalBytesRemaining = totalCompressedLength;
                                    long timeRemaining = 0;
                                    /**
                                     * Then calculate a CRC for every file in the
                                     * Zip file, comparing it to what is stored in
                                     * the Zip directory. Note that for compressed
                                     * Zip files we must extract the contents to do
                                     * this comparison.
                                     */
                                    for (ZipResourceFile.ZipEntryRO entry : entries) {
                                          // Entries whose stored CRC is -1 are skipped, so only
                                          // entries with a stored CRC are read and compared.
                                          if (-1 != entry.mCRC32) {
                                                // The uncompressed length drives the loop, because
                                                // the CRC in the zip directory covers the extracted
                                                // contents.
                                                long length = entry.mUncompressedLength;
                                                CRC32 crc = new CRC32();
                                                DataInputStream dis = null;
                                                try {
                                                      dis = new DataInputStream(zrf.getInputStream(entry.mFileName));

                                                      long startTime = SystemClock.uptimeMillis();
                                                      while (length > 0) {
                                                            // Each read is the smaller of the buffer size and
                                                            // the bytes still left in the entry, so readFully
                                                            // never asks past the entry's end.
                                                            int seek = (int) (length > buf.length ? buf.length : length);
                                                            dis.readFully(buf, 0, seek);
                                                            crc.update(buf, 0, seek);
                                                            length -= seek;
                                                            long currentTime = SystemClock.uptimeMillis();
                                                            long timePassed = currentTime - startTime;
                                                            // A sample is taken only when at least one
                                                            // millisecond has passed, which avoids dividing by
                                                            // zero for fast reads.
                                                            if (timePassed > 0) {
                                                                  // Speed is in bytes per millisecond. Reading 262144
                                                                  // bytes in 100 ms gives 2621.44.
                                                                  float currentSpeedSample = (float) seek / (float) timePassed;
                                                                  // The first sample seeds the average directly. Later
                                                                  // samples are blended in at SMOOTHING_FACTOR weight.
                                                                  if (0 != averageVerifySpeed) {
                                                                        averageVerifySpeed =
                                                                              SMOOTHING_FACTOR * currentSpeedSample + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
                                                                  } else {
                                                                        averageVerifySpeed = currentSpeedSample;
                                                                  }
                                                                  totalBytesRemaining -= seek;
                                                                  // Remaining time in milliseconds is remaining bytes
                                                                  // divided by the average speed. For example, 5000000
                                                                  // bytes at 2500 bytes/ms gives 2000.
                                                                  timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
                                                                  this.publishProgress(new DownloadProgressInfo(totalCompressedLength, totalCompressedLength
                                                                        - totalBytesRemaining, timeRemaining, averageVerifySpeed));
                                                            }
                                                            // The timer restarts after each chunk, so every
                                                            // sample measures one read rather than the whole
                                                            // entry.
                                                            startTime = currentTime;
                                                            if (mCancelValidation)
                                                                  return true;
                                                      }
                                                      // A single mismatching entry fails the whole
                                                      // validation immediately, and no further entries or
                                                      // files are read.
                                                      if (crc.getValue() != entry.mCRC32) {
                                                            Log.e("LVLDL", "CRC does not match for entry: " + entry.mFileName);
                                                            Log.e("LVLDL", "In file: " + entry.getZipFileName());
                                                            return false;
                                                      }
                                                } finally {
                                                      // The stream is closed on every exit from the read
                                                      // loop, including cancellation and a CRC mismatch.
                                                      if (null != dis) {
                                                            dis.close();
                                                      }
                                                }
                                          }
                                    }
                                
                              } catch (IOException e) {
                                    e.printStackTrace();
                                    return false;
                              }
                        }
                        return true;
                  }

                  @Override
                  protected void onProgressUpdate(DownloadProgressInfo... values)
                  {
                        Log.d(TAG,"validateAPKSProgress");
                        // Only the first progress value is used. It is exposed under the same four
                        // keys as the downloader's downloadProgress event.
                        DownloadProgressInfo progressInfo = values[0];
						KrollDict evtObj = new KrollDict();
						evtObj.put("currentSpeed", progressInfo.mCurrentSpeed);
						evtObj.put("overallProgress", progressInfo.mOverallProgress);
						evtObj.put("overallTotal", progressInfo.mOverallTotal);
						evtObj.put("timeRemaining", progressInfo.mTimeRemaining);
                        fireEvent("validateAPKProgress", evtObj);
                        super.onProgressUpdate(values);
                  }

                  @Override
                  protected void onPostExecute(Boolean result)
                  {
                        fireEvent("validateAPKFinished", null);
                        super.onPostExecute(result);
                  }
                  
            };
            // The argument only satisfies the AsyncTask signature, because doInBackground ignores
            // its parameters.
            validationTask.execute(new Object());
      }

      void pauseDownload() {
            mRemoteService.requestPauseDownload();
      }

      void resumeDownload() {
            mRemoteService.requestContinueDownload();
      }
      
      void startDownload() {
            // Registers this module as the IDownloaderClient, so service callbacks arrive at
            // onServiceConnected, onDownloadStateChanged and onDownloadProgress. A stub from an
            // earlier call is disconnected first, so only one connection stays bound.
            if (mDownloaderClientStub != null)
                  mDownloaderClientStub.disconnect(activity.get());
            // The stub routes service messages back to this module's IDownloaderClient callbacks,
            // and it names TiExpansionFilesDownloaderService as the service to bind.
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, TiExpansionFilesDownloaderService.class);
            mDownloaderClientStub.connect(activity.get());
      }
      
      /**
       * Builds a descriptor from a JavaScript dictionary. A null dictionary returns null so that
       * file is treated as absent. A dictionary without version or size throws
       * IllegalArgumentException. The Integer size is widened to the long stored in XAPKFile.
       */
      XAPKFile fileDescr(HashMap<String, Object> descr, String type) {
            XAPKFile file = null;
            if (descr != null) {
            Integer version = (Integer) descr.get("version");
            if (version == null) {
                  throw new IllegalArgumentException("expected version argument for " + type);
            }
            Integer size = (Integer) descr.get("size");
            if (size == null) {
                  throw new IllegalArgumentException("expected size argument for " + type);
            }
            file = new XAPKFile(type == "mainFile", version , size);
            }
            return file;
      }

      @Kroll.method
      void downloadXAPKs(Object obj) {
            // Both mainFile and patchFile are optional. Only descriptors that are present are
            // appended, and initialize then runs against everything recorded so far.
            HashMap<String, Object> dict = (HashMap<String, Object>)obj;
            HashMap<String, Object> mainFile = (HashMap<String, Object>)dict.get("mainFile");
            XAPKFile mainDescr = fileDescr(mainFile, "mainFile");
            if (mainDescr != null)
                  xAPKS.add(mainDescr);
            HashMap<String, Object> patchFile = (HashMap<String, Object>)dict.get("patchFile");
            XAPKFile patchDescr = fileDescr(patchFile, "patchFile");
            if (patchDescr != null)
                  xAPKS.add(patchDescr);
            Log.d(TAG, xAPKS.toString());
            // start!
            initialize();
      }

      @Kroll.method
      String getxAPKFilePath(String type, int version) {
            Activity thisActivity = getRootActivity();
            String fileName = Helpers.getExpansionAPKFileName(thisActivity, "mainFile".equals(type), version);
            return Helpers.generateSaveFileName(thisActivity, fileName);
      }

      @Kroll.method
      String getFilePath(String type, int version) {
    	  return getxAPKFilePath(type, version);
      }

      @Kroll.method
      KrollDict getDownloadedFilePaths() {
    	  KrollDict paths = new KrollDict();
            for (XAPKFile expansionFile : xAPKS) {
            	String key = null;
            	if (expansionFile.mIsMain) {
            		key = "mainFile";
            	} else {
            		key = "patchFile";
            	}
                String path = getxAPKFilePath(key, expansionFile.mFileVersion);
                paths.put(key, path);
            }
            return paths;
      }
      
      /**
       * Binds the client stub first so service callbacks can arrive. If files are missing, it asks
       * the downloader library to start the service and then rebinds through startDownload. When a
       * download is started it returns early, leaving mInitDone false. When all files are present
       * it starts validation instead.
       */
      private void initialize() {

           try {
                  Activity rootActivity = getRootActivity();
                  Log.d(TAG, "initialize. RootActivity: " + rootActivity.getClass().getName());
                  startDownload();
                  if (!expansionFilesDelivered(rootActivity)) {
                        // PendingIntent used to open this activity from the download notification
                        Intent intentToLaunchThisActivityFromNotification =
                            new Intent(rootActivity, rootActivity.getClass());
                        // SINGLE_TOP with RESET_TASK_IF_NEEDED, plus the MAIN action and LAUNCHER
                        // category, bring back the existing task instead of stacking a new copy of
                        // the activity.
                        intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intentToLaunchThisActivityFromNotification.setAction(Intent.ACTION_MAIN);
                        intentToLaunchThisActivityFromNotification.addCategory(Intent.CATEGORY_LAUNCHER);

                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                        // request code.
                        PendingIntent pendingIntent = PendingIntent.getActivity(rootActivity, 0, intentToLaunchThisActivityFromNotification,
                              PendingIntent.FLAG_CANCEL_CURRENT);

                        int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(rootActivity, pendingIntent, TiExpansionFilesDownloaderService.class);
                        // Only when the library reports that a download is needed is the client
                        // rebound and initialization left unfinished.
                        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                              startDownload();
                              return;
                        }
                  } else {
                        validateXAPKZipFiles();
                  }
            } catch (PackageManager.NameNotFoundException e) {
                  Log.e(TAG, "Cannot find own package! MAYDAY!");
                  e.printStackTrace();
            }
            // Also reached after the package lookup fails, so the file methods stop throwing even
            // though nothing was started.
            mInitDone = true;
      }

      @Override
      public void onServiceConnected(Messenger m) {
            // Wraps the service messenger in a proxy, then registers this client's messenger with
            // the service. After that, state and progress updates reach this module and pause and
            // resume requests can be sent.
            mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
            Log.d(TAG,"onServiceConnected");
            fireEvent("downloaderServiceConnected", null);
      }

      @Override
      public void onDownloadStateChanged(int newState) {
            // The service can repeat a state. Only a change updates mState and fires
            // downloaderStateChanged, so scripts see each transition once.
            if (mState != newState) {
                  mState = newState;
    			KrollDict evtObj = new KrollDict();
    			evtObj.put("state", newState);
                  Log.d(TAG,"downloaderStateChanged to " + newState);
                  fireEvent("downloaderStateChanged", evtObj);
            }
      }

      @Override
      public void onDownloadProgress(DownloadProgressInfo progress) {
			// Forwards the library's progress as a downloadProgress event, with speed, bytes done,
			// total bytes and time remaining.
			KrollDict evtObj = new KrollDict();
			evtObj.put("currentSpeed", progress.mCurrentSpeed);
			evtObj.put("overallProgress", progress.mOverallProgress);
			evtObj.put("overallTotal", progress.mOverallTotal);
			evtObj.put("timeRemaining", progress.mTimeRemaining);
            Log.d(TAG,"onDownloadProgress: " + evtObj.toString());
            fireEvent("downloadProgress", evtObj);
      }

      /**
       * Index 0 holds the main version and index 1 the patch version. A kind with no descriptor
       * stays 0, so registering only main version 3 yields {3, 0}.
       */
      private int[] getFileVersions() {
            int[] versions = { 0, 0 };
            for (XAPKFile expansionFile : xAPKS) {
                  if (expansionFile.mIsMain) {
                        versions[0] = expansionFile.mFileVersion;
                  } else {
                        versions[1] = expansionFile.mFileVersion;
                  }
            }
            return versions;
      }

      @Kroll.method
      public FileProxy getFileFromZip(String path) throws Exception {
            // Guards against reading before initialize has finished, including the state where a
            // download is still running.
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            int versions[] = getFileVersions();
            // FileProxy receives both versions from getFileVersions, with 0 for any kind never
            // registered.
            return new FileProxy(getRootActivity(), path, versions[0], versions[1]);
      }

      @Kroll.method
      public FileProxy getFileFromMain(String path) throws Exception {
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            // Reads from the main file alone, at the path built from the main version.
            String mainExpFile = getxAPKFilePath("mainFile", getFileVersions()[0]);
            return new FileProxy(getRootActivity(), path, mainExpFile);
      }

      @Kroll.method
      public FileProxy getFileFromPatch(String path) throws Exception {
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            // Reads from the patch file alone. If no patch was registered, version 0 is used to
            // build the path.
            String patchExpFile = getxAPKFilePath("patchFile", getFileVersions()[1]);
            return new FileProxy(getRootActivity(), path, patchExpFile);
      }

      @Kroll.method
      public String[] listAllFilesMerged() throws Exception {
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            int versions[] = getFileVersions();
            // The library opens the main and patch files for these versions together as one zip
            // view, so the listing covers entries from both.
            ZipResourceFile zf = APKExpansionSupport.getAPKExpansionZipFile(getRootActivity(), versions[0], versions[1]);
            ZipResourceFile.ZipEntryRO[] entries = zf.getAllEntries();
            List<String> listing = new ArrayList<String>();
            // A null entry array gives an empty listing rather than an error.
            if (entries != null) {
                  for (int i = 0, len = entries.length; i < len; i++) {
                        listing.add(entries[i].mFileName);
                  }
            }
            return listing.toArray(new String[] {});
      }
      
      @Kroll.method
      public String[] listAllFilesInMain() throws Exception {
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            String mainExpFile = getxAPKFilePath("mainFile", getFileVersions()[0]);
            ZipResourceFile zf;
            // Opens the main file directly by path, so only its own entries are listed.
            zf = new ZipResourceFile(mainExpFile);
            ZipResourceFile.ZipEntryRO[] entries = zf.getAllEntries();
            List<String> listing = new ArrayList<String>();
            if (entries != null) {
                  for (int i = 0, len = entries.length; i < len; i++) {
                        listing.add(entries[i].mFileName);
                  }
            }
            return listing.toArray(new String[] {});
      }

      @Kroll.method
      public String[] listAllFilesInPatch() throws Exception {
            if (!mInitDone) {
                  throw new Exception("you should first call downloadXAPKs()");
            }
            String patchExpFile = getxAPKFilePath("patchFile", getFileVersions()[1]);
            ZipResourceFile zf;
            // Opens the patch file directly by path. Its listing excludes entries that exist only
            // in the main file.
            zf = new ZipResourceFile(patchExpFile);
            ZipResourceFile.ZipEntryRO[] entries = zf.getAllEntries();
            List<String> listing = new ArrayList<String>();
            if (entries != null) {
                  for (int i = 0, len = entries.length; i < len; i++) {
                        listing.add(entries[i].mFileName);
                  }
            }
            return listing.toArray(new String[] {});
      }
            
      
}
