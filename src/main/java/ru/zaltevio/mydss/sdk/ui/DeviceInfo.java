/*
 * Gathers device details when the lazily created singleton is constructed. AppVersionReader reads
 * the app version name and package name. DeviceDetailsCollector reads the manufacturer, model, OS
 * release, time zone offset, locale and /proc/cpuinfo entries. Of these, only the trimmed model is
 * kept in a field, and failures are logged rather than thrown.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class DeviceInfo {

    @SuppressLint("StaticFieldLeak")
    public static DeviceInfo instance;

    /**
     * Field initialisers run before the constructor body, so the context is already set when the
     * collector and AppVersionReader read it.
     */
    public final Context context = _MyDssCore.getContext();

    public final DeviceDetailsCollector collector = new DeviceDetailsCollector(this);

    public DeviceInfo() {
        AppVersionReader reader = new AppVersionReader(this);
    }

    public static String trimOrEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Parses lines of the form "name : value". The split needs a colon followed by whitespace, so
     * "flags:" with nothing after it is skipped. The key is trimmed, only the part after the first
     * separator is kept, and a later duplicate key overwrites the earlier one. On an IOException
     * the error is logged and the entries read so far are returned.
     */
    public static HashMap readCpuInfo(DeviceInfo deviceInfo) {
        HashMap map = new HashMap();
        BufferedReader in = null;
        String line = null;

        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            in = new BufferedReader(reader, 8192);

            while ((line = in.readLine()) != null) {
                String[] pair = line.split(":\\s+");
                if (pair.length > 1) {
                    map.put(pair[0].trim(), pair[1]);
                }
            }

            in.close();

        } catch (IOException e) {
            DssLog.exception("DeviceInfo", "Caught exception getting CPU info", e);
        }

        return map;
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    public static final class AppVersionReader {
        public AppVersionReader(DeviceInfo deviceInfo) {
            Context context = deviceInfo.context;

            try {
                String versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                DssLog.exception("DeviceInfo", "Got exception trying to get app version", e);
            }

            String packageName = deviceInfo.context.getPackageName();
        }
    }

    public static final class DeviceDetailsCollector {

        public String model;

        public DeviceDetailsCollector(DeviceInfo deviceInfo) {
            try {
                String manufacturer = Build.MANUFACTURER;
                model = trimOrEmpty(Build.MODEL);
                String osVersion = Build.VERSION.RELEASE;

                int timezone = TimeZone.getDefault().getRawOffset();

                // The locale is read only when a context exists, and it is formatted as
                // language_country, for example en_US.
                if (deviceInfo.context != null) {
                    Locale deviceLocale = deviceInfo.context.getResources().getConfiguration().getLocales().get(0);

                    String localeString = String.format("%1$s_%2$s", deviceLocale.getLanguage(), deviceLocale.getCountry());
                }

                HashMap cpuInfo = readCpuInfo(deviceInfo);

                Set keys = cpuInfo.keySet();
                for (Object key : keys) {
                    String value = (String) cpuInfo.get(key);

                    int cpuCount = cpuInfo.size();
                }

            } catch (Exception e) {
                DssLog.warn("DeviceInfo", "Caught exception when collecting device info");
            }
        }
    }
}
