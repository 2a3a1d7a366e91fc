/*
 * Holds app-wide constants: a default level of 3, and an upload URL read from a system property on
 * every call, with a built-in fallback.
 */
package app.config;

/**
 * 应用全局常量。
 */
public final class AppConstants {

    public static final Integer DEFAULT_LEVEL = 3;

    /**
     * 录音上传地址；系统属性 renralio.upload.url 可指向别的服务器，例如本机的替身服务器。
     */
    public static String uploadUrl() {
        return System.getProperty("renralio.upload.url",
                "https://node.example/trainer/mobile/v7/uploadSingleAudio");
    }

}
