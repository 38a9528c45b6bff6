package pub.devrel.easypermissions;
// PLACEHOLDER: to be replaced by the real class
import android.app.Activity;
import java.util.List;
public class EasyPermissions {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);
        void onPermissionsDenied(int requestCode, List<String> perms);
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) { }
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) { return false; }
}
