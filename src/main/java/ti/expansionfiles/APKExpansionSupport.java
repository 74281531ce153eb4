/*
 * Opens the app's main and patch expansion zips as one ZipResourceFile, each found by the file
 * name and save folder that Helpers builds from its version.
 */
package ti.expansionfiles;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport
{
	/**
	 * The main file with the patch file laid over it, each where its file is present; a version of 0
	 * means that file is not requested. With neither present, the result has no entries.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
		throws IOException
	{
		ZipResourceFile zipFile = new ZipResourceFile();
		// Main first, patch second: addPatchFile lets a later zip's entries replace same-named
		// ones, so this order is what makes the patch win.
		addIfPresent(ctx, zipFile, true, mainVersion);
		addIfPresent(ctx, zipFile, false, patchVersion);
		return zipFile;
	}

	private static void addIfPresent(Context ctx, ZipResourceFile zipFile, boolean isMain, int version)
		throws IOException
	{
		if (version > 0) {
			String path = Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, isMain, version));
			// An absent path, or one that is a folder, is skipped here, so ZipFile never gets the
			// chance to throw for a file that was never downloaded.
			if (new File(path).isFile()) {
				zipFile.addPatchFile(path);
			}
		}
	}
}
