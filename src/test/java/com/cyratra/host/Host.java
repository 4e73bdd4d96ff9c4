package com.cyratra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Looper;

import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485settings.SerialPort;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.McuServiceStub;
import stubs.MusicAppStub;
import stubs.MuteServiceStub;
import stubs.SaveKeyProvider;

/**
 * Runs the app as the device would: the Application, the launcher MainActivity and the services
 * it starts (Robolectric only records startService), with the serial device on the bus stand-in
 * and the other programs' stand-ins (stubs/) registered where the app looks them up.
 */
public class Host {

	public static Bus bus;
	public static MusicAppStub music;
	public static MuteServiceStub mute;
	public static McuServiceStub mcu;

	/** Starts the app; with savekey, the savekey app's stand-in is installed too. */
	public static ActivityController<MainActivity> start(File busDir, boolean savekey) throws Exception {
		ShadowLog.stream = System.out;
		reset();
		if (bus == null) {
			bus = new Bus(busDir);
		}
		registerStubs(savekey);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// the device's task list has the started app in front (getRunningTasks never comes back empty there)
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = controller.get().getComponentName();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		startRequestedServices();
		return controller;
	}

	public static ActivityController<MainActivity> start(File busDir) throws Exception {
		return start(busDir, false);
	}

	static void registerStubs(boolean savekey) {
		music = new MusicAppStub();
		mute = new MuteServiceStub();
		mcu = new McuServiceStub();
		registerService("com.cyratra.music", "com.cyratra.music.MusicOptionService",
				"com.cyratra.music.musicOptionService", music);
		registerService("com.cyratra.utils", "com.cyratra.utils.MuteOptionService",
				"com.cyratra.utils.MuteOption_Service", mute);
		registerService("com.cyratra.service", "com.cyratra.service.McuOptionService",
				"com.cyratra.service_McuOptionService", mcu);
		if (savekey) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.aldedex.rs485";
			shadowPackageManager().installPackage(info);
			ProviderInfo provider = new ProviderInfo();
			provider.authority = "com.aldedex.rs485.provider.SaveKeyProvider";
			Robolectric.buildContentProvider(SaveKeyProvider.class).create(provider);
		}
	}

	static void registerService(String pkg, String cls, String action, IBinder binder) {
		ComponentName component = new ComponentName(pkg, cls);
		shadowPackageManager().addServiceIfNotPresent(component);
		try {
			shadowPackageManager().addIntentFilterForService(component, new IntentFilter(action));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// per intent: the plain setter sets one binder for every bind, so the last stand-in would answer all
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setComponent(component), component, binder);
	}

	static ShadowPackageManager shadowPackageManager() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	@SuppressWarnings("unchecked")
	public static void startRequestedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
				continue;
			}
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	/**
	 * A test method's fresh app must not reuse the singletons an earlier one made in this JVM:
	 * stop the serial read thread and drop every static field that holds its own class.
	 */
	static void reset() throws Exception {
		Field field = SerialPort.class.getDeclaredField("instance");
		field.setAccessible(true);
		SerialPort old = (SerialPort) field.get(null);
		if (old != null) {
			old.stopRs485Server();
		}
		Path root = Paths.get("target/classes");
		List<Path> classes;
		try (Stream<Path> files = Files.walk(root)) {
			classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path p : classes) {
			String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
			Class<?> cls = Class.forName(name, false, Host.class.getClassLoader());
			for (Field f : cls.getDeclaredFields()) {
				int mod = f.getModifiers();
				// the Application's own instance field was set by the Application Robolectric just created
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() == cls
						&& !Application.class.isAssignableFrom(cls)) {
					f.setAccessible(true);
					try {
						f.set(null, null);
					} catch (LinkageError e) {
						// a class that cannot load here (utils.SerialPort's library) holds nothing
					}
				}
			}
		}
	}

	/** Lets the time given pass, running the main looper's due messages. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
