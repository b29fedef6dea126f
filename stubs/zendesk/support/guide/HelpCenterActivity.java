// Stand-in for the Zendesk Guide SDK, zendesk.support.guide.HelpCenterActivity (not served here): only the members the app calls, written from its callers.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import zendesk.configurations.Configuration;

public class HelpCenterActivity extends AppCompatActivity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Configuration config() {
            return new HelpCenterConfiguration();
        }

        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra("ZENDESK_CONFIGURATION", config());
            context.startActivity(intent);
        }
    }

    static class HelpCenterConfiguration implements Configuration {
    }
}
