// Stand-in for the Zendesk Support SDK, zendesk.support.request.RequestConfiguration (not served here): only the members the app calls, written from its callers.
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;
import zendesk.configurations.Configuration;

public class RequestConfiguration implements Configuration {
    final String requestId;
    final String requestSubject;

    RequestConfiguration(String requestId, String requestSubject) {
        this.requestId = requestId;
        this.requestSubject = requestSubject;
    }

    public static class Builder {
        private String requestId;
        private String requestSubject;

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder withRequestSubject(String requestSubject) {
            this.requestSubject = requestSubject;
            return this;
        }

        public Intent intent(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, RequestActivity.class);
            intent.putExtra("ZENDESK_CONFIGURATION", new RequestConfiguration(requestId, requestSubject));
            return intent;
        }

        /** The request screen's intent, which goes back to the given intent when left. */
        public Intent deepLinkIntent(Context context, Intent backStackIntent) {
            Intent intent = intent(context);
            intent.putExtra("ZENDESK_BACK_STACK", backStackIntent);
            return intent;
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}
