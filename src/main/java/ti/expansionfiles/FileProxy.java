/*
 * Gives scripts one named entry of the expansion zips and reads its bytes on demand. Built with
 * versions, it reads from the merged main-and-patch view. Built with an expansion file path, it
 * reads from that one zip alone. Each read opens the zips afresh, so a file replaced between two
 * reads is seen by the second.
 */
package ti.expansionfiles;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiBlob;

/**
 * One file inside the expansion files: either in the merged view of the main and patch files, or in
 * one given expansion file.
 */
@Kroll.proxy
public class FileProxy extends KrollProxy
{
	private final Activity mActivity;
	private final String mPath;
	private final int mMainVersion;
	private final int mPatchVersion;
	/**
	 * Null selects the merged view in read; when this is set, the two versions are never used.
	 */
	private final String mExpansionFilePath;

	public FileProxy(Activity activity, String path, int mainVersion, int patchVersion)
	{
		this(activity, path, mainVersion, patchVersion, null);
	}

	public FileProxy(Activity activity, String path, String expansionFilePath)
	{
		this(activity, path, 0, 0, expansionFilePath);
	}

	private FileProxy(Activity activity, String path, int mainVersion, int patchVersion, String expansionFilePath)
	{
		mActivity = activity;
		mPath = path;
		mMainVersion = mainVersion;
		mPatchVersion = patchVersion;
		mExpansionFilePath = expansionFilePath;
	}

	/**
	 * The entry's bytes, or null where there is no such entry.
	 */
	@Kroll.method
	public TiBlob read() throws IOException
	{
		// A single named zip that is absent or unreadable throws IOException here. The merged view
		// skips an absent file instead, so a missing entry then reads as null.
		ZipResourceFile zipFile = mExpansionFilePath != null ? new ZipResourceFile(mExpansionFilePath)
			: APKExpansionSupport.getAPKExpansionZipFile(mActivity, mMainVersion, mPatchVersion);
		InputStream in = zipFile.getInputStream(mPath);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in chunks of at most 8192 bytes until read gives -1. Where each read fills
			// the buffer, a 20000-byte entry is written as 8192, 8192 and 3616 bytes.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return TiBlob.blobFromData(out.toByteArray());
		} finally {
			in.close();
		}
	}
}
