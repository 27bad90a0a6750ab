package jp.telteza.sdk.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;

import jp.telteza.sdk.Bead;

/**
 * Reads and writes the ad's files in the app's files directory.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return the object stored under fileName, or null when there is none or it can't be read
	 */
	public static Object loadFile(final Context p_context, final String p_fileName) {
		Object result = null;
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so the result
			// is null.
			ObjectInputStream in = new ObjectInputStream(p_context.openFileInput(p_fileName));
			try {
				result = in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i(Bead.TAG, "load error");
		} catch (ClassNotFoundException e) {
			Log.i(Bead.TAG, "load error");
		}
		return result;
	}

	public static void saveFile(final Context p_context, final Object p_object, final String p_fileName) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					p_context.openFileOutput(p_fileName, Context.MODE_PRIVATE));
			try {
				out.writeObject(p_object);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.i(Bead.TAG, "save error");
		}
	}

	/**
	 * @return the image stored under fileName, or null when there is none
	 */
	public static Bitmap loadBitmap(final Context p_context, final String p_fileName) {
		// decodeFile returns null when the file is missing or can't be decoded.
		return BitmapFactory.decodeFile(p_context.getFileStreamPath(p_fileName).getAbsolutePath());
	}

	/**
	 * Stores the image at url under fileName.
	 */
	public static void saveImage(final Context p_context, final String p_url, final String p_fileName) {
		// A failed download is only logged; this method passes no result on.
		DownloadFromUrl(p_context, p_url, p_fileName);
	}

	/**
	 * Writes the bytes at url into fileName.
	 *
	 * @return false when the download fails
	 */
	public static boolean DownloadFromUrl(final Context p_context, final String p_url, final String p_fileName) {
		try {
			InputStream in = new URL(p_url).openStream();
			try {
				// The file is opened only after the URL stream opens, so a failed connection
				// leaves any earlier file as it was. A failure during the copy leaves a partial
				// file.
				OutputStream out = p_context.openFileOutput(p_fileName, Context.MODE_PRIVATE);
				try {
					byte[] buffer = new byte[10000];
					int read;
					// read returns -1 at the end of the stream and may fill less than the whole
					// buffer.
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i(Bead.TAG, "download error");
			return false;
		}
		return true;
	}
}
