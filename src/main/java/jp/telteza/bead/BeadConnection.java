/*
 * Fetches one ad for a sid and caches it in two private files named from the sid, which Bead loads
 * to build its dialog. executeRequest clears those files and starts an AdRequestAsyncTask, which
 * builds the URL, gets JSON through ConnectionUtil, parses it with BeadResponseParser, downloads
 * the image and saves both only when every step succeeds. mRequestStatus moves from Waiting to
 * Connecting to Received or Failed, and Bead polls it. Each success raises mRotationCount and
 * records the ad id, both sent with the next request.
 */
package jp.telteza.bead;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

class BeadConnection{	
	/**
	 * doInBackground runs off the main thread while onPostExecute and onCancelled run on it, so
	 * mRequestStatus is written from both threads.
	 */
	private class AdRequestAsyncTask extends AsyncTask<String, String, Boolean> {
		private String mAdIdList = "";
		public  AdRequestAsyncTask(String adIdList) {
			mAdIdList = adIdList;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			Log.i(Bead.TAG, "start");
			
			mRequestStatus = RequestStatus.Connecting;
			String orientation = getOrientationParameter(mContext);	
			String url = getAdRequestUrl(mSid, orientation, mRotationCount, mAdIdList);
			
			BeadData adData = requestAdData(mContext, url);
			if (adData == null) {
				return result;
			}
			
			Bitmap bitmap = requestAdImage(adData.getSrc());
			if (bitmap == null) {
				return result;
			}
			
			// Saving only after both downloads succeed means a failed request leaves no cached
			// files, since executeRequest deleted them beforehand.
			FileUtil.saveFile(mContext, adData, getAdDataFileName());
			FileUtil.saveBitmap(mContext, bitmap, getAdImageFileName(), Bitmap.CompressFormat.PNG);
			addAdIdList(adData.getAid());
			Log.i(Bead.TAG, "receive ad");
			result = true;
			
			return result;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.i(Bead.TAG, "cancel request");
			
			// A cancelled task counts as failed and removes any files it already saved.
			deleteFiles();
			mRequestStatus = RequestStatus.Failed;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result == true) {
				mRequestStatus = RequestStatus.Received;
				// The rotation count grows only on success, so the count sent next equals the ads
				// this connection has received.
				addRotationCount();
			} else {
				mRequestStatus = RequestStatus.Failed;
			}
		}
	}
	
	public enum RequestStatus {
		Waiting,       // request not started.
		Connecting,      // request in progress
		Received,       // received ad
		Failed,        // failure to receive ad
	}
	public RequestStatus getRequestStatus() {
		return mRequestStatus;
	}
	
	private static final String REQUEST_URL_SCHEME = "http";
	private static final String REQUEST_URL_HOST = "d";
	public static final String REQUEST_URL_DOMAIN = ".sample-host.example";
	private static final String REQUEST_URL_PATH = "/ad/json/";
	private static final String PARAM_APP = "app";
	private static final String PARAM_COUNT = "count";
	private static final String PARAM_SID = "sid";
	private static final String PARAM_AID = "aid";
	private static final String PARAM_ORIENTATION = "orientation";

	public static final String FILENAME_DATA = "__bead_opt_data__";
	public static final String FILENAME_IMAGE = "__bead_opt_image__";
	/**
	 * Bit flags for existFiles: data is 1, image is 16, both together 17.
	 */
	private static final char EXIST_ADDATA_FILE_FLAG =  1 ;
	private static final char EXIST_ADIMAGE_FILE_FLAG = 1 << 4;
	
	private static final String LANDSCAPE_NAME = "landscape";
	private static final String PORTRAIT_NAME = "portrait";
	
	/**
	 * Sent in each request URL; Bead.requestAd makes a new connection, which resets this and the
	 * id list.
	 */
	private int mRotationCount = 0;
	private List<Integer> mAdIdList = new ArrayList<Integer>();
	private Bead.ContentsOrientation mOrientation = Bead.ContentsOrientation.Auto;
	private Context mContext = null;
	private String mSid = "";
	private ConnectionUtil mConnectionUtil = new ConnectionUtil();
	
	private RequestStatus mRequestStatus = RequestStatus.Waiting;
	
	public BeadConnection(Context context, String sid, Bead.ContentsOrientation orientation) {
		mContext = context;
		mSid = sid;
		mOrientation = orientation;
	}
	
	public void executeRequest() {
		// Status drops to Waiting before any early return; with a null context it stays Waiting
		// and nothing is requested.
		mRequestStatus = RequestStatus.Waiting;
		if (mContext == null){
			return;
		}
		deleteFiles();
		
		try{
				// The id list becomes a string here, on the calling thread, so the task uses that
				// string rather than the live list.
				String adIdList = convertAdIdListString();
				AdRequestAsyncTask requestTask = new AdRequestAsyncTask(adIdList);
				requestTask.execute();
		}catch(RejectedExecutionException e){
			Log.i(Bead.TAG, "request failed");
			mRequestStatus = RequestStatus.Failed;
		}
	}
	
	/**
	 * A null response, an empty body or JSON that parses to null all give null, which ends the
	 * task as Failed.
	 */
	private BeadData requestAdData(Context context, String url) {
		BeadData adData = null;
		String responseString = mConnectionUtil.request(context, url,
				new BeadCookieStoreRunnable());
		
		if (responseString == null) {
			Log.i(Bead.TAG, "fail receive ad");
			return adData;
		} else if ("".equals(responseString)) {
			Log.i(Bead.TAG, "empty ad");
			return adData;
		}

		adData = BeadResponseParser.parseJson(responseString);
		if (adData == null){
			Log.i(Bead.TAG, "empty ad");	
			return adData;
		}
		return adData;
	}
	
	private Bitmap requestAdImage(String imageUrl) {
		Bitmap adImage = mConnectionUtil.requestImage(imageUrl);
		return adImage;
	}
	
	/**
	 * Returns an empty string for a null or empty sid. Otherwise, e.g. sid abc, orientation
	 * portrait, count 2 and ids 3|7 give host REQUEST_URL_HOST + REQUEST_URL_DOMAIN, path
	 * /ad/json/, and query sid, orientation, app=1, count=2, aid in that order; aid is left out
	 * when the list is empty.
	 */
	public String getAdRequestUrl(String sid, String orientation,int rotationCount, String adIdList) {
		String url = "";
		if (sid == null || "".equals(sid)) {
			return url;
		}
		
		Uri.Builder uri = new Uri.Builder();
		uri.scheme(REQUEST_URL_SCHEME);
		uri.authority(REQUEST_URL_HOST + REQUEST_URL_DOMAIN);
		uri.path(REQUEST_URL_PATH);
		uri.appendQueryParameter(PARAM_SID, sid);
		if (orientation != null && "".equals(orientation) == false) {
			uri.appendQueryParameter(PARAM_ORIENTATION, orientation);
		}
		uri.appendQueryParameter(PARAM_APP,Integer.toString(1));
		uri.appendQueryParameter(PARAM_COUNT, Integer.toString(rotationCount));
		if ("".equals(adIdList) == false) {
			uri.appendQueryParameter(PARAM_AID, adIdList);
		}
		
		url = uri.build().toString();
		return url;
	}
	
	
	/**
	 * Auto follows the Configuration at request time: landscape maps to landscape, every other
	 * value, including undefined, to portrait.
	 */
	public String getOrientationParameter(Context context) {
		String result = "";
		
		Bead.ContentsOrientation orientation = mOrientation;
		if (Bead.ContentsOrientation.Auto == orientation) {
			int currentOrientation = context.getResources().getConfiguration().orientation;
			if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
				orientation = Bead.ContentsOrientation.Landscape;
			} else {
				orientation = Bead.ContentsOrientation.Portrait;				
			}
		}
		if (Bead.ContentsOrientation.Landscape == orientation) {
			result = LANDSCAPE_NAME;
		} else {
			result = PORTRAIT_NAME;				
		}

		return result;
	}
	
	/**
	 * The sid is appended to a fixed prefix, so each sid has its own pair of cache files.
	 */
	public String getAdDataFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append(FILENAME_DATA);
		sb.append(mSid);
		return sb.toString();
	}
	
	public String getAdImageFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append(FILENAME_IMAGE);
		sb.append(mSid);
		return sb.toString();
	}
	
	public void deleteFiles() {
		if (mContext == null) {
			return;
		}
		mContext.deleteFile(getAdDataFileName());
		mContext.deleteFile(getAdImageFileName());
	}
	
	
	public boolean existFiles(Context context) {
		boolean isExist = false;
		String[] files = context.fileList();
		if (files == null) {
			return isExist;
		}
		
		// A char serves as the bit set; only seeing both files gives true, e.g. the data file
		// alone yields 1, not 17.
		char checkedFile = 0;
		for (String file : files) {
			if (file.equals(getAdDataFileName())) {
				checkedFile |= EXIST_ADDATA_FILE_FLAG;
			} else if (file.equals(getAdImageFileName())) {
				checkedFile |= EXIST_ADIMAGE_FILE_FLAG;
			}
		}
		
		if (checkedFile == (EXIST_ADDATA_FILE_FLAG | EXIST_ADIMAGE_FILE_FLAG)) {
			isExist = true;
		}
		
		return isExist;
	}
	
	private void addRotationCount() {
		mRotationCount++;
	}
	
	private void addAdIdList(int adId) {
		// Ids stay unique and in first-seen order.
		if (mAdIdList.contains(adId)) {
			return;
		}
		
		mAdIdList.add(adId);
	}
	
	/**
	 * Joins ids with a bar, e.g. [3, 7] gives 3|7; an empty list gives an empty string, which
	 * getAdRequestUrl omits.
	 */
	private String convertAdIdListString() {
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for(Integer adId : mAdIdList){
			if (isFirst == false ) {
				sb.append("|");
			}
			sb.append(adId);
			isFirst = false;
		}
		return sb.toString();
	}
}
