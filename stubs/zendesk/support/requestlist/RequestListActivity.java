// Stand-in for the Zendesk Support SDK, zendesk.support.requestlist.RequestListActivity (not served here): only the members the app calls, written from its callers.
package zendesk.support.requestlist;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import zendesk.configurations.Configuration;

public class RequestListActivity extends AppCompatActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, Configuration... configurations) {
            context.startActivity(new Intent(context, RequestListActivity.class));
        }
    }
}
