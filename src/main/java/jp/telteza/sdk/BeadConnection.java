package jp.telteza.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.RejectedExecutionException;

import jp.telteza.sdk.Bead.ContentsOrientation;
import jp.telteza.sdk.utilities.BeadCookieStoreRunnable;
import jp.telteza.sdk.utilities.ConnectionUtil;
import jp.telteza.sdk.utilities.FileUtil;

import org.apache.http.conn.HttpHostConnectException;

public class BeadConnection {
	/**
	 * state of request
	 */
	public static enum RequestStatus {
		/**
		 * States a request moves through. cancelRequest and onCancelled set Cancelling, and the
		 * background steps check for it between network calls.
		 */
		Waiting, Connecting, Received, Failed, Cancelling, Downloading, Shown, 
	}

	/**
	 * Sent as the count parameter. It grows by one each time onPostExecute records a received ad.
	 */
	private int mRotationCount = 0;
	/**
	 * IDs of ads already received, kept in insertion order without duplicates, and sent as the aid
	 * parameter.
	 */
	private List<Integer> mAdIdList = new ArrayList<Integer>();

	private Bead.ContentsOrientation mOrientation = Bead.ContentsOrientation.Auto;
	private Bead.DialogType mDialogType = null;
	private Bead.ViewType mViewType = null;
	private Context mContext = null;
	private String mSid = "";
	private ConnectionUtil mConnectionUtil = new ConnectionUtil();
	private BeadCookieStoreRunnable mCookieStore = new BeadCookieStoreRunnable();
	/**
	 * Built once on first use and then shared by every instance.
	 */
	private static String sCookieDomain = null;
	private AdRequestAsyncTask requestTask;
	private Timer refresh_timer = new Timer();
	/**
	 * Static, so one successful download in any instance sends later requests from every instance,
	 * banners included, through Connecting().
	 */
	private static boolean FirstTimeDownload = true;

	private static final String REQUEST_URL_SCHEME = "http";
	private static final String REQUEST_URL_HOST = "d";
	public static final String REQUEST_URL_DOMAIN = ".adnetwork.example";
	private static final String REQUEST_URL_PATH = "/ad/json/";
	private static final String REQUEST_IMP_URL_PATH = "/imp/beacon.gif";

	private static final String PARAM_APP = "app";
	private static final String PARAM_COUNT = "count";
	private static final String PARAM_SID = "sid";
	private static final String PARAM_AID = "aid";
	private static final String PARAM_CPARAM = "cparam";
	private static final String PARAM_ORIENTATION = "orientation";
	private static final String PARAM_VER = "version";
	private static final String PARAM_IMPID = "impid";
	private static final String PARAM_MIMP = "mimp";


	/**
	 * getter of request status
	 * @return request status
	 */
	public RequestStatus getRequestStatus() {
		return mRequestStatus;
	}

	/**
	 * setter of request status
	 * @param rs status
	 */
	public void setRequestStatus(RequestStatus rs){
		mRequestStatus = rs;
	}

	/**
	 * getter of cookie domain
	 * @return cookie domain
	 */
	public static String getCookieDomain(){
		if(sCookieDomain != null)
			return sCookieDomain;
		else {
			Uri.Builder uri = new Uri.Builder();
			uri.scheme(BeadConnection.REQUEST_URL_SCHEME);
			uri.authority(BeadConnection.REQUEST_URL_HOST + BeadConnection.REQUEST_URL_DOMAIN);
			sCookieDomain = uri.build().toString();
			return sCookieDomain;
		}
	}

	/**
	 * Connection for a dialog ad
	 * @param context Activity/Service context
	 * @param sid custom variable to identify requests
	 * @param orientation orientation
	 * @param dType dialog type
	 */
	public BeadConnection(Context context, String sid, Bead.ContentsOrientation orientation, Bead.DialogType dType) {
		mContext = context;
		mSid = sid;
		mOrientation = orientation;
		mDialogType = dType;
	}

