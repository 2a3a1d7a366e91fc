/*
 * Filters log calls by a minimum level and joins their message parts with single spaces before
 * handing them to android.util.Log. The static config supplies the default tag and the threshold,
 * and a class-keyed map holds registered providers. The Category overload ignores its category and
 * uses the configured tag.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

/**
 * 应用唯一的日志入口：按级别和标签写到 android.util.Log，低于 config.level 的不写。
 */
public class Logger {

    public static Context context;
    public static LoggerConfig config = new LoggerConfig();
    /**
     * Shared static map; getProviderMap returns this same instance, so callers add to it directly.
     */
    private static final SimpleArrayMap<Class<?>, Callback<?>> providerMap = new SimpleArrayMap<>();

    public static class LoggerConfig {
        public String tag = "RenralioTrain";
        public boolean debug;
        public boolean saveToFile;
        public int level = Log.VERBOSE;
    }

    /**
     * 按类型注册的日志提供者。
     */
    public interface Callback<T> {
    }

    public enum Category {
        DEFAULT
    }

    public static SimpleArrayMap<Class<?>, Callback<?>> getProviderMap() {
        return providerMap;
    }

    public static void log(int level, String tag, Object[] messages) {
        // Android priorities rise from VERBOSE to ASSERT, so the default VERBOSE threshold drops
        // nothing; with the threshold at WARN, a WARN call passes and a VERBOSE call is dropped.
        if (level < config.level) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            // A space goes only between parts, so {"上传", 3} becomes "上传 3".
            if (sb.length() > 0) sb.append(' ');
            sb.append(message);
        }
        Log.println(level, tag, sb.toString());
    }

    public static void log(int level, Category category, Object[] messages) {
        log(level, config.tag, messages);
    }

    public static void log(Object[] messages) {
        log(Log.DEBUG, config.tag, messages);
    }

    public static void log(String message) {
        log(new Object[]{message});
    }
}
