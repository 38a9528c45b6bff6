package pub.devrel.easypermissions;
// PLACEHOLDER: to be replaced by the real class
import android.app.Activity;
public class AppSettingsDialog {
    public void show() { }
    public static class Builder {
        public Builder(Activity activity) { }
        public Builder setTitle(int title) { return this; }
        public Builder setRationale(String rationale) { return this; }
        public Builder setRequestCode(int code) { return this; }
        public Builder setNegativeButton(String text) { return this; }
        public AppSettingsDialog build() { return new AppSettingsDialog(); }
    }
}
