package ti.expansionfiles;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.appcelerator.kroll.KrollDict;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.talranex.adnodd.learncymraeg.gog.sylfaen.LearncymraegActivity;

/**
 * The module as a script calls it, after the launcher activity has started and with the download
 * service bound the way Android does it.
 */
@RunWith(RobolectricTestRunner.class)
public class TiexpansionfilesModuleTest
{
	private Application app;
	private ServiceController<TiExpansionFilesDownloaderService> service;
	private TiexpansionfilesModule module;
	/**
	 * Names of all fired events, in order. states holds only the downloaderStateChanged states, so
	 * its last element is the newest state.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<Integer> states = new ArrayList<Integer>();

	@Before
	public void launchAndBind()
	{
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.addExternalDir("sdcard"); // the shared storage that holds the obb folder
		// setup runs the activity through create, start and resume before the module is built, so
		// a current activity exists when the proxy constructor asks TiApplication for one.
		Robolectric.buildActivity(LearncymraegActivity.class).setup();
		service = Robolectric.buildService(TiExpansionFilesDownloaderService.class).create();
		// A bind to the service's component is handed the created service's own Messenger binder,
		// so the module's requests reach that service's handler.
		shadowOf(app).setComponentNameAndServiceForBindService(
			new ComponentName(app, TiExpansionFilesDownloaderService.class), service.get().onBind(new Intent()));
		// The validation task's background work runs at once; its events still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		module = new TiexpansionfilesModule();
		module.addEventListener((name, data) -> {
			events.add(name);
			if (name.equals("downloaderStateChanged")) {
				// Assumes the data is a KrollDict holding an Integer state; anything else fails
				// the test with a ClassCastException.
				states.add((Integer) ((KrollDict) data).get("state"));
			}
		});
	}

	/**
	 * Runs everything queued on the main looper, which is where Messenger messages and the
	 * AsyncTask's result callbacks wait.
	 */
	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null argument leaves that key out, which is how the refusal test omits a version or a
	 * size.
	 */
	private static HashMap<String, Object> file(Integer version, Integer size)
	{
		HashMap<String, Object> file = new HashMap<String, Object>();
		if (version != null) {
			file.put("version", version);
		}
		if (size != null) {
			file.put("size", size);
		}
		return file;
	}

	/**
	 * A null file is stored as a null value under its key, as the refusal test does for patchFile.
	 */
	private static HashMap<String, Object> files(HashMap<String, Object> mainFile, HashMap<String, Object> patchFile)
	{
		HashMap<String, Object> dict = new HashMap<String, Object>();
		dict.put("mainFile", mainFile);
		dict.put("patchFile", patchFile);
		return dict;
	}