	public BeadConnection(Context context, String sid, Bead.ContentsOrientation orientation, Bead.ViewType vType) {
		mContext = context;
		mSid = sid;
		mOrientation = orientation;
		mViewType = vType;
	}

	private RequestStatus mRequestStatus = RequestStatus.Waiting;

	/**
	 * Execute AsyncTask for http request
	 */
	public void executeRequest() {
		// The status is reset before the context check, so a null context leaves it at Waiting and
		// starts no task.
		mRequestStatus = RequestStatus.Waiting;
		if (mContext == null) {
			return;
		}
		try {
			// The ID list is captured now, so an ad received by this task only shows up in the
			// next request's aid.
			String adIdList = convertAdIdListString();
			requestTask = new AdRequestAsyncTask(adIdList);
			requestTask.execute();
		} catch (RejectedExecutionException e) {
			Log.i(Bead.TAG, "request failed");
			mRequestStatus = RequestStatus.Failed;
		}
	}

	/**
	 * Marks the request Cancelling and cancels the running AsyncTask
	 */
	public void cancelRequest() {
		// Set before cancelling so the background steps that check the status can stop early.
		mRequestStatus = RequestStatus.Cancelling;
		if (requestTask != null) {
			requestTask.cancel(true);
		}
	}

	/**
	 * Http request for getting JSON
	 * @param context Activity/Service context
	 * @param url http request url
	 * @return BeadData Object
	 */
	private BeadData requestAdData(Context context, String url) {
		BeadData adData = null;

		// Above Gingerbread, this allows every operation under the calling thread's StrictMode
		// policy.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}


		try {
			String responseString = mConnectionUtil.request(context, url, new BeadCookieStoreRunnable());
			if (responseString == null) {
				Log.e(Bead.TAG, "fail receive ad");
				return adData;
			}
			// An empty JSON object triggers a second read through readJSON before parsing.
			if ("{}".equals(responseString) == true) {
				if(mViewType != Bead.ViewType.Banner) {
					Log.e(Bead.TAG, "empty JSON ad " + mDialogType.toString());
				}
				responseString = mConnectionUtil.readJSON(url);
			}
			adData = BeadResponseParser.parseJson(responseString);
			if (adData == null) {
				if(mViewType == Bead.ViewType.Banner) {
					Log.e(Bead.TAG, "empty ad Parser " + mViewType.toString());
				} else {
					Log.e(Bead.TAG, "empty ad Parser " + mDialogType.toString());
				}
				return adData;
			}
		}catch (HttpHostConnectException e) {
			e.printStackTrace();
		}

		return adData;
	}

	/**
	 * Http request for getting ImageBitmap
	 * @param imageUrl
	 * @return request result
	 */
	private Bitmap requestAdImage(String imageUrl) {
		return mConnectionUtil.requestImage(imageUrl);
	}

	/**
	 * Sends the impression beacon with the IMPID parameter
	 * @param impID IMPID value to check ad view count
	 */
	public void postWithIMPIDString(String impID) {
		AsyncBeadConnectionPost task = new AsyncBeadConnectionPost();
		task.execute(impID);
	}

	/**
	 * @param inputStream
	 * @return stream as String
	 */
	private String convertStreamToString(InputStream inputStream) {
		// With "\A" the whole stream is one token. An empty stream has no token, so next() throws
		// NoSuchElementException.
		return (new Scanner(inputStream)).useDelimiter("\\A").next();
	}

