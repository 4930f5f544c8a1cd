/*
 * Catches uncaught exceptions for the whole process, writes a crash log file and then ends the
 * process. init stores the context and installs this singleton as the default handler, keeping the
 * previous one. On a crash, handleException starts a LogUploadThread and fills the shared infos
 * map with the package version and each readable Build field. saveCrashLog then writes device
 * data, those entries and the stack traces to a timestamped file. uncaughtException waits three
 * seconds and kills the process.
 */
package com.bribevex.app.video.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly, so getInstance never returns null; init must still run before a crash so
     * that context is set.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    private DateFormat dateFormat;
    /**
     * Raw map of String keys to String values; entries stay across crashes, and a repeated key
     * overwrites its old value.
     */
    private Map infos;

    private CrashHandler() {
        this.infos = new HashMap();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns true for every non-null throwable, whether or not the log write succeeds; only a
     * null throwable returns false.
     */
    private boolean handleException(Throwable ex) {
    	if (ex != null) {
            ex.printStackTrace();
            // The thread is started before the log for this crash is written, so it runs alongside
            // the steps below.
            LogUploadThread thread = new LogUploadThread(this);
            thread.start();
            
            Context context = this.context;
            try {
            	PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            	if (pi != null) {
            		String versionName = pi.versionName == null ? "null" : pi.versionName;
            		String versionCode = new StringBuilder(String.valueOf(pi.versionCode)).toString();
            		this.infos.put("versionName", versionName);
            		this.infos.put("versionCode", versionCode);
            	}
            } catch (PackageManager.NameNotFoundException e) {
            	String msg = "an error occured when collect package info :" + e.toString();
            }

            // Each Build field is read statically by reflection; a field that cannot be read or
            // holds null throws inside the try and is skipped, so one bad field does not stop the
            // rest.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
            	try {
            		field.setAccessible(true);
            		this.infos.put(field.getName(), field.get(null).toString());
            	} catch (Exception e2) {
            		String msg2 = "an error occured when collect crash info : " + e2.toString();
            	}
            }
            this.saveCrashLog(ex);
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns the name of the file written, or null if opening or writing the file fails; a
     * failure in the map or trace steps only shortens the log.
     */
    private String saveCrashLog(Throwable ex) {
    	String saveLogName = null;
    	StringBuffer logBuffer = new StringBuffer();
    	DeviceInfo deviceInfo = new DeviceInfo(this.context);
    	// The log starts with the DeviceInfo text, then two newlines, the infos entries as
    	// key=value lines, two more newlines, then the traces.
    	String deviceData = deviceInfo.buildPostParams("");
    	logBuffer.append(deviceData);
    	logBuffer.append("\n\n");
    	try {
    		for (Object item : this.infos.entrySet()) {
    			Map.Entry entry = (Map.Entry) item;
    			String key = (String) entry.getKey();
    			String value = (String) entry.getValue();
    			logBuffer.append(key + "=" + value + "\n");
    		}
    		logBuffer.append("\n\n");
    	} catch (Exception e1) {
    		logBuffer.append(e1.toString());
    	}

    	StringWriter logWriter = null;
    	PrintWriter printWriter = null;
    	try {
    		logWriter = new StringWriter();
    		printWriter = new PrintWriter(logWriter);
    		ex.printStackTrace(printWriter);
    		Throwable cause = ex.getCause();
	        while (cause != null) {
	        	cause.printStackTrace(printWriter);
	        	cause = cause.getCause();
	        }
	        logBuffer.append(logWriter.toString());
    	} catch (Exception ex2) {
    		// the stack trace is left out of the log
    } finally {
    	if (logWriter != null) {
    		try {
    			logWriter.close();
    		} catch (IOException e2) {
    			e2.printStackTrace();
    		}
    		if (printWriter != null) {
    			printWriter.close();
    		}
    	}

    }

    FileOutputStream fos = null;
    try {
    	long timestamp = System.currentTimeMillis();
    	// The name is err-, the date as yyyy-MM-dd-HH-mm-ss, a dash, the epoch milliseconds, then
    	// .log; the milliseconds keep two crashes within one second apart.
    	saveLogName = "err-" + this.dateFormat.format(new Date()) + "-" + timestamp + ".log";

    	String dirPath = FileUtil.getErrDir();
    	File directory = new File(dirPath);
    	if (!directory.exists()) {
    		directory.mkdirs();
    	}
    	fos = new FileOutputStream(dirPath + File.separator + saveLogName);
    	fos.write(logBuffer.toString().getBytes());
    } catch (Exception e3) {
    	return null;
    } finally {
    	if (fos != null) {
    		try {
    			fos.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
}
return saveLogName;}

    /**
     * Fills infos with the same version and Build entries that handleException gathers inline,
     * with the same skip-on-failure rules.
     */
    private void collectDeviceInfo(Context context) {
    	try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = new StringBuilder(String.valueOf(pi.versionCode)).toString();
                this.infos.put("versionName", versionName);
                this.infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            String msg = "an error occured when collect package info :" + e.toString();
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                this.infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e2) {
                String msg2 = "an error occured when collect crash info : " + e2.toString();
            }
        }
    }

    public final void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
    	boolean handled = this.handleException(ex);
    	// Because handleException declines only a null throwable, delegation happens only then and
    	// only if a previous handler existed; every other path ends the process.
    	if(!handled && this.defaultHandler != null) {
    		this.defaultHandler.uncaughtException(thread, ex);
    } else {
    	try {
    		// The 3000 ms pause gives the thread started in handleException three seconds to run
    		// before the process is killed.
    		Thread.sleep(3000);
    	} catch (InterruptedException e) {
    		String msg = "error : " + e.toString();
    	}
    	Process.killProcess(Process.myPid());
    	System.exit(1);
}}}
