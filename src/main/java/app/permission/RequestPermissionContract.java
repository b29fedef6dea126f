/*
 * Describes a request for one permission. It builds the launch intent from that single permission
 * and answers at once when the permission is null or already granted. Otherwise it reads the first
 * grant code from the returned intent.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.a_2;

public final class RequestPermissionContract extends ResultContract<String, Boolean> {
   @Override
   public Intent createIntent(Context context, String permission) {
      return ComponentFactoryType.createPermissionIntent(new String[]{permission});
   }

   @Override
   public ResultContract.SynchronousResult<Boolean> getSynchronousResult(Context context, String permission) {
      ResultContract.SynchronousResult<Boolean> result;
      // A null permission answers false at once; the final branch returns null, which gives no
      // immediate answer.
      if (permission == null) {
         result = new ResultContract.SynchronousResult<>(false);
      } else if (a_2.a(context, permission) == 0) {
         // Already granted, so the request does not need to be launched
         result = new ResultContract.SynchronousResult<>(true);
      } else result = null;

      return result;
   }

   @Override
   public Boolean parseResult(int resultCode, Intent intent) {
      boolean granted = true;
      // -1 is Activity.RESULT_OK. Any other code, a null intent, or a missing or empty grant array
      // yields false. Otherwise the result is true only when the first grant code is 0
      // (PERMISSION_GRANTED).
      if (intent != null && resultCode == -1) {
         int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
         if (grantResults != null && grantResults.length != 0) {
            if (grantResults[0] != 0) {
               granted = false;
            }

            return granted;
         } else {
            granted = false;
            return granted;
         }
      } else {
         granted = false;
         return granted;
      }
   }
}