	/**
	 * Create AdRequest Url string
	 * @param sid ID for a unique ad display location in an app
	 * @param orientation device display orientation
	 * @param rotationCount ad rotation number
	 * @param adIdList string of adID received before
	 * @return http request url
	 */
	public String getAdRequestUrl(String sid, String orientation, int rotationCount, String adIdList) {
		String url = "";
		// Without a sid no URL is built, and an empty string is returned.
		if (sid == null || "".equals(sid)) {
			return url;
		}
		Uri.Builder uri = new Uri.Builder();
		uri.scheme(BeadConnection.REQUEST_URL_SCHEME);
		uri.authority(BeadConnection.REQUEST_URL_HOST + BeadConnection.REQUEST_URL_DOMAIN);
		uri.path(BeadConnection.REQUEST_URL_PATH);

		uri.appendQueryParameter(BeadConnection.PARAM_SID, sid);

		// The cparam parameter is sent only for the Icon and IconText dialog types.
		if (mDialogType == Bead.DialogType.Icon
				|| mDialogType == Bead.DialogType.IconText) {
			uri.appendQueryParameter(BeadConnection.PARAM_CPARAM, "alertad");
		}
		uri.appendQueryParameter(BeadConnection.PARAM_VER, "2.6");

		if (orientation != null && !"".equals(orientation)) {
			uri.appendQueryParameter(BeadConnection.PARAM_ORIENTATION, orientation);
		}

		uri.appendQueryParameter(BeadConnection.PARAM_APP, Integer.toString(1));

		uri.appendQueryParameter(BeadConnection.PARAM_COUNT, Integer.toString(rotationCount));

		if (!"".equals(adIdList)) {
			uri.appendQueryParameter(BeadConnection.PARAM_AID, adIdList);
		}
		uri.appendQueryParameter(PARAM_MIMP, "1");

		url = uri.build().toString();
		return url;
	}

	/**
	 * @param context Activity/Service context
	 * @return orientation as String
	 */
	public String getOrientationParameter(Context context) {
		String result = "";
		ContentsOrientation orientation = mOrientation;
		// Auto is resolved against the current configuration. Anything other than landscape counts
		// as portrait.
		if (ContentsOrientation.Auto == orientation) {
			if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
				orientation = ContentsOrientation.Landscape;
			} else {
				orientation = ContentsOrientation.Portrait;
			}
		}

