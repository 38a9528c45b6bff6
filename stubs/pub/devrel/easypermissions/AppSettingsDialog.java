/*
 * Builds the settings dialog but shows it as a plain AlertDialog on the given activity, where the
 * library shows it from its own holder activity.
 */
package pub.devrel.easypermissions;
// Stand-in for pub.devrel:easypermissions (AppSettingsDialog), whose only served version needs
// AndroidX: only the members this library calls, shown as a platform AlertDialog.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * A dialog that sends the user to this app's system settings screen to grant a permission that
 * was denied for good.
 */
public class AppSettingsDialog {

    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the title, the rationale as message, the negative button and a positive button that
     * opens the app's details in the system settings, for a result with the request code.
     */
    public void show() {
        final Activity activity = builder.activity;
        new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setNegativeButton(builder.negativeButton, null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // An unset request code stays 0 here, while the library's builder falls
                        // back to its own default code.
                        activity.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private int title;
        private String rationale;
        private int requestCode;
        private String negativeButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRequestCode(int code) {
            this.requestCode = code;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
