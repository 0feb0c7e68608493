package com.renvotia.pisapplication.UpdateManager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DataInstallListener;
import unnamed.StringCallback;
import unnamed.ZipExtractor;

/**
 * Unzips a data package on its own thread, installs the .sqlite files it holds into the app's
 * databases folder, then reports the extracted folder to the listener with status 1, or 0 when a
 * database could not be installed.
 */
public class PISExtractDataBundle implements StringCallback {
	private static final String TAG = PISExtractDataBundle.class.getSimpleName();
	private final Context context;
	private final DataInstallListener listener;

	public PISExtractDataBundle(Context context, DataInstallListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void extract(final File archive, final File targetDir) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new ZipExtractor(PISExtractDataBundle.this).extract(archive, targetDir);
			}
		}).start();
	}

	@Override
	public void callback(String path) {
		File[] files = new File(path).listFiles();
		int status = 1;
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".sqlite")) {
					try {
						copyFile(file, context.getDatabasePath(file.getName()));
					} catch (IOException e) {
						Log.e(TAG, "PIS (intern) database not installed:" + e.getMessage());
						status = 0;
					}
				}
			}
		}
		listener.notifyDataInstalled(path, status);
	}

	private static void copyFile(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
