/*
 * Maps entry names to entries across one or more zips, using a LinkedHashMap keyed by name.
 * addPatchFile opens a zip and puts each of its entries, so a name seen before gets the newer
 * entry but keeps its first position in iteration order. getAllEntries and getInputStream then
 * read only that map. The stream comes from whichever ZipFile holds the winning entry.
 */
package ti.expansionfiles;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of an expansion zip. A zip added later is laid over the earlier ones: its entries
 * replace the same-named ones, as a patch file does with its main file.
 */
public class ZipResourceFile
{
	private final LinkedHashMap<String, ZipEntryRO> mHashMap = new LinkedHashMap<String, ZipEntryRO>();

	public static final class ZipEntryRO
	{
		/**
		 * getInputStream reads through this ZipFile, so it has to stay open for as long as entries
		 * may be read.
		 */
		final ZipFile mZipFile;
		final ZipEntry mZipEntry;
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		/** -1 where the zip holds no CRC for the entry */
		public final long mCRC32;

		ZipEntryRO(ZipFile zipFile, ZipEntry zipEntry)
		{
			mZipFile = zipFile;
			mZipEntry = zipEntry;
			mFileName = zipEntry.getName();
			mCompressedLength = zipEntry.getCompressedSize();
			mUncompressedLength = zipEntry.getSize();
			mCRC32 = zipEntry.getCrc();
		}

		public String getZipFileName()
		{
			return mZipFile.getName();
		}
	}

	/**
	 * Starts with an empty map, which gives no entries and null streams until a zip is added.
	 */
	ZipResourceFile()
	{
	}

	public ZipResourceFile(String zipFileName) throws IOException
	{
		addPatchFile(zipFileName);
	}

	void addPatchFile(String zipFileName) throws IOException
	{
		// A missing or non-zip file throws here, before any of its entries reach the map.
		ZipFile zipFile = new ZipFile(zipFileName);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntryRO entry = new ZipEntryRO(zipFile, entries.nextElement());
			mHashMap.put(entry.mFileName, entry);
		}
	}

	public ZipEntryRO[] getAllEntries()
	{
		// The array is in map order: each name sits at its first-added position and holds the
		// latest zip's entry.
		return mHashMap.values().toArray(new ZipEntryRO[mHashMap.size()]);
	}

	/**
	 * The entry's uncompressed content, or null where there is no such entry.
	 */
	public InputStream getInputStream(String assetPath) throws IOException
	{
		ZipEntryRO entry = mHashMap.get(assetPath);
		return entry == null ? null : entry.mZipFile.getInputStream(entry.mZipEntry);
	}
}