	/** Writes a zip of stored entries (name, content, ...) and gives its size. */
	private static int writeObb(String path, String... namesAndContents) throws IOException
	{
		File obb = new File(path);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				byte[] data = namesAndContents[i + 1].getBytes(UTF_8);
				CRC32 crc = new CRC32();
				crc.update(data);
				ZipEntry entry = new ZipEntry(namesAndContents[i]);
				// A STORED entry needs its size and CRC before putNextEntry, or ZipOutputStream
				// throws. Storing also keeps each content as plain bytes in the file, which the
				// CRC test relies on.
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(data.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(data);
			}
		}
		// The length is read after try-with-resources has closed the stream, so it includes the
		// central directory.
		return (int) obb.length();
	}

	/** Main version 3 and patch version 4, both present. */
	private HashMap<String, Object> writeObbs() throws IOException
	{
		// Both zips hold shared.txt with different content, so the merged view's choice can be
		// seen. Main also has a.txt, and the patch has b.txt.
		int mainSize = writeObb(module.getFilePath("mainFile", 3), "a.txt", "main a", "shared.txt", "main shared");
		int patchSize = writeObb(module.getFilePath("patchFile", 4), "b.txt", "patch b", "shared.txt", "patch shared");
		return files(file(3, mainSize), file(4, patchSize));
	}

	private int lastState()
	{
		// Throws IndexOutOfBoundsException if no state has arrived yet.
		return states.get(states.size() - 1);
	}

	@Test
	public void downloadWithTheFilesMissingIsRefusedByTheLicensingServer()
	{
		module.downloadXAPKs(files(file(3, 1000), file(4, 2000)));
		idle();
		// Robolectric records the binds as started too; the start is the intent with the notification.
		Intent started = null;
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			// Keeps the last intent that carries the pending intent. Plain bind intents lack the
			// extra and leave started unchanged.
			started = intent.hasExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT) ? intent : started;
		}
		// started is still null, so this line throws, if no intent carried the extra.
		PendingIntent notification = started.getParcelableExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT);
		assertEquals(LearncymraegActivity.class.getName(), shadowOf(notification).getSavedIntent().getComponent().getClassName());
		service.get().onStartCommand(started, 0, 1);
		idle();
		assertEquals("downloaderServiceConnected", events.get(0));
		assertEquals(TiexpansionfilesModule.STATE_FAILED_UNLICENSED, lastState());

		// Pause sets PAUSED_BY_REQUEST directly. Resume reruns the refused URL request, so the
		// last state falls back to FAILED_UNLICENSED.
		module.pauseDownload();
		idle();
		assertEquals(TiexpansionfilesModule.STATE_PAUSED_BY_REQUEST, lastState());
		module.resumeDownload();
		idle();
		assertEquals(TiexpansionfilesModule.STATE_FAILED_UNLICENSED, lastState());
	}

	@Test
	public void descriptionWithoutVersionOrSizeIsRefused()
	{
		// The checks run mainFile before patchFile. The first case therefore fails on main's
		// missing version. The second, with main complete, fails on the patch's missing size.
		assertEquals("expected version argument for mainFile", assertThrows(IllegalArgumentException.class,
			() -> module.downloadXAPKs(files(file(null, 10), null))).getMessage());
		assertEquals("expected size argument for patchFile", assertThrows(IllegalArgumentException.class,
			() -> module.downloadXAPKs(files(file(3, 10), file(4, null)))).getMessage());
	}

	@Test
	public void downloadWithTheFilesPresentValidatesThem() throws IOException
	{
		// With both files written at their expected sizes, downloadXAPKs validates them rather
		// than starting a download.
		module.downloadXAPKs(writeObbs());
		idle();
		assertEquals("validateAPKStarted", events.get(0));
		assertTrue(events.contains("validateAPKFinished"));
		// LVLDL is the tag under which a CRC mismatch is logged, so an empty log means every entry
		// matched.
		assertTrue(ShadowLog.getLogsForTag("LVLDL").isEmpty());
	}

	@Test
	public void validationLogsAnEntryWhoseBytesNoLongerMatchItsCrc() throws IOException
	{
		HashMap<String, Object> files = writeObbs();
		File main = new File(module.getFilePath("mainFile", 3));
		String bytes = new String(Files.readAllBytes(main.toPath()), ISO_8859_1);
		// ISO_8859_1 maps each byte to one char and back, so the replace changes only those bytes.
		// Because entries are stored, the content appears verbatim, and the file keeps its length
		// while its CRC no longer matches.
		Files.write(main.toPath(), bytes.replace("main shared", "MAIN shared").getBytes(ISO_8859_1));
		module.downloadXAPKs(files);
		idle();
		assertEquals("CRC does not match for entry: shared.txt", ShadowLog.getLogsForTag("LVLDL").get(0).msg);
		assertTrue(events.contains("validateAPKFinished"));
	}

	@Test
	public void pathsNameTheFilesInTheObbFolder()
	{
		File obbDir = app.getObbDir();
		// Per Helpers, a path is main or patch, then the version, then the package name, then
		// .obb, all inside the app's obb folder.
		String main = obbDir + "/main.3." + app.getPackageName() + ".obb";
		String patch = obbDir + "/patch.4." + app.getPackageName() + ".obb";
		assertEquals(main, module.getFilePath("mainFile", 3));
		assertEquals(patch, module.getxAPKFilePath("patchFile", 4));
		// getDownloadedFilePaths names the versions from this description, 3 and 4. No file is
		// written, so whether the files exist plays no part.
		module.downloadXAPKs(files(file(3, 1000), file(4, 2000)));
		KrollDict expected = new KrollDict();
		expected.put("mainFile", main);
		expected.put("patchFile", patch);
		assertEquals(expected, module.getDownloadedFilePaths());
	}

	@Test
	public void listingGivesTheEntryNamesOfEachFileAndOfBoth() throws Exception
	{
		module.downloadXAPKs(writeObbs());
		// Each zip lists in written order. The merged list keeps shared.txt at main's position,
		// although its entry is the patch's.
		assertArrayEquals(new String[] { "a.txt", "shared.txt" }, module.listAllFilesInMain());
		assertArrayEquals(new String[] { "b.txt", "shared.txt" }, module.listAllFilesInPatch());
		assertArrayEquals(new String[] { "a.txt", "shared.txt", "b.txt" }, module.listAllFilesMerged());
	}

	@Test
	public void fileMethodsBeforeDownloadXAPKsThrow()
	{
		List<Callable<?>> calls = Arrays.<Callable<?>>asList(() -> module.getFileFromZip("a.txt"),
			() -> module.getFileFromMain("a.txt"), () -> module.getFileFromPatch("b.txt"),
			() -> module.listAllFilesMerged(), () -> module.listAllFilesInMain(), () -> module.listAllFilesInPatch());
		for (Callable<?> call : calls) {
			// Every file method throws this same message until downloadXAPKs has been called.
			assertEquals("you should first call downloadXAPKs()", assertThrows(Exception.class, call::call).getMessage());
		}
	}

	@Test
	public void readingGivesTheEntryBytesWithThePatchWinningInTheMergedView() throws Exception
	{
		module.downloadXAPKs(writeObbs());
		assertEquals("main a", new String(module.getFileFromMain("a.txt").read().getBytes(), UTF_8));
		assertEquals("patch b", new String(module.getFileFromPatch("b.txt").read().getBytes(), UTF_8));
		// In the merged view shared.txt comes from the patch; a name found in neither zip reads as
		// null rather than throwing.
		assertEquals("patch shared", new String(module.getFileFromZip("shared.txt").read().getBytes(), UTF_8));
		assertNull(module.getFileFromZip("none.txt").read());
	}
}
