// Stand-in for the Zendesk Support SDK, zendesk.support.request.RequestActivity (not served here): only the members the app calls, written from its callers.
package zendesk.support.request;

import androidx.appcompat.app.AppCompatActivity;

public class RequestActivity extends AppCompatActivity {
    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }
}
