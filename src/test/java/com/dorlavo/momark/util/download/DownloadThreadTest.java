/*
 * Runs DownloadThread on tasks that point at a local AdServerStub and checks how each DownloadTask
 * ends. The first test fetches a picture directly to learn its bytes, then pretends half of it is
 * on disk. It expects the thread to write the rest into the task's file under /sdcard, call
 * onStart, onProgressChanged and onFinish exactly once each in that order, and close the file. The
 * second test points tasks at handlers that give no length or that fail the transfer, and expects
 * each task to be flagged failed.
 */
package com.dorlavo.momark.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlavo.momark.AdServerStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Test
	public void resumesWithARangeRequestAndReports() throws Exception {
		HttpServer server = AdServerStub.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/pic.png";
			byte[] whole;
			// The whole resource is read once outside the task, to get the bytes the download must
			// reproduce.
			try (InputStream in = new URL(url).openStream()) {
				whole = in.readAllBytes();
			}
			new File("/sdcard/momark").mkdirs();
			File file = new File("/sdcard/momark/pic.png.donsonmomark");
			// Removes anything left by an earlier run, so that only this download writes the file.
			file.delete();
			StringBuilder calls = new StringBuilder();
			DownloadTask task = new DownloadTask(url) {
				protected void onStart() {
					calls.append("start ");
				}

				protected void onProgressChanged() {
					calls.append("progress ");
				}

				protected void onFinish() {
					calls.append("finish");
				}
			};
			// Half of it is on disk already: the rest comes with a Range request.
			task.setDownloadedSize(whole.length / 2);
			DownloadThread thread = new DownloadThread(task);
			thread.start();
			// join waits at most ten seconds; the assertions then read whatever state the task has
			// reached.
			thread.join(10000);

			assertEquals("start progress finish", calls.toString());
			assertFalse(task.isFailed());
			assertEquals(whole.length, task.getFileSize());
			byte[] got = Files.readAllBytes(file.toPath());
			assertEquals(whole.length, got.length);
			// Only the second half is compared, since that is the part the Range request fetched.
			assertArrayEquals(Arrays.copyOfRange(whole, whole.length / 2, whole.length),
					Arrays.copyOfRange(got, whole.length / 2, whole.length));
			// The file is closed once the download is over.
			for (File fd : new File("/proc/self/fd").listFiles()) {
				// /proc/self/fd lists this process's open descriptors on Linux; a link that
				// resolves to the file would mean it is still open.
				assertFalse(file.getPath().equals(fd.getCanonicalPath()));
			}
			file.delete();
		} finally {
			server.stop(0);
		}
	}

	/** With no length from the server, or an error answer to the transfer, the task fails. */
	@Test
	public void aDownloadThatCannotBeMadeIsFlaggedFailed() throws Exception {
		HttpServer server = AdServerStub.start();
		server.createContext("/nolength/", ex -> {
			// A length of 0 in sendResponseHeaders makes the JDK server use chunked encoding, so
			// the client gets no Content-Length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[10]);
			ex.close();
		});
		server.createContext("/broken/", ex -> {
			// Requests carrying a Range header are treated as the transfer and get a 500 with no
			// body (-1); other requests get a 10-byte answer.
			boolean transfer = ex.getRequestHeaders().containsKey("Range");
			ex.sendResponseHeaders(transfer ? 500 : 200, transfer ? -1 : 10);
			if (!transfer) ex.getResponseBody().write(new byte[10]);
			ex.close();
		});
		try {
			new File("/sdcard/momark").mkdirs();
			for (String path : new String[] { "/nolength/a.bin", "/broken/b.bin" }) {
				DownloadTask task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + path);
				DownloadThread thread = new DownloadThread(task);
				thread.start();
				thread.join(10000);
				// The path serves as the assertion message, so a failure names the case that
				// broke.
				assertTrue(path, task.isFailed());
			}
		} finally {
			server.stop(0);
		}
	}
}
