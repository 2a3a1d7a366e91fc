package app.permission;

/**
 * 权限请求回调,具体回调使用子类
 */
public interface PermissionCallback {

}
