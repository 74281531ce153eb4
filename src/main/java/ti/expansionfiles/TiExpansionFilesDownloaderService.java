package ti.expansionfiles;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion download service, declared in the manifest; the downloader library does the work.
 */
public class TiExpansionFilesDownloaderService extends DownloaderService
{
}