		if (ContentsOrientation.Landscape == orientation) {
			result = LANDSCAPE_NAME;
		} else {
			result = PORTRAIT_NAME;
		}
		return result;
	}

	public static final String FILENAME_DATA = "__bead_opt_data__";
	public static final String FILENAME_IMAGE = "__bead_opt_image__";

	private static final char EXIST_ADDATA_FILE_FLAG = 0x01;
	private static final char EXIST_ADIMAGE_FILE_FLAG = 0x10;

	private static final String LANDSCAPE_NAME = "landscape";
	private static final String PORTRAIT_NAME = "portrait";

	/**
	 * Filename of Ad Data
	 * @return name of Ad Data file
	 */
	public String getAdDataFileName() {
		StringBuilder sb = new StringBuilder();
		// One file per sid. For example, sid "abc" gives "__bead_opt_data__abc".
		sb.append(BeadConnection.FILENAME_DATA).append(mSid);
		return sb.toString();
	}

	/**
	 * Filename of Ad Image File
	 * @return name of Ad Image file
	 */
	public String getAdImageFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append(BeadConnection.FILENAME_IMAGE).append(mSid);
		return sb.toString();
	}

	/**
	 * Delete all ad files and temp files
	 */
	public void deleteFiles() {
		if (mContext == null) {
			return;
		}
		mContext.deleteFile(getAdDataFileName());
		// The "_TEMP" copies written by copyTempFile are removed as well.
		mContext.deleteFile(getAdDataFileName() + "_TEMP");
		mContext.deleteFile(getAdImageFileName());
		mContext.deleteFile(getAdImageFileName() + "_TEMP");
	}

	/**
	 * Check if AdData file and AdImage file are exist
	 * @param context Activity/Service context
	 * @return result
	 */
	public boolean existFiles(Context context) {
		boolean isExist = false;
		String[] files = context.fileList();
		if (files == null) {
			return isExist;
		}
		// Each file sets its own bit. Both found gives 0x01 | 0x10 = 0x11, the sum tested below.
		char checkedFile = 0;
		for (String file : files) {
			if (file.equals(getAdDataFileName())) {
				checkedFile |= EXIST_ADDATA_FILE_FLAG;
			} else if (file.equals(getAdImageFileName())) {
				checkedFile |= EXIST_ADIMAGE_FILE_FLAG;
			}
		}
		if (EXIST_ADDATA_FILE_FLAG + EXIST_ADIMAGE_FILE_FLAG == checkedFile) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Increment rotationCount value
	 */
	private void addRotationCount() {
		mRotationCount++;
	}

	/**
	 * Add adId to adIdList
	 * @param adId ID of Ad
	 */
	private void addAdIdList(int adId) {
		// Duplicates are skipped so each ID is sent only once in aid.
		if (mAdIdList.contains(adId)) {
			return;
		}
		mAdIdList.add(adId);
	}

	/**
	 * Create adIdList string for request parameter
	 * @return string of adIdList
	 */
	private String convertAdIdListString() {
		// IDs are joined with "|". For example, [12, 7] gives "12|7", and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for (Integer adId : mAdIdList) {
			if (isFirst == false) {
				sb.append("|");
			}
			sb.append(adId);
			isFirst = false;
		}
		return sb.toString();
	}


	/**
	 * AsyncTask that does no work and returns an empty string
	 */
	private class AsyncCopyTempFileTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String ... urls) {
			String response = "";
			return response;
		}

		@Override
		protected void onPostExecute(String temp) {
			// nothing to do
		}
	}

	/**
	 * AsyncTask for Connection
	 */
	private class AdRequestAsyncTask extends AsyncTask<String, String, Boolean> {

		private String mAdIdList = "";

		/**
		 * @param adIdList String Of requested adId
		 */
		public AdRequestAsyncTask(String adIdList) {
			mAdIdList = adIdList;
		}

		@Override
		protected Boolean doInBackground(String... messages) {
			Log.i(Bead.TAG, "start");
			// After the first successful download, a request already marked Cancelling returns
			// true without connecting. onPostExecute then sees Cancelling and records nothing.
			if (BeadConnection.FirstTimeDownload == false){
				if(mRequestStatus == RequestStatus.Cancelling) {
					Log.e(Bead.TAG, "Connection Skipped");
					return true;
				}
				return Connecting();
			}
			if(mViewType == Bead.ViewType.Banner) {
				return BannerConnecting();
			} else {
				return Connecting();
			}
		}

		/**
		 * @return ad connection is failed or no
		 */
		private boolean Connecting() {
			boolean result = false;
			mRequestStatus = RequestStatus.Connecting;
			if (mRequestStatus == RequestStatus.Cancelling) {
				Log.e(Bead.TAG, "Connection Skipped 2");
				mRequestStatus = RequestStatus.Failed;
				return true;
			}
			String orientation = getOrientationParameter(mContext);
			String url = getAdRequestUrl(mSid, orientation, mRotationCount,	mAdIdList);
			Log.i(Bead.TAG, url);
			BeadData adData = requestAdData(mContext, url);
			if (adData == null) {
				return result;
			}

			// The image is fetched before anything is written, so a missing bitmap leaves the
			// saved files untouched.
			Bitmap bitmap = requestAdImage(adData.getSrc());
			if (bitmap == null) {
				Log.e(Bead.TAG, "bitmap = null");
				return result;
			}

			// A cancel that arrives during the downloads stops here, before any file is
			// overwritten.
			if (mRequestStatus == RequestStatus.Cancelling) {
				Log.e(Bead.TAG, "Connection Skipped 3");
				return false;
			}

			FileUtil.saveFile(mContext, adData, getAdDataFileName());
			FileUtil.saveImage(mContext, adData.getSrc(), getAdImageFileName());
			if (FileUtil.DownloadFromUrl(mContext, adData.getSrc(), getAdImageFileName()) == false) {
				// Downloading is set here, but onPostExecute replaces it with Failed because false
				// is returned.
				mRequestStatus = RequestStatus.Downloading;
				return false;
			}
			// The ID is recorded only after data and image were both saved.
			addAdIdList(adData.getAid());
			result = true;
			return result;
		}

		/**
		 * @return ad connection is failed or no
		 */
		private boolean BannerConnecting() {
			boolean result = false;
			mRequestStatus = RequestStatus.Connecting;
			if (mRequestStatus == RequestStatus.Cancelling) {
				Log.e(Bead.TAG, "Connection Skipped 2");
				mRequestStatus = RequestStatus.Failed;
				return true;
			}
			String orientation = getOrientationParameter(mContext);
			String url = getAdRequestUrl(mSid, orientation, mRotationCount,	mAdIdList);
			Log.i(Bead.TAG, url);
			BeadData adData = requestAdData(mContext, url);
			if (adData == null) {
				return result;
			}

			Bitmap bitmap = requestAdImage(adData.getSrc());
			if (bitmap == null) {
				Log.e(Bead.TAG, "bitmap = null");
				return result;
			}

			if (mRequestStatus == RequestStatus.Cancelling) {
				Log.e(Bead.TAG, "Connection Skipped 3");
				return false;
			}

			FileUtil.saveFile(mContext, adData, getAdDataFileName());
			FileUtil.saveImage(mContext, adData.getSrc(), getAdImageFileName());
			if (FileUtil.DownloadFromUrl(mContext, adData.getSrc(), getAdImageFileName()) == false) {
				mRequestStatus = RequestStatus.Downloading;
				return false;
			}
			addAdIdList(adData.getAid());
			result = true;
			return result;
		}

		/**
		 * call this method when canncel has been processed
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// With cancel(true), AsyncTask runs this method in place of onPostExecute.
			mRequestStatus = RequestStatus.Cancelling;
			Log.e(Bead.TAG, "cancel request");
		}

		/**
		 * @param aBoolean whether the ad connection succeeded
		 */
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			String orientation = getOrientationParameter(mContext);
			String url = getAdRequestUrl(mSid, orientation, mRotationCount, mAdIdList);
			if (aBoolean) {
				if (mRequestStatus != RequestStatus.Cancelling) {
					// The "_TEMP" copies are made from the files just saved, and only when not
					// cancelling.
					File fileAd = mContext.getFileStreamPath(getAdDataFileName());
					copyTempFile(mContext, fileAd, getAdDataFileName());

					File fileImage = mContext.getFileStreamPath(getAdImageFileName());
					copyTempFile(mContext, fileImage, getAdImageFileName());
					Log.i("Bead", "Temp Files Created");
					BeadConnection.FirstTimeDownload = false;
					mRequestStatus = RequestStatus.Received;
					Log.i(Bead.TAG, "receive ad");
					// The next request is then sent with a count one higher.
					addRotationCount();
				} else {
					Log.e(Bead.TAG, "skipped receive new ad");
					mRequestStatus = RequestStatus.Cancelling;
				}
			} else {
				mRequestStatus = RequestStatus.Failed;
			}
		}
	}


	/**
	 * AsyncTask for ad view count
	 */
	private class AsyncBeadConnectionPost extends AsyncTask<String, Void, String> {
		private static final String REQUEST_URL_SCHEME = "http";
		private static final String REQUEST_URL_HOST = "d";
		public static final String REQUEST_URL_DOMAIN = ".adnetwork.example";
		private static final String REQUEST_URL_PATH = "/ad/json/";
		private static final String REQUEST_IMP_URL_PATH = "/imp/beacon.gif";

		private static final String PARAM_IMPID = "impid";

		/**
		 * @param impid Ad view count
		 */
		public void postWithIMPIDString(String impid) {
			String url = "";
			String strResponse = "";
			InputStream is = null;

			Uri.Builder uri = new Uri.Builder();
			uri.scheme(AsyncBeadConnectionPost.REQUEST_URL_SCHEME);
			uri.authority(AsyncBeadConnectionPost.REQUEST_URL_HOST + AsyncBeadConnectionPost.REQUEST_URL_DOMAIN);
			uri.path(AsyncBeadConnectionPost.REQUEST_IMP_URL_PATH);

			// No beacon is sent while the connection is cancelling.
			if (getRequestStatus() == RequestStatus.Cancelling) {
				return;
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// A null impid sends the beacon with no impid parameter.
			if (impid != null) {
				uri.appendQueryParameter(AsyncBeadConnectionPost.PARAM_IMPID, impid);
			}
			url = uri.build().toString();
			 HttpURLConnection urlConnection = null;
		      try {
		        URL Url = new URL(url);
		        urlConnection = (HttpURLConnection) Url.openConnection();
		        // Reading the stream is what performs the GET. The body is only logged.
		        BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
		        Log.i("BEAD POST ",url);
		        Log.i("BEAD RESPONSE: ",convertStreamToString(in));
		      } catch (MalformedURLException e) {
		        e.printStackTrace();
		      } catch (IOException e) {
		        e.printStackTrace();
		      }finally {
		        urlConnection.disconnect();
		      }
		}

		/**
		 * @param inputStream response stream
		 * @return string OF inputStream
		 */
		private String convertStreamToString(InputStream inputStream) {
			return (new Scanner(inputStream)).useDelimiter("\\A").next();
		}
		
		/**
		 * @param impid impression IDs; only the first is used
		 * @return String
		 */
		@Override
		protected String doInBackground(String... impid) {
			// Only the first argument is used, and the call needs at least one. The outer
			// postWithIMPIDString always passes exactly one.
			postWithIMPIDString(impid[0]);
			return null;
		}
	}

	/**
	 * copy a file to a "_TEMP" copy in the files directory
	 * @param context Activity/Service context
	 * @param file target file
	 * @param outFileName Name of writing file
	 */
	private void copyTempFile(Context context, File file, String outFileName) {
		InputStream in = null;
		OutputStream out = null;
		File dir = context.getFilesDir();

		try {
			// Open an input stream from the source file.
			in = new BufferedInputStream(new FileInputStream(file));
			// Create an output stream to the file
			final File outFile = new File(dir, outFileName + "_TEMP");
			out = new FileOutputStream(outFile);
			// Copy the bits from the input stream to the output stream.
			copyFile(in, out);
			// Setting each stream to null after closing it keeps the finally block from closing it
			// again.
			in.close();
			in = null;
			// Write the output stream.
			out.flush();
			out.close();
			out = null;
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + outFileName, e);
		} finally {
			try {
				// Left open only when opening or copying threw.
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e("tag", "Failed to close file: " + outFileName, e);
			}
		}
	}

	/**
	 * Buffer copy file 10000
	 * @param in input stream
	 * @param out output stream
	 * @throws IOException
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in chunks of up to 10000 bytes. Only the bytes actually read are written, so a
		// short last chunk adds nothing extra.
		byte[] buffer = new byte[10000];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * checks whether a Wi-Fi or mobile network is connected
	 * @param mContext Activity/Service context
     */
	public boolean isNetworkAvailable(Context mContext){
		// True when at least one Wi-Fi or mobile network is both connected and available. Other
		// network types are ignored.
		boolean wifi = false, mobile = false;
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
		if (infoAvailableNetworks != null) {
			for (NetworkInfo network: infoAvailableNetworks) {
				if (network.getType() == ConnectivityManager.TYPE_WIFI &&
						network.isConnected() && network.isAvailable()) {
					wifi=true;
				}
				if (network.getType() == ConnectivityManager.TYPE_MOBILE &&
						network.isConnected() && network.isAvailable()) {
					mobile=true;
				}
			}
		}
		if(!mobile && !wifi) {
			return false;
		}else {
			return true;
		}
	}

}
